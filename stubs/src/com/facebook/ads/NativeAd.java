// Stand-in for Facebook Audience Network's NativeAd: there is no ad service here; loadAd answers onError (no fill).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    /**
     * The placement id is dropped, so no ad is ever asked for it.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerNoFill(this, listener);
    }
}

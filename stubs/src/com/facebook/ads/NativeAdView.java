// Stand-in for Facebook Audience Network's NativeAdView: there is no ad to show; render gives an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300, HEIGHT_400
    }

    public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes) {
        // nativeAd and type are ignored; only the background colour is applied.
        View view = new View(context);
        view.setBackgroundColor(attributes.backgroundColor);
        return view;
    }
}

// Stand-in for Google Mobile Ads' RewardedVideoAd: there is no ad service here; only the lifecycle calls the app makes.
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);
}

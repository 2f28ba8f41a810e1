// Stand-in for Facebook Audience Network's NativeAdListener: the callbacks the app's listeners implement.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}

// Stand-in for Facebook Audience Network's NativeAdListener: the callbacks of a native ad; no ad service here, so none is called.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}

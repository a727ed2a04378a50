/*
 * Native ad listener for PolicyActivity that passes the activity's current nativeAd to
 * populateNativeAd once it finishes loading; errors and the other events are ignored.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class PolicyNativeAdListener implements NativeAdListener {
    final PolicyActivity activity;

    PolicyNativeAdListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A load event is dropped when nativeAd is null or is a different ad from the one that
        // loaded, so a stale request cannot fill the views.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        activity.populateNativeAd(activity.nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}

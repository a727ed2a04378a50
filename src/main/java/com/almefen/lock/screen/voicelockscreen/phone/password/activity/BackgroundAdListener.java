/*
 * Interstitial ad callbacks for BackgroundActivity that act only when an ad ends. A load error and
 * a closed interstitial both call reloadAd; the other events do nothing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class BackgroundAdListener implements InterstitialAdListener {

    BackgroundAdListener(BackgroundActivity backgroundActivity) {
        activity = backgroundActivity;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    /**
     * Retrying here means a failing ad is requested again each time onError fires.
     */
    public void onError(Ad ad, AdError adError) {
        activity.reloadAd();
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAd();
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    final BackgroundActivity activity;
}

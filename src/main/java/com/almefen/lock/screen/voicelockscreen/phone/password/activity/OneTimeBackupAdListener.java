/*
 * Handles interstitial ad events for OneTimeBackupActivity. A dismissed ad or a load error calls
 * the activity's reloadAd, so a new interstitial is requested after each display or failure. The
 * loaded, displayed, click and impression events do nothing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class OneTimeBackupAdListener implements InterstitialAdListener {
    final OneTimeBackupActivity activity;

    OneTimeBackupAdListener(OneTimeBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.reloadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}

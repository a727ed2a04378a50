/*
 * Keeps MainActivity cycling interstitials while it stays open: after each showing or failed load
 * the activity is told to reload. Display, load, click and impression events are ignored.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial listener for MainActivity that never exits. Dismissal and errors both call
 * reloadInterstitial.
 */
class MainAdListener implements InterstitialAdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Errors share the dismissal path, so what happens after a failure is decided by
        // reloadInterstitial in MainActivity.
        activity.reloadInterstitial();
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

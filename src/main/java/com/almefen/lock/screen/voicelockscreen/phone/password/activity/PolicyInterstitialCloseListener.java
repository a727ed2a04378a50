/*
 * Interstitial listener for PolicyActivity that asks the activity to reload the ad when loading
 * fails or the user dismisses it; every other ad event is ignored.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class PolicyInterstitialCloseListener implements InterstitialAdListener {
    final PolicyActivity activity;

    PolicyInterstitialCloseListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load triggers another load attempt through the activity.
        activity.reloadInterstitialAd();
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

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Dismissal triggers a reload but, unlike PolicyInterstitialLogListener, does not finish
        // the activity.
        activity.reloadInterstitialAd();
    }
}

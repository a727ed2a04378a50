/*
 * Interstitial listener for VoiceActivity that requests a new ad through reloadAd after each
 * dismissal or load failure and leaves the activity open. The other callbacks are empty.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class VoiceAdListener implements InterstitialAdListener {
    final VoiceActivity activity;

    VoiceAdListener(VoiceActivity activity) {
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
        // Failure and dismissal share one path, so errors also lead to a reload.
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

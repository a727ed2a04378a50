/*
 * Interstitial listener for FontStyleActivity that calls reloadAd whenever an ad is dismissed or
 * fails, leaving the activity open. The display, load, click and impression callbacks are empty.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FontStyleAdListener implements InterstitialAdListener {
    final FontStyleActivity activity;

    FontStyleAdListener(FontStyleActivity activity) {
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
        // A failure reloads just like a dismissal, so the activity gets another ad attempt either
        // way.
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

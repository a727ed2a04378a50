/*
 * Interstitial listener attached to each freshly loaded ad: a dismissal or an error triggers
 * another reload, so a spent ad gets replaced. The other callbacks do nothing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ReloadAdListener implements InterstitialAdListener{
    final SplashHomeActivity activity;

    ReloadAdListener(SplashHomeActivity activity){
        this.activity = activity;
    }
    public void onInterstitialDismissed(Ad ad) {
        // reloadInterstitial checks isAdLoaded first, so an ad that is still loaded is kept.
        activity.reloadInterstitial();
    }

    public void onError(Ad ad, AdError adError) {
        activity.reloadInterstitial();
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

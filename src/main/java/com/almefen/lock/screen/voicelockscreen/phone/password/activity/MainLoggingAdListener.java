package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial listener for MainActivity's preview card: the preview opens after the ad ends
 * or fails.
 * Other callbacks only log.
 */
class MainLoggingAdListener implements InterstitialAdListener {
    final MainActivity activity;

    MainLoggingAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadInterstitial();
        // reloadInterstitial runs before openPreview.
        activity.openPreview();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed ad still opens the preview, without reloading.
        activity.openPreview();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }
}

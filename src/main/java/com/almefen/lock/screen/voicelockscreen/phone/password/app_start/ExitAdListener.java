/*
 * Interstitial listener used on the exit path. Closing the interstitial reloads it and opens
 * ExitActivity. A load or show error falls back to the promo dialog through showAdOrExit. The
 * remaining callbacks only log.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.ExitActivity;

class ExitAdListener implements InterstitialAdListener{
    final SplashHomeActivity activity;

    ExitAdListener(SplashHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloading before leaving replaces the spent shared interstitial; reloadInterstitial acts
        // only when the current ad is no longer loaded.
        activity.reloadInterstitial();
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // showAdOrExit opens ExitActivity itself when otherAds is empty or building the dialog
        // throws, so the user still leaves after an error.
        activity.showAdOrExit();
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

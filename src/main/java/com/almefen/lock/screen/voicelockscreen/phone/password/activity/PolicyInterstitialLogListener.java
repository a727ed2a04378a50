/*
 * Interstitial listener for PolicyActivity that logs each ad event and closes the activity once
 * the ad is dismissed or reports an error.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class PolicyInterstitialLogListener implements InterstitialAdListener {
    final PolicyActivity activity;

    PolicyInterstitialLogListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On error the activity is closed at once, without asking for a new ad.
        activity.finish();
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

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Asks for the next interstitial first and then closes the activity.
        activity.reloadInterstitialAd();
        activity.finish();
    }
}

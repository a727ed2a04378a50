/*
 * Interstitial callbacks for SettingsActivity that close the activity once the ad has failed or
 * been closed. The other events are only logged.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class SettingsAdFinishListener implements InterstitialAdListener {

    SettingsAdFinishListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    /**
     * An ad error finishes the activity at once, with no reload.
     */
    public void onError(Ad ad, AdError adError) {
        activity.finish();
    }

    /**
     * reloadAd runs before finish, so the next ad is requested while the activity still exists.
     */
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAd();
        activity.finish();
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }

    final SettingsActivity activity;
}

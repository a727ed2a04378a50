/*
 * Interstitial callbacks that BackgroundSetClickListener registers after a background is saved.
 * The activity closes once the ad has failed or been closed, and the other events are only logged.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class BackgroundSetAdListener implements InterstitialAdListener {

    BackgroundSetAdListener(BackgroundSetClickListener backgroundSetClickListener) {
        listener = backgroundSetClickListener;
    }

    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    /**
     * A failed ad still finishes the activity, but it skips reloadAd.
     */
    public void onError(Ad ad, AdError adError) {
        listener.activity.finish();
    }

    /**
     * reloadAd is called before finish, so the reload is requested while the activity still
     * exists.
     */
    public void onInterstitialDismissed(Ad ad) {
        listener.activity.reloadAd();
        listener.activity.finish();
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }

    final BackgroundSetClickListener listener;
}

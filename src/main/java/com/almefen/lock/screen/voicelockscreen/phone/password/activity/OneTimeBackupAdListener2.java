/*
 * Interstitial listener that ends OneTimeBackupActivity once its ad is over or has failed.
 * Dismissal first reloads the ad, and the remaining callbacks only log at error level with the tag
 * TAG.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class OneTimeBackupAdListener2 implements InterstitialAdListener {
    final OneTimeBackupActivity activity;

    OneTimeBackupAdListener2(OneTimeBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAd();
        // finish follows reloadAd, so the reload is requested before the activity starts closing.
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed ad skips the reload but still closes the screen.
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
}

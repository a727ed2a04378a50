/*
 * Interstitial ad listener for BackupActivity that asks the activity to reload its ad after the ad
 * is dismissed or fails to show. The other four callbacks do nothing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class BackupAdListener2 implements InterstitialAdListener {
    final BackupActivity activity;

    BackupAdListener2(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAdIfNeeded();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error takes the same path as dismissal, so a failed ad leads to the same reload
        // check.
        activity.reloadAdIfNeeded();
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

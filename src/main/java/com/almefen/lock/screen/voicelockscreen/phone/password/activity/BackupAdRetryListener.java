/*
 * Interstitial callbacks for BackupActivity. openPatternBackup runs whether the ad fails or is
 * closed, so the ad never blocks that step.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class BackupAdRetryListener implements InterstitialAdListener {

    BackupAdRetryListener(BackupActivity backupActivity) {
        activity = backupActivity;
    }

    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    /**
     * An ad error skips reloadAdIfNeeded and goes straight to the pattern backup.
     */
    public void onError(Ad ad, AdError adError) {
        activity.openPatternBackup();
    }

    /**
     * After a closed ad, reloadAdIfNeeded runs first and then openPatternBackup.
     */
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAdIfNeeded();
        activity.openPatternBackup();
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }

    final BackupActivity activity;
}

/*
 * Interstitial callbacks for BackupActivity that close the activity once the ad has failed or been
 * closed. The other events are only logged.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class BackupAdFinishListener implements InterstitialAdListener {

    BackupAdFinishListener(BackupActivity backupActivity) {
        activity = backupActivity;
    }

    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    /**
     * An ad error finishes the activity at once, without asking for another ad.
     */
    public void onError(Ad ad, AdError adError) {
        activity.finish();
    }

    /**
     * reloadAdIfNeeded runs before finish, so the reload is requested while the activity still
     * exists.
     */
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAdIfNeeded();
        activity.finish();
    }

    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }

    final BackupActivity activity;
}

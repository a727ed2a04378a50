/*
 * Interstitial listener that closes FontStyleActivity once the ad is over. Dismissal reloads the
 * ad and then finishes, an error finishes at once, and the other callbacks only write error-level
 * log lines tagged TAG.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FontStyleLoggingAdListener implements InterstitialAdListener {
    final FontStyleActivity activity;

    FontStyleLoggingAdListener(FontStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.reloadAd();
        // reloadAd is called before finish, so it runs while the activity is still active.
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failure skips the reload, but the screen still closes, so the user is not left on it.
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

/*
 * Interstitial callbacks for VoiceActivity that finish the activity once the ad has failed or been
 * closed. The other events are only logged.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class VoiceAdFinishListener implements InterstitialAdListener {

    VoiceAdFinishListener(VoiceActivity voiceActivity) {
        activity = voiceActivity;
    }

    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    /**
     * An ad error finishes the activity without requesting a new ad.
     */
    public void onError(Ad ad, AdError adError) {
        activity.finish();
    }

    /**
     * reloadAd is called before finish, while the activity still exists.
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

    final VoiceActivity activity;
}

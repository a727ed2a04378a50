/*
 * Interstitial listener used on the policy path. Dismissal reloads the shared interstitial, then
 * slides into PolicyActivity. An error falls back to showAdOrPolicy, which shows a promo dialog or
 * opens PolicyActivity itself. The other callbacks only log.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.PolicyActivity;

class PolicyAdListener implements InterstitialAdListener{
    final SplashHomeActivity activity;

    PolicyAdListener(SplashHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloading first replaces the spent interstitial held by ApplicationClass before the new
        // screen opens.
        activity.reloadInterstitial();
        activity.startActivity(new Intent(activity.context, PolicyActivity.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Errors on loading or showing both land here, so the user still reaches the policy screen
        // through the promo dialog or the direct fallback.
        activity.showAdOrPolicy();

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

/*
 * Keeps a background-image adapter supplied with interstitial ads. When the current ad fails or is
 * dismissed, the adapter's reloadAd replaces it, and every other ad event is ignored.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class AdReloadListener implements InterstitialAdListener {
    final BackgroundImageAdapter adapter;

    AdReloadListener(BackgroundImageAdapter backgroundImageAdapter) {
        this.adapter = backgroundImageAdapter;
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    /**
     * reloadAd does nothing while the current ad still reports itself loaded.
     */
    public void onError(Ad ad, AdError adError) {
        this.adapter.reloadAd();
    }

    public void onInterstitialDismissed(Ad ad) {
        this.adapter.reloadAd();
    }
}

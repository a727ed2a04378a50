/*
 * Closes the background-picking screens once the interstitial shown after setting a background is
 * over. On an ad error it finishes whichever album, gallery and background activities are still
 * referenced. On dismissal it first refreshes the interstitial through the adapter's reloadAd,
 * then finishes the same screens. Other events are only logged.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.AlbumImagesActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.BackgroundActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.GalleryActivity;

class InterstitialCloseListener implements InterstitialAdListener {
    /**
     * Used only to reach its adapter for reloadAd.
     */
    final SetBackgroundClickListener setBackgroundListener;

    InterstitialCloseListener(SetBackgroundClickListener setBackgroundClickListener) {
        this.setBackgroundListener = setBackgroundClickListener;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Each static reference is checked for null, so screens that are not open are skipped.
        if (AlbumImagesActivity.current != null)
            AlbumImagesActivity.current.finish();
        if (GalleryActivity.getInstance() != null)
            GalleryActivity.getInstance().finish();

        if (BackgroundActivity.current != null)
            BackgroundActivity.current.finish();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloading before finishing the screens prepares a fresh ad for the next selection. The
        // error path requests no reload here.
        setBackgroundListener.adapter.reloadAd();

        if (AlbumImagesActivity.current != null)
            AlbumImagesActivity.current.finish();
        if (GalleryActivity.getInstance() != null)
            GalleryActivity.getInstance().finish();

        if (BackgroundActivity.current != null)
            BackgroundActivity.current.finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }
}

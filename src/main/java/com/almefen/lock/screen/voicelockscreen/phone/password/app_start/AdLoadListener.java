/*
 * Handles Facebook native-ad callbacks for the splash screen. Once the ad held by the activity has
 * loaded, it passes that ad and the dialog to showNativeAd. Clicks, errors, impressions and media
 * downloads are ignored.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.app.Dialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class AdLoadListener implements NativeAdListener {
   final SplashHomeActivity activity;
   final Dialog dialog;

   AdLoadListener(SplashHomeActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onAdClicked(Ad ad) {
   }

   @Override
   public void onAdLoaded(Ad ad) {
      // The identity check drops callbacks for any ad other than the one currently stored on the
      // activity.
      if (this.activity.nativeAd != null && this.activity.nativeAd == ad) {
         this.activity.showNativeAd(this.dialog, this.activity.nativeAd);
      }

   }

   @Override
   public void onError(Ad ad, AdError error) {
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }

   @Override
   public void onMediaDownloaded(Ad ad) {
   }
}

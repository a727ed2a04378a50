package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the playurl stored at position in the static otherAds. An index that is out of range at
 * click time throws.
 */
class AppLinkClickListener implements View.OnClickListener {
   final SplashHomeActivity activity;
   final int position;

   AppLinkClickListener(SplashHomeActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.activity.startActivity((new Intent("android.intent.action.VIEW", Uri.parse(SplashHomeActivity.otherAds.get(this.position).playurl))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
   }
}

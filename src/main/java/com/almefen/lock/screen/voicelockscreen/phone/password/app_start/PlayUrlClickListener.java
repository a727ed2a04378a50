package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the playurl of the entry at position in the static otherAds. The position must still be in
 * range of that list when the click arrives.
 */
class PlayUrlClickListener implements View.OnClickListener {
   final SplashHomeActivity activity;
   final int position;

   PlayUrlClickListener(SplashHomeActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.activity.startActivity((new Intent("android.intent.action.VIEW", Uri.parse(SplashHomeActivity.otherAds.get(this.position).playurl))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
   }
}

/*
 * On click, goes on to showInterstitialOrPolicy if checkPermissions reports success. Otherwise it
 * asks the system for every entry in neededPermissions under request code 1.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

class PermissionClickListener implements View.OnClickListener {
   final SplashHomeActivity activity;

   PermissionClickListener(SplashHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.checkPermissions()) {
         this.activity.showInterstitialOrPolicy();
      } else {
         // activity.context must be an Activity, or this cast throws.
         ActivityCompat.requestPermissions((Activity)this.activity.context, this.activity.neededPermissions.toArray(new String[this.activity.neededPermissions.size()]), 1);
      }

   }
}

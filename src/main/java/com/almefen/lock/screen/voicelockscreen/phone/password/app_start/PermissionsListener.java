/*
 * A Dexter listener for a request of several permissions. When a rationale would be shown it
 * continues the request at once, so the user sees only the system prompt. It takes no action on
 * the final report.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class PermissionsListener implements MultiplePermissionsListener {
   final SplashHomeActivity activity;

   PermissionsListener(SplashHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
      token.continuePermissionRequest();
   }

   @Override
   public void onPermissionsChecked(MultiplePermissionsReport report) {
   }
}

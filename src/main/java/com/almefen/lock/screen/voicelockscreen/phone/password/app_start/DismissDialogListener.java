/*
 * A dialog button handler that dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
   final SplashHomeActivity activity;

   DismissDialogListener(SplashHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

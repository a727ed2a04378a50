/*
 * Closes the activity's ad dialog, then opens PolicyActivity with a slide transition.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.PolicyActivity;

class PolicyClickListener implements View.OnClickListener {
   final SplashHomeActivity activity;

   PolicyClickListener(SplashHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.adDialog.dismiss();
      this.activity.startActivity(new Intent(this.activity.context, PolicyActivity.class));
      // This is called right after startActivity so the animations apply to that launch and not to
      // a later one.
      this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
   }
}

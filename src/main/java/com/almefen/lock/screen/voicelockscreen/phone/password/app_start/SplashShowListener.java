/*
 * Picasso load callback. When the image arrives, it reveals the layout and text and hides the
 * progress bar. On error nothing changes, so the progress bar stays visible.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;

class SplashShowListener implements Callback {
   final SplashHomeActivity activity;
   final RelativeLayout layout;
   final ProgressBar progressBar;
   final TextView textView;

   SplashShowListener(SplashHomeActivity activity, RelativeLayout layout, ProgressBar progressBar, TextView textView) {
      this.activity = activity;
      this.layout = layout;
      this.progressBar = progressBar;
      this.textView = textView;
   }

   @Override
   public void onError() {
   }

   @Override
   public void onSuccess() {
      // This is only a hint to the runtime and does not guarantee a collection.
      System.gc();
      this.layout.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.INVISIBLE);
      this.textView.setVisibility(View.VISIBLE);
   }
}

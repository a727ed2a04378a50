/*
 * Picasso callback that reveals the promo image container and the app title and hides the progress
 * bar once the image has loaded.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;

class AdImageLoadCallback implements Callback {
    final RelativeLayout adContainer;
    final SplashHomeActivity activity;
    final ProgressBar progressBar;
    final TextView titleView;

    AdImageLoadCallback(SplashHomeActivity activity, RelativeLayout adContainer, ProgressBar progressBar, TextView titleView){
        this.activity = activity;
        this.adContainer = adContainer;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }
    public void onSuccess() {
        // A garbage collection is requested after the bitmap is decoded, before the views are made
        // visible.
        System.gc();
        adContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * On error nothing changes: the container stays invisible, as it was set before loading, and
     * the progress bar keeps showing.
     */
    public void onError() {
    }
}

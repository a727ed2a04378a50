/*
 * Reveals an ad row once Picasso has loaded its image: the frame and app name become visible and
 * the progress bar is hidden. A failed load leaves the row as it was bound, with the frame hidden.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

class AdImageCallback implements Callback {
    final AdsAdapter adapter;
    final AdsAdapter.AdViewHolder holder;

    AdImageCallback(AdsAdapter adsAdapter, AdsAdapter.AdViewHolder adViewHolder) {
        this.adapter = adsAdapter;
        this.holder = adViewHolder;
    }

    public void onSuccess() {
        System.gc();
        this.holder.imageFrame.setVisibility(View.VISIBLE);
        this.holder.progressBar.setVisibility(View.INVISIBLE);
        this.holder.appName.setVisibility(View.VISIBLE);
    }

    public void onError() {
    }
}

/*
 * Learns the width of an ad row's image area from the first layout pass, then sizes that row. It
 * removes itself first so it runs only once, and stores the width in the adapter's static field so
 * later binds skip the wait.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.os.Build;
import android.view.ViewTreeObserver;

class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdsAdapter adapter;
    final AdsAdapter.AdViewHolder holder;

    AdLayoutListener(AdsAdapter adsAdapter, AdsAdapter.AdViewHolder adViewHolder) {
        this.adapter = adsAdapter;
        this.holder = adViewHolder;
    }

    public void onGlobalLayout() {
        // The removal method was renamed at API 16, so older devices use the old name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.holder.imageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.holder.imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        AdsAdapter.imageWidth = this.holder.imageLayout.getMeasuredWidth();
        this.adapter.setImageSize(this.holder);
    }
}

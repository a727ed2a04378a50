/*
 * Opens an ad's play URL when its image is tapped, by sending a view intent through the owning
 * adapter's context.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {
    final AdsAdapter adapter;
    final int position;

    AdClickListener(AdsAdapter adsAdapter, int position) {
        this.adapter = adsAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The new-task flag lets the launch work from a context that is not an activity. The
        // position was fixed when the row was bound.
        this.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.adapter.ads.get(this.position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

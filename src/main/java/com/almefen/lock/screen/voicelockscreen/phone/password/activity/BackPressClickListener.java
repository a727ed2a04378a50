/*
 * Click handler that makes a view act like the system Back button by calling
 * GalleryActivity.onBackPressed on each click.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    BackPressClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

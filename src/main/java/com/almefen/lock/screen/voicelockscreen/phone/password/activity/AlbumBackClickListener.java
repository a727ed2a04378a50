/*
 * Click handler that sends a view click to AlbumImagesActivity.onBackPressed, so it takes the same
 * path as the system back key.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;

class AlbumBackClickListener implements android.view.View.OnClickListener {

    AlbumBackClickListener(AlbumImagesActivity albumImagesActivity) {
        activity = albumImagesActivity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }

    final AlbumImagesActivity activity;
}

/*
 * Keeps a row's bind-time position and hands it to BackgroundImageAdapter.showDialog on tap.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.view.View;

/**
 * Row click of the background grid. It opens the set-background dialog for that row.
 */
class ImageClickListener implements View.OnClickListener {
    final BackgroundImageAdapter adapter;
    final int position;

    ImageClickListener(BackgroundImageAdapter backgroundImageAdapter, int position) {
        this.adapter = backgroundImageAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The captured position is used, not one re-read from the holder.
        this.adapter.showDialog(this.position);
    }
}

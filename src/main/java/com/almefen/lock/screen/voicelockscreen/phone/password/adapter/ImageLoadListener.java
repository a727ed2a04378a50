/*
 * Glide listener for one background row that toggles the holder's corruptImage view on the outcome
 * of its bitmap load: shown on failure, hidden on success.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the row's corrupt-image mark when its file can't be loaded. Both callbacks return false,
 * so Glide still updates the target itself.
 */
class ImageLoadListener implements RequestListener<Bitmap> {
    final BackgroundImageAdapter adapter;
    final int position;
    /**
     * Kept so the callback reaches the views of the row it was created for.
     */
    final BackgroundImageAdapter.ImageViewHolder holder;

    ImageLoadListener(BackgroundImageAdapter backgroundImageAdapter, int position, BackgroundImageAdapter.ImageViewHolder imageViewHolder) {
        this.adapter = backgroundImageAdapter;
        this.position = position;
        this.holder = imageViewHolder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Failure covers a missing file as well as one that doesn't decode; e may be null.
        this.holder.corruptImage.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Hiding on success matters because holders are recycled and may still show the mark of an
        // earlier failed row.
        this.holder.corruptImage.setVisibility(View.GONE);
        return false;
    }
}

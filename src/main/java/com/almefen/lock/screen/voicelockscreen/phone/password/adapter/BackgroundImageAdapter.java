/*
 * Lists image files so the user can pick and confirm a lock screen background. Each bind loads the
 * file with Glide as a bitmap, with no disk or memory caching and the app icon as placeholder, and
 * sets the thumbnail height from the stored screen height. A row tap goes to ImageClickListener
 * with its position. showDialog's OK button (SetBackgroundClickListener) stores the choice, and
 * its negative button (CancelClickListener) only shows a toast. reloadAd refreshes the app-wide
 * interstitial and is called by the ad listeners.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.ImageViewHolder> {
    Activity activity;
    /**
     * The caller's list is kept as given, and SetBackgroundClickListener reads paths from it by
     * position.
     */
    List<String> imagePaths = new ArrayList();

    public BackgroundImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int position) {
        // Rows are not recycled, so the load listener made for this position stays with this
        // holder.
        imageViewHolder.setIsRecyclable(false);
        // The album-name label in the shared row layout is not used here.
        imageViewHolder.albumName.setVisibility(View.GONE);
        RequestBuilder<Bitmap> request = Glide.with(this.activity).asBitmap();
        request.load(new File(this.imagePaths.get(position)));
        RequestBuilder<Bitmap> configuredRequest = request.placeholder(this.activity.getResources().getDrawable(R.drawable.appicon))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        configuredRequest.listener(new ImageLoadListener(this, position, imageViewHolder));
        configuredRequest.into(imageViewHolder.albumImage);
        // The height is a fifth of the value stored under screen_height. For example, 1920 gives
        // 384, and integer division drops any remainder.
        imageViewHolder.albumImage.getLayoutParams().height = PreferenceUtils.getInt(this.activity, "screen_height") / 5;
        imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    /**
     * Shows a confirmation dialog with a preview of the image at this position. It cannot be
     * cancelled, so the user must pick OK or the negative button to close it.
     */
    void showDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_for_select_bg, null);
        // The preview loads the path string with Glide's default caching, unlike the row
        // thumbnails.
        Glide.with(this.activity).load(this.imagePaths.get(position)).into((ImageView) dialogView.findViewById(R.id.iv_dialog_selceted_image));
        builder.setTitle("Set Background");
        builder.setMessage("Do You Set This Image as Your Lock Screen Background?");
        builder.setPositiveButton("OK", new SetBackgroundClickListener(this, position));
        builder.setNegativeButton(android.R.string.no, new CancelClickListener(this));
        builder.setView(dialogView);
        builder.setCancelable(false).show();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView albumImage;
        TextView albumName;
        ImageView corruptImage;

        public ImageViewHolder(View view) {
            super(view);
            this.albumName = view.findViewById(R.id.tv_album_name);
            this.albumImage = view.findViewById(R.id.iv_album_image);
            this.corruptImage = view.findViewById(R.id.iv_corrupt_image);
        }
    }

    // Replaces the interstitial with a freshly loaded one when the current one is no longer loaded.
    final void reloadAd() {
        // The old listener is detached and the field cleared before loading. Setting the new
        // listener afterwards assumes loadInterstitialAd has stored a new ad in the field. The new
        // AdReloadListener repeats this cycle on the next error or dismissal.
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new AdReloadListener(this));
        }
    }
}

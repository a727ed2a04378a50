/*
 * Applies the background the user confirmed in the dialog. It shows a toast, stores the chosen
 * path under selectedImageUri and resets selectedImagebyPosition to 0. If an interstitial is
 * shown, closing the picker screens is left to InterstitialCloseListener; otherwise it finishes
 * them itself.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.AlbumImagesActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.BackgroundActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.GalleryActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

class SetBackgroundClickListener implements DialogInterface.OnClickListener {
    final BackgroundImageAdapter adapter;
    /**
     * Index into the adapter's imagePaths, captured when the dialog was built.
     */
    final int position;

    SetBackgroundClickListener(BackgroundImageAdapter backgroundImageAdapter, int position) {
        this.adapter = backgroundImageAdapter;
        this.position = position;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Toast.makeText(this.adapter.activity.getApplicationContext(), "Your Lock Screen Background is Set.", Toast.LENGTH_SHORT).show();
        PreferenceUtils.putString(this.adapter.activity, "selectedImageUri", this.adapter.imagePaths.get(this.position));
        PreferenceUtils.putInt(this.adapter.activity, "selectedImagebyPosition", 0);
        // Returning early keeps the picker screens open until InterstitialCloseListener reacts to
        // the ad's dismissal or error.
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new InterstitialCloseListener(this));
            return;
        }
        // These are the same null-checked finishes as InterstitialCloseListener, used when no ad
        // is shown.
        if (AlbumImagesActivity.current != null)
            AlbumImagesActivity.current.finish();
        if (GalleryActivity.getInstance() != null)
            GalleryActivity.getInstance().finish();
        if (BackgroundActivity.current != null)
            BackgroundActivity.current.finish();
    }
}

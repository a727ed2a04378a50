package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

/**
 * Positive button of the background confirm dialog. drawable is the built-in image that was
 * chosen.
 */
class BackgroundSetClickListener implements android.content.DialogInterface.OnClickListener {

    BackgroundSetClickListener(BackgroundActivity backgroundActivity, int drawable) {
        activity = backgroundActivity;
        this.drawable = drawable;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity.getApplicationContext(), "Your Lock Screen Background is Set.", Toast.LENGTH_SHORT).show();
        activity.showSelected(drawable);
        // The image URI is cleared before the drawable is stored, so the stored drawable becomes
        // the current choice.
        PreferenceUtils.putString(BackgroundActivity.current, "selectedImageUri", null);
        PreferenceUtils.putInt(BackgroundActivity.current, "selectedImagebyPosition", drawable);
        // If an interstitial is shown, only its listener is set here, and BackgroundSetAdListener
        // finishes the activity. Otherwise the activity finishes at once.
        if (ApplicationClass.getInstance().showInterstitial())
            ApplicationClass.getInstance().interstitialAd.setAdListener(new BackgroundSetAdListener(this));
        else
            activity.finish();
    }

    final BackgroundActivity activity;
    final int drawable;
}

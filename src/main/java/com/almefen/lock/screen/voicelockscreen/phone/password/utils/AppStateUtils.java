/*
 * Static fields carry state between screens: album selection lists, a fingerprint lockout counter
 * and font tables. The lockout uses one main-looper Handler and one tick Runnable that only
 * reposts itself, and startTimer cancels it before reposting, so at most one countdown runs. The
 * remaining methods wrap settings reads through PreferenceUtils, system checks for running
 * services and the overlay permission, and a plain OK dialog.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.FingerPrintPasswordActivity;

import java.util.ArrayList;

/**
 * State shared between screens, and small helpers the screens call.
 */
public class AppStateUtils {
    /**
     * One entry per font row; fontStyles are the row ids, fontFiles the files under assets/font/,
     * and each numberStyles row is {id, font file}. All three have the same length.
     */
    public static String[] fontStyles = {"1", "2", "3", "4", "5", "6"};
    public static String[] fontFiles = {"font_1.ttf", "font_2.ttf", "font_3.ttf", "font_4.ttf", "font_5.ttf", "font_6.ttf"};
    public static String[][] numberStyles = {
            {"1", "font_1.ttf"},
            {"2", "font_2.ttf"},
            {"3", "font_3.ttf"},
            {"4", "font_4.ttf"},
            {"5", "font_5.ttf"},
            {"6", "font_6.ttf"}};

    /**
     * Paths of the album opened last; AlbumAdapter fills it before AlbumImagesActivity opens.
     */
    public static ArrayList<String> albumImages = new ArrayList<>();
    public static boolean albumOpened = false;
    public static boolean galleryOpen = false;
    public static ArrayList<String> selectedItems = new ArrayList<>();

    /**
     * Seconds left of the fingerprint lockout; -1 means no lockout.
     */
    public static int remainingSeconds = -1;
    private static final int LOCKOUT_SECONDS = 30;
    /**
     * Bound to the main looper, so ticks run on the UI thread alongside the screens that read
     * remainingSeconds.
     */
    private static final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * From 30 the tick runs 31 times, one per second, the last taking the count to -1 and posting
     * nothing, so a lockout lasts about 31 seconds.
     */
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counts down once a second and stops after reaching -1.
            if (remainingSeconds > -1) {
                remainingSeconds--;
                if (remainingSeconds > -1)
                    timerHandler.postDelayed(this, 1000);
            }
        }
    };

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit so no running service is cut from the list; a match is on
        // the full class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Shows the chosen gallery image if there is one and it decodes, else the chosen built-in
     * drawable, else the default pre_2.
     */
    public static void loadWallpaper(Context context, ImageView imageView) {
        String path = PreferenceUtils.getString(context, "selectedImageUri");
        int drawable = PreferenceUtils.getInt(context, "selectedImagebyPosition");
        // An unset path skips decoding; decodeFile returns null for a file that is absent or
        // cannot be decoded, which also falls through to the drawable.
        Bitmap bitmap = path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (drawable != 0) {
            imageView.setImageResource(drawable);
        } else {
            imageView.setImageResource(R.drawable.pre_2);
        }
    }

    public static boolean isAdsRemoved(Context context) {
        return PreferenceUtils.getBoolean(context, "is_ads_removed");
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        // A positive button with a null listener just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Starts the fingerprint lockout: remainingSeconds counts down from LOCKOUT_SECONDS to -1.
     * The fingerprint screen shows it through its CountdownRunnable, which initViewAction starts.
     */
    public static void startTimer(Activity activity, TextView timerText) {
        // Cancels a countdown already running, so a repeated call restarts from 30 instead of
        // ticking twice a second.
        timerHandler.removeCallbacks(tick);
        remainingSeconds = LOCKOUT_SECONDS;
        // The text is set once here; ticks only change remainingSeconds.
        timerText.setText("wait for " + remainingSeconds + " seconds.");
        timerHandler.postDelayed(tick, 1000);
        // Only the fingerprint screen gets initViewAction; for any other activity the countdown
        // runs with nothing showing it.
        if (activity instanceof FingerPrintPasswordActivity)
            ((FingerPrintPasswordActivity) activity).initViewAction();
    }

    /**
     * Stores the display height, which BackgroundImageAdapter reads as "screen_height".
     */
    public static void saveScreenHeight(Context context) {
        // Stored in pixels, as the resources' display metrics give it.
        PreferenceUtils.putInt(context, "screen_height", context.getResources().getDisplayMetrics().heightPixels);
    }

    public static boolean isScreenHeightMissing(Context context) {
        // True until saveScreenHeight has run once; the check is on key presence, so a stored 0
        // still counts as saved.
        return !PreferenceUtils.contains(context, "screen_height");
    }

    /**
     * The lock screen draws over other apps, which needs the overlay permission from Android M on.
     */
    public static boolean needsPermission(Context context) {
        // Below M the permission comes with the install, and the version check also keeps
        // canDrawOverlays, an M-level call, from running there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity) {
        // Opens the system overlay page for this package; the user grants it there, and
        // needsPermission is how it is read again.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}

/*
 * Robolectric tests of the background chooser: which of nine preset marks is visible for each
 * saved choice, what Yes and No in the confirm dialog do, and how the gallery button asks for
 * storage and answers each kind of denial. Every test starts with fresh preferences, which
 * Robolectric gives each test, and checks results through PreferenceUtils and the shadows of
 * toasts, dialogs and started activities.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    /**
     * The same application the screens use, so preferences written here are the ones they read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index i holds the mark of preset i+1, matching the 1-based numbers marked returns.
     */
    private static final int[] MARKS = {R.id.iv_bg_unselected_1, R.id.iv_bg_unselected_2, R.id.iv_bg_unselected_3,
            R.id.iv_bg_unselected_4, R.id.iv_bg_unselected_5, R.id.iv_bg_unselected_6,
            R.id.iv_bg_unselected_7, R.id.iv_bg_unselected_8, R.id.iv_bg_unselected_9};

    /** The 1-based preset that is marked, 0 for none; fails when more than one is. */
    private static int marked(BackgroundActivity screen) {
        int found = 0;
        for (int i = 0; i < MARKS.length; i++) {
            if (screen.findViewById(MARKS[i]).getVisibility() == View.VISIBLE) {
                // Fails on the second visible mark.
                assertEquals("two presets marked", 0, found);
                found = i + 1;
            }
        }
        return found;
    }

    private static AlertDialog tap(BackgroundActivity screen, int preset) {
        screen.findViewById(preset).performClick();
        // The click is expected to open the confirm dialog, taken as the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the click posted, such as a toast or finish, before the asserts look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BackgroundActivity open() {
        return Robolectric.buildActivity(BackgroundActivity.class).setup().get();
    }

    @Test
    public void presetChosenFromSettingsIsSavedAndMarkedOnReopening() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Opens the chooser the way a user does, reusing the intent Settings started.
        settings.findViewById(R.id.ll_setting_background).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class, next).setup().get();
        // Nothing is saved yet and preset 2 is marked, the same pre_2 that loadWallpaper falls
        // back to.
        assertEquals(2, marked(screen));

        AlertDialog dialog = tap(screen, R.id.iv_bg_3);
        // The mark moves on tap, before any button is pressed.
        assertEquals(3, marked(screen));
        ImageView image = dialog.findViewById(R.id.iv_dialog_selceted_image);
        assertEquals(R.drawable.pre_3, shadowOf(image.getDrawable()).getCreatedFromResId());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The drawable's resource id itself is the stored value.
        assertEquals(R.drawable.pre_3, PreferenceUtils.getInt(app, "selectedImagebyPosition"));
        assertEquals("Your Lock Screen Background is Set.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A fresh screen reads the saved choice back.
        assertEquals(3, marked(open()));
    }

    @Test
    public void noOnlyToastsAndPutsTheMarkBack() {
        PreferenceUtils.putInt(app, "selectedImagebyPosition", R.drawable.pre_6);
        BackgroundActivity screen = open();
        assertEquals(6, marked(screen));
        press(tap(screen, R.id.iv_bg_9), DialogInterface.BUTTON_NEGATIVE);
        // No toasts the platform's own No string.
        assertEquals(app.getString(android.R.string.no), ShadowToast.getTextOfLatestToast());
        assertEquals(6, marked(screen));
        assertEquals(R.drawable.pre_6, PreferenceUtils.getInt(app, "selectedImagebyPosition"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void galleryImageLeavesNoPresetMarked() {
        PreferenceUtils.putString(app, "selectedImageUri", "/sdcard/DCIM/a.png");
        // A stored path with preset 0, the state a gallery choice leaves, marks no preset.
        PreferenceUtils.putInt(app, "selectedImagebyPosition", 0);
        BackgroundActivity screen = open();
        assertEquals(0, marked(screen));
        press(tap(screen, R.id.iv_bg_4), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, marked(screen));
    }

    @Test
    public void galleryAsksForStorageAndExplainsWhenDenied() {
        BackgroundActivity screen = open();
        screen.findViewById(R.id.ivb_bg_from_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.requestedPermissions);
        // Request code 1 is the code passed back through onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Denied for good (no rationale left): a dialog whose OK opens the app's settings.
        shadowOf(screen).clearNextStartedActivities();
        screen.onRequestPermissionsResult(1, storage, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please allow permissions for Storage.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Denied once (rationale still to show): only a toast.
        ShadowDialog.reset();
        // ShadowDialog.reset() just above lets the null check see only dialogs opened after it;
        // the rationale flag is set for READ_EXTERNAL_STORAGE alone.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[1], true);
        screen.onRequestPermissionsResult(1, storage, denied);
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Turned while the prompt was open: the recreated screen gets the answer and explains it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[1], false);
        // A new instance stands for the screen rebuilt while the prompt was open; with the flag
        // off again it answers with the dialog too.
        open().onRequestPermissionsResult(1, storage, denied);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}

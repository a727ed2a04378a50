/*
 * Checks the home screen's gatekeeping under Robolectric. It covers an overlay-permission dialog
 * that comes back until the permission is granted, and feature cards that toast until the needed
 * passwords are saved. It also covers a broadcast to OnBootReceiver once both passwords exist, and
 * the microphone permission flow. Each test sets overlay state and preferences before building the
 * activity. It then drives clicks through small helpers that drain the main looper, so posted work
 * has run before anything is asserted.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.service.OnBootReceiver;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared application context; preferences written through it are the ones MainActivity reads
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view, then drains the main looper so any toast, dialog or activity start posted
     * by the handler is visible to the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest started activity from the shadow's queue, so each call checks a new start
     * rather than one already asserted.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the dialog's positive button and returns the screen it asked for. */
    private static ShadowActivity.IntentForResult enable(Activity main) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains posted work so the settings screen asked for by the button handler is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void overlayDialogOpensSettingsAndAsksAgainOnReturn() {
        // With overlays denied, setup shows the permission dialog at once.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        ShadowActivity.IntentForResult settings = enable(main);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The settings request targets this app through a package URI built from its package name.
        assertEquals("package:" + main.getPackageName(), settings.intent.getDataString());

        // Coming back cancelled while the permission is still off must build a new dialog, not
        // reuse the first one.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());

        settings = enable(main);
        // The permission is granted before the result arrives, so no further dialog opens and the
        // latest one stays the second.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardsGiveToastsUntilPasswordsExist() {
        ShadowSettings.setCanDrawOverlays(true);
        // The microphone is granted in advance, so the voice card starts VoiceActivity directly
        // instead of asking for the permission as in the last test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.cl_main_preview);
        assertEquals("Please Set Voice and Backup Password First.", ShadowToast.getTextOfLatestToast());
        click(main, R.id.cl_main_backup_password);
        assertEquals("Please Set Voice Password First.", ShadowToast.getTextOfLatestToast());
        click(main, R.id.cl_main_voice_password);
        assertEquals(VoiceActivity.class.getName(), next(main));
        click(main, R.id.cl_main_settings);
        assertEquals(SettingsActivity.class.getName(), next(main));
        // Without both passwords nothing is broadcast to the lock receiver.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // a voice password alone opens the backup screen but not the preview
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        // The preference is written after setup, so this shows that the cards read it on each
        // click rather than once at creation.
        click(main, R.id.cl_main_backup_password);
        assertEquals(BackupActivity.class.getName(), next(main));
        click(main, R.id.cl_main_preview);
        assertEquals("Please Set Voice and Backup Password First.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothPasswordsStartLockServiceOnResumeAndOnLeaving() {
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        // A saved pattern counts as the backup password here, alongside the voice password.
        PreferenceUtils.putString(app, "pattern_code", "0125");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Setup runs through resume, which sends exactly one broadcast, addressed to
        // OnBootReceiver.
        assertEquals(1, sent.size());
        assertEquals(OnBootReceiver.class.getName(), sent.get(0).getComponent().getClassName());
        click(controller.get(), R.id.cl_main_preview);
        assertEquals(Preview2Activity.class.getName(), next(controller.get()));
        // Leaving the screen sends a second broadcast, which brings the count to two.
        controller.pause().stop().destroy();
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void voiceCardAsksForMicrophoneAndExplainsADenial() {
        ShadowSettings.setCanDrawOverlays(true);
        // There is no microphone grant this time, so the voice card asks for the permission.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.cl_main_voice_password);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // The result is handed to the activity directly, since no real permission prompt runs.
        // While a rationale is still allowed, a denial is answered with a toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        main.onRequestPermissionsResult(101, request.requestedPermissions, denied);
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());

        // With no rationale left, the denial is treated as permanent: a dialog explains it, and
        // its positive button opens the app details settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        main.onRequestPermissionsResult(101, request.requestedPermissions, denied);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please allow permissions for Microphone.", message.getText().toString());
        enable(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}

/*
 * Drives the backup-password screens end to end under Robolectric. The main screen leads to the
 * backup chooser, which opens PIN or pattern creation, or first a one-time check of whichever
 * backup already exists, plus the fingerprint option. Each test seeds preferences through
 * PreferenceUtils, builds the starting activity and taps through. Screens.follow turns each
 * started intent into the next activity, and assertions check stored keys, toasts, shake
 * animations and what is started or finished. Preferences persist across the steps of one test, so
 * the order of puts, builds and taps matters.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.almefen.lock.screen.voicelockscreen.phone.password.activity.Screens.follow;
import static com.almefen.lock.screen.voicelockscreen.phone.password.activity.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupPasswordsTest {

    /**
     * One application context, used both to build screens and to read and write the preferences
     * the screens share.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with the overlay permission granted and a voice
     * password stored. The PIN-dot test turns the permission off again to see the settings screen
     * started.
     */
    @Before
    public void voicePasswordSet() {
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
    }

    /**
     * Taps the views in the order given, so a list of ids reads as a sequence of taps. Every id
     * must exist in the activity's layout, or findViewById returns null and the click throws.
     */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** Draws a pattern through the given dots (0..8, row by row) on the screen's pattern view. */
    private static void draw(Activity activity, int... dots) {
        // Idling the main looper first lets pending layout run, so the view has a real width
        // before it is divided into cells.
        shadowOf(Looper.getMainLooper()).idle();
        PatternLockView view = activity.findViewById(R.id.plv_pattern_patternlockview);
        // One cell is a third of the view's width, and the same value is used for both x and y.
        float cell = view.getWidth() / 3f;
        // The loop runs one step past the last dot. Step 0 is ACTION_DOWN on the first dot, the
        // middle steps are ACTION_MOVE, and the extra step is ACTION_UP on the last dot again,
        // because Math.min clamps the index. For dots 0,1,2,5 that gives DOWN at 0, MOVE at 1, 2
        // and 5, then UP at 5.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // A dot's centre is column dot % 3 and row dot / 3, each plus half a cell. Dot 5 is
            // column 2, row 1, so it is hit at (2.5 × cell, 1.5 × cell).
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (dot % 3 + .5f) * cell, (dot / 3 + .5f) * cell, 0));
        }
    }

    /**
     * Reads the tint of one PIN dot. The casts require the ImageView to carry a
     * PorterDuffColorFilter; with no filter set, the getColor call throws a NullPointerException.
     */
    private static int dotColor(Activity activity, int id) {
        return ((PorterDuffColorFilter) ((ImageView) activity.findViewById(id)).getColorFilter()).getColor();
    }

    /**
     * Four digits plus confirm only move to the second entry, which the button's "Confirm" label
     * shows. A matching second entry stores "1234", the toast must not echo it, and the
     * security-question screen is started for a result with what = "newPIN".
     */
    @Test
    public void pinIsEnteredTwiceFromTheBackupScreenThenTheQuestionIsAsked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.cl_main_backup_password);
        BackupActivity backup = follow(main, BackupActivity.class);
        click(backup, R.id.iv_backup_pin_pass);
        PinPasswordActivity pin = follow(backup, PinPasswordActivity.class);
        click(pin, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4, R.id.btn_pin_confirm);
        assertEquals("Confirm", text(pin, R.id.btn_pin_confirm));
        click(pin, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4, R.id.btn_pin_confirm);
        assertEquals("1234", PreferenceUtils.getString(app, "PinPassword"));
        assertFalse(ShadowToast.getTextOfLatestToast().contains("1234"));
        ShadowActivity.IntentForResult security = shadowOf(pin).getNextStartedActivityForResult();
        assertEquals(SecurityActivity.class.getName(), security.intent.getComponent().getClassName());
        assertEquals("newPIN", security.intent.getStringExtra("what"));
    }

    @Test
    public void patternIsDrawnTwiceAndWithAQuestionStoredTheScreensClose() {
        // An empty PIN with no pattern means there is no backup to check, so the chooser opens
        // pattern creation directly. Because a question and answer are already stored, no security
        // screen follows and both screens finish.
        PreferenceUtils.putString(app, "PinPassword", "");
        PreferenceUtils.putString(app, "backup_question", "q");
        PreferenceUtils.putString(app, "backup_answer", "fluffy");
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        click(backup, R.id.iv_backup_pattern_pass);
        PatternPasswordActivity pattern = follow(backup, PatternPasswordActivity.class);
        draw(pattern, 0, 1, 2, 5);
        click(pattern, R.id.btn_pattern_confirm);
        draw(pattern, 0, 1, 2, 5);
        click(pattern, R.id.btn_pattern_confirm);
        // The pattern is stored as its dot indexes joined in drawing order, so 0,1,2,5 becomes
        // "0125".
        assertEquals("0125", PreferenceUtils.getString(app, "pattern_code"));
        assertFalse(ShadowToast.getTextOfLatestToast().contains("0125"));
        assertNull(shadowOf(pattern).getNextStartedActivity());
        assertTrue(pattern.isFinishing() && backup.isFinishing());
    }

    @Test
    public void existingBackupIsCheckedBeforeItIsChanged() {
        PreferenceUtils.putString(app, "PinPassword", "1234");
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        click(backup, R.id.iv_backup_pattern_pass);
        OneTimeBackupActivity check = follow(backup, OneTimeBackupActivity.class);
        assertEquals("PIN Password", text(check, R.id.txt_one_titel));
        // The check runs as soon as the fourth digit is tapped; no confirm tap is needed.
        click(check, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_5);
        assertEquals("Wrong pass code", ShadowToast.getTextOfLatestToast());
        assertNotNull(check.findViewById(R.id.cl_pin_dot).getAnimation());
        click(check, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4);
        follow(check, PatternPasswordActivity.class);
        assertTrue(check.isFinishing());

        // Clears the PIN and stores a pattern, so the chooser now treats the pattern as the backup
        // to check.
        PreferenceUtils.putString(app, "PinPassword", "");
        PreferenceUtils.putString(app, "pattern_code", "0125");
        backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        click(backup, R.id.iv_backup_pin_pass);
        check = follow(backup, OneTimeBackupActivity.class);
        assertEquals("Pattern Password", text(check, R.id.txt_one_titel));
        // This differs from the stored "0125" only in its last dot, which is enough to be refused.
        draw(check, 0, 1, 2, 4);
        assertEquals("Please draw correct pattern", ShadowToast.getTextOfLatestToast());
        draw(check, 0, 1, 2, 5);
        follow(check, PinPasswordActivity.class);
        assertTrue(check.isFinishing());
    }

    @Test
    public void fingerprintNeedsABackupAndShareOffersTheStoreLink() {
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class).setup();
        BackupActivity backup = controller.get();
        click(backup, R.id.iv_backup_finger_pass);
        assertEquals("Please Set Pin or Pattern as Your Backup Password First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(backup).getNextStartedActivity());
        click(backup, R.id.main_remove_ads);
        Intent chooser = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        PreferenceUtils.putString(app, "PinPassword", "1234");
        // Pausing and resuming the same activity after the PIN is stored lets the screen see the
        // new backup before the next tap, which now opens the fingerprint screen.
        controller.pause().resume();
        click(backup, R.id.iv_backup_finger_pass);
        follow(backup, FingerPrintPasswordActivity.class);
    }

    @Test
    public void pinDotsNeedFourDigitsAndAMismatchShakesAndResets() {
        PreferenceUtils.putString(app, "pattern_code", "0125");
        PreferenceUtils.putString(app, "backup_question", "q");
        PreferenceUtils.putString(app, "backup_answer", "fluffy");
        // With the overlay permission off, the PIN screen starts the overlay-permission settings
        // page as soon as it opens.
        ShadowSettings.setCanDrawOverlays(false);
        PinPasswordActivity pin = Robolectric.buildActivity(PinPasswordActivity.class).setup().get();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(pin).getNextStartedActivity().getAction());
        int on = pin.getColor(R.color.selectPinDot), off = pin.getColor(R.color.unselectPinDot);
        // Three digits light dots 1 to 3; clear then turns off only the last one entered.
        click(pin, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9);
        assertEquals(on, dotColor(pin, R.id.iv_pin_dot_3));
        click(pin, R.id.btn_pin_clear);
        assertEquals(on, dotColor(pin, R.id.iv_pin_dot_2));
        assertEquals(off, dotColor(pin, R.id.iv_pin_dot_3));
        // Confirm with two digits entered is refused with a toast asking for four.
        click(pin, R.id.btn_pin_confirm);
        assertEquals("Please Enter Your 4 Digits Pin Password to Create Your Pin Password", ShadowToast.getTextOfLatestToast());
        // 7, 8 plus 0, 6 make four digits, 7806. Confirm accepts them as the first entry and
        // resets the dots for the second.
        click(pin, R.id.btn_pin_0, R.id.btn_pin_6, R.id.btn_pin_confirm);
        assertEquals(off, dotColor(pin, R.id.iv_pin_dot_1));
        // The second entry 7805 does not match: a toast, a shake of the dot row, all dots off, and
        // nothing stored.
        click(pin, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_0, R.id.btn_pin_5, R.id.btn_pin_confirm);
        assertEquals("Wrong Pin Password Please Enter Correct 4 Digit Pin Password", ShadowToast.getTextOfLatestToast());
        assertNotNull(pin.findViewById(R.id.cl_pin_dot).getAnimation());
        assertEquals(off, dotColor(pin, R.id.iv_pin_dot_4));
        assertEquals("", PreferenceUtils.getString(app, "PinPassword"));

        // The mismatch keeps the first entry, so entering 7806 again matches and is stored. Saving
        // the PIN empties the stored pattern, and with a question already present the screen
        // finishes without starting anything.
        click(pin, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_0, R.id.btn_pin_6, R.id.btn_pin_confirm);
        assertEquals("7806", PreferenceUtils.getString(app, "PinPassword"));
        assertEquals("", PreferenceUtils.getString(app, "pattern_code"));
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void shortPatternIsRefusedAndAMismatchShakesAndClearsAfterTwoSeconds() {
        PreferenceUtils.putString(app, "PinPassword", "1234");
        PatternPasswordActivity pattern = Robolectric.buildActivity(PatternPasswordActivity.class).setup().get();
        final int[] cleared = {0};
        // Counts the view's onCleared callbacks, so the test can time the automatic clear after a
        // mismatch.
        pattern.patternLockView.addPatternLockListener(new PatternLockViewListener() {
            public void onStarted() { }
            public void onProgress(List<PatternLockView.Dot> p) { }
            public void onComplete(List<PatternLockView.Dot> p) { }
            public void onCleared() { cleared[0]++; }
        });
        // Three dots are refused twice: once on completing the drawing and again, worded
        // differently, on confirm. The button stays at "Next".
        draw(pattern, 0, 1, 2);
        assertEquals("please connect minimum 4 dots to create your pattern", ShadowToast.getTextOfLatestToast());
        click(pattern, R.id.btn_pattern_confirm);
        assertEquals("Please connect minimum 4 dots to create your pattern.", ShadowToast.getTextOfLatestToast());
        assertEquals("Next", text(pattern, R.id.btn_pattern_confirm));

        // Two seconds of looper time lets any clear scheduled by the refused pattern run before
        // the next drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        draw(pattern, 0, 3, 6, 7);
        click(pattern, R.id.btn_pattern_confirm);
        assertEquals("Confirm", text(pattern, R.id.btn_pattern_confirm));
        // A mismatching second drawing starts a shake and schedules a clear 2000 ms later. Nothing
        // fires at 1900 ms, and exactly one clear has fired at 2000 ms.
        draw(pattern, 0, 3, 6, 8);
        int before = cleared[0];
        assertNotNull(pattern.patternLockView.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(before, cleared[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(before + 1, cleared[0]);
        // Confirm after the cleared mismatch only toasts, and the existing PIN is untouched.
        click(pattern, R.id.btn_pattern_confirm);
        assertEquals("Wrong pattern password please draw correct pattern password.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", PreferenceUtils.getString(app, "PinPassword"));

        // Redrawing the first pattern, 0367, matches. It is stored and the PIN is emptied, and
        // since no question is stored the security screen is requested with what = "newPIN".
        draw(pattern, 0, 3, 6, 7);
        click(pattern, R.id.btn_pattern_confirm);
        assertEquals("0367", PreferenceUtils.getString(app, "pattern_code"));
        assertEquals("", PreferenceUtils.getString(app, "PinPassword"));
        assertEquals("newPIN", shadowOf(pattern).getNextStartedActivityForResult().intent.getStringExtra("what"));
    }
}

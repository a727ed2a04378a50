/*
 * Drives the real lock screen end to end. A screen-off broadcast reaches LockScreenService, which
 * starts PreviewActivity, and the lock UI is found among the windows added through WindowManager,
 * not in the activity's content view. Tests then unlock it by voice, PIN, pattern, fingerprint or
 * the forgotten-password question, or check that wrong input keeps it locked. Every helper works
 * from the shared root field, so lockScreen must run first in each test. assertUnlocked and
 * assertLocked define the state each outcome must leave behind.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.service.LockScreenService;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.RippleBackground;
import com.andrognito.patternlockview.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by lockScreen; lifecycle calls on it pause, resume or tear down the lock screen.
     */
    private ActivityController<PreviewActivity> controller;
    /**
     * The lock window's top view; every lookup helper searches from it.
     */
    private View root;

    /** Screen off reaches the running lock service, whose receiver starts the lock screen. */
    private void lockScreen() {
        // The service must exist first, because its receiver is what answers the screen-off
        // broadcast.
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The activity the receiver started is rebuilt from its own intent, so its extras and
        // flags match.
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(PreviewActivity.class, started).setup();
        // Picks the window that contains the main lock layout; any other window is skipped.
        for (View view : views()) if (view.findViewById(R.id.cl_pre_main) != null) root = view;
        // A second drain runs work the activity posted while its window was being attached.
        idle();
    }

    private java.util.List<View> views() {
        // The shadow window manager lists every view added as a window, which is how the lock
        // overlay is reached.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        return wm.getViews();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks several views in a row with no looper drain between them.
     */
    private void press(int... ids) {
        for (int id : ids) root.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return root.findViewById(id).getVisibility();
    }

    /** The message box shows on screen: hiding it changes what is drawn at its inner corner. */
    private boolean messageShows() {
        View toast = root.findViewById(R.id.txt_toast);
        int[] rootAt = new int[2], toastAt = new int[2];
        root.getLocationInWindow(rootAt);
        toast.getLocationInWindow(toastAt);
        // Samples a point offset by 2 pixels into the message box's top-left corner, in root
        // coordinates, so it sits just inside the box.
        int x = toastAt[0] - rootAt[0] + 2, y = toastAt[1] - rootAt[1] + 2;
        // The two renders, shown and then hidden, differ only if the box really draws at that
        // point. This relies on the native graphics mode that the calling test turns on.
        int shown = pixel(x, y);
        toast.setVisibility(View.INVISIBLE);
        int hidden = pixel(x, y);
        // Restores visibility so the check leaves the screen as it found it.
        toast.setVisibility(View.VISIBLE);
        return shown != hidden;
    }

    private int pixel(int x, int y) {
        // Renders the whole root into a new bitmap on every call, so each sample reflects the
        // current visibility.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private void assertUnlocked() {
        // An unlock must remove the lock window, start the home screen, clear LockEnable and
        // finish the activity.
        assertFalse(views().contains(root));
        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(PreferenceUtils.getBoolean(app, "LockEnable"));
        assertTrue(controller.get().isFinishing());
    }

    private void assertLocked() {
        assertTrue(views().contains(root));
        // Locked means the window is still attached and LockEnable is still true.
        assertTrue(PreferenceUtils.getBoolean(app, "LockEnable"));
    }

    private void speak(String words) {
        Bundle results = new Bundle();
        // Recognizer results carry candidate phrases under RESULTS_RECOGNITION; one candidate is
        // fed to the latest recognizer the screen created.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    @Test
    public void screenOffOpensLockScreenAndSpokenPasswordUnlocks() {
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        PreferenceUtils.putString(app, "fontStyle2", "font_3.ttf");
        lockScreen();

        assertTrue(PreferenceUtils.getBoolean(app, "LockEnable"));
        assertTrue(text(R.id.txt_pre_time).matches("\\d\\d:\\d\\d"));
        assertFalse(text(R.id.txt_pre_date).isEmpty());
        assertNotNull(((android.widget.ImageView) root.findViewById(R.id.iv_main)).getDrawable());
        // The shadow typeface keeps its asset path as the family name, so the saved font file is
        // checked by that path.
        assertEquals("font/font_3.ttf", shadowOf(((TextView) root.findViewById(R.id.txt_pre_time)).getTypeface()).getFontDescription().getFamilyName());

        click(R.id.iv_voice_mic);
        assertEquals(View.VISIBLE, visibility(R.id.voice_progress_card));
        assertTrue(((RippleBackground) root.findViewById(R.id.rippleBackground)).isRippleAnimationRunning());
        Intent listening = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        // The recognizer is asked to listen in the device's default locale.
        assertEquals(Locale.getDefault().toLanguageTag(), listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Spoken as "Open SESAME" against the stored "open sesame", so the comparison ignores
        // case.
        speak("Open SESAME");
        assertUnlocked();
    }

    @Test
    public void settingsHideDateAndTimeAndShowPasswordHints() {
        PreferenceUtils.putBoolean(app, "DateAndTime", false);
        PreferenceUtils.putBoolean(app, "UnlockHint", true);
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        PreferenceUtils.putString(app, "PinPassword", "1234");
        lockScreen();
        assertEquals(View.INVISIBLE, visibility(R.id.txt_pre_time));
        assertEquals(View.INVISIBLE, visibility(R.id.txt_pre_date));
        // Hints show the first two characters of each password: "op" and "12".
        assertEquals("Password Hint :- op", text(R.id.txt_voice_pass_hint));
        assertEquals("Password Hint :- 12", text(R.id.txt_pin_pass_hint));
        assertEquals(View.VISIBLE, visibility(R.id.txt_voice_pass_hint));
    }

    @Test
    public void otherWordsAndRecognizerErrorsKeepItLocked() {
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        lockScreen();
        // With no backup saved, the backup icon leaves the voice lock in place.
        click(R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, visibility(R.id.cl_pre_voice));
        click(R.id.iv_voice_mic);
        // Words other than the password show the mismatch message and hide the listening card.
        speak("hello");
        assertEquals("Password do not match please try again.", text(R.id.txt_toast));
        assertEquals(View.GONE, visibility(R.id.voice_progress_card));

        click(R.id.iv_voice_mic);
        // A recognizer error shows its own text and a retry control, and the screen stays locked.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle();
        assertEquals("Network error", text(R.id.txt_google_voice_error));
        assertEquals(View.VISIBLE, visibility(R.id.txt_google_try));
        assertLocked();
    }

    @Test
    public void pinUnlocksWithRightDigitsAndShakesOnWrongOnes() {
        PreferenceUtils.putString(app, "PinPassword", "1234");
        lockScreen();
        click(R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, visibility(R.id.cl_pre_pin));

        // The check runs on the fourth digit: 1235 is rejected and the dot row shakes.
        press(R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_5);
        assertEquals("Wrong Pass code", text(R.id.txt_toast));
        assertNotNull(root.findViewById(R.id.cl_pin_dot).getAnimation());
        assertLocked();

        // The next four digits unlock, so the wrong entry must not carry over into this attempt.
        press(R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4);
        assertUnlocked();
    }

    /** Draws through the given dots (ids 0..8 of the 3x3 grid) with one finger. */
    private void draw(int... dots) {
        PatternLockView view = root.findViewById(R.id.plv_pattern_patternlockview);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot's centre lies at an odd sixth of the view. Dot 4 gives x = width*3/6 and y
            // = height*3/6; dot 5 gives x = width*5/6 at the same height.
            float x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // All events share one timestamp; the first touch is a down and the rest are moves.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting the finger at (0,0) ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void rightPatternUnlocks() {
        // The stored pattern is the dot ids in order, so "0124" matches draw(0, 1, 2, 4).
        PreferenceUtils.putString(app, "pattern_code", "0124");
        lockScreen();
        click(R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, visibility(R.id.cl_pre_pattern));
        draw(0, 1, 2, 4);
        assertUnlocked();
    }

    @Test
    public void wrongOrShortPatternShakesAndClearsAfterTwoSeconds() {
        PreferenceUtils.putString(app, "pattern_code", "0124");
        lockScreen();
        click(R.id.iv_pre_backup_pattern);
        PatternLockView view = root.findViewById(R.id.plv_pattern_patternlockview);
        // An array so the anonymous listener can change it; it records when the view clears the
        // pattern.
        boolean[] cleared = {false};
        view.addPatternLockListener(new com.andrognito.patternlockview.listener.PatternLockViewListener() {
            public void onStarted() {}
            public void onProgress(java.util.List<PatternLockView.Dot> p) {}
            public void onComplete(java.util.List<PatternLockView.Dot> p) {}
            public void onCleared() { cleared[0] = true; }
        });

        // Dot 5 instead of dot 4 is wrong, which gives the message and a shake animation.
        draw(0, 1, 2, 5);
        assertEquals("Please draw correct pattern.", text(R.id.txt_toast));
        assertNotNull(view.getAnimation());
        // Advancing the clock two seconds runs the delayed clear, which also hides the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(cleared[0]);
        assertEquals(View.GONE, visibility(R.id.txt_toast));

        // Three dots are below the minimum, which has a different message from a wrong pattern.
        draw(0, 1, 2);
        assertEquals("Please connect minimum 4 dots to create your pattern.", text(R.id.txt_toast));
        assertLocked();
    }

    @Test
    public void savedFingerprintScanUnlocks() {
        DeviceKeyStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Secure keyguard, detected hardware, one enrolled print and FingerPrintSave are all set
        // so the screen starts listening for a fingerprint.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        PreferenceUtils.putBoolean(app, "FingerPrintSave", true);
        lockScreen();

        // Four failures leave the message hidden; the fifth shows the lockout text.
        for (int i = 0; i < 4; i++) fingerprints.authenticationFails();
        idle();
        assertEquals(View.GONE, visibility(R.id.txt_toast));
        fingerprints.authenticationFails();
        idle();
        assertEquals("Too many attempts. Fingerprint sensor disabled.", text(R.id.txt_toast));
        // While paused, no scan is pending, so the shadow throws on a success. Resuming starts a
        // new scan, which a success then completes.
        controller.pause();
        assertThrows(IllegalStateException.class, fingerprints::authenticationSucceeds);
        controller.resume();
        fingerprints.authenticationSucceeds();
        idle();
        assertUnlocked();
    }

    @Test
    public void unlockPlaysSoundWhenSetAndLeavingRestartsStoppedService() {
        // Registers a 500 ms clip for the unlock sound's resource URI so the shadow player can
        // prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.unlock_sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        android.media.MediaPlayer[] played = {null};
        // Captures the player the screen creates, so its state can be checked after unlocking.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        PreferenceUtils.putBoolean(app, "UnlockSound", true);
        PreferenceUtils.putString(app, "PinPassword", "1234");
        lockScreen();
        // Forgets the services started while locking, so the later check sees only what leaving
        // starts.
        shadowOf(app).clearStartedServices();
        click(R.id.iv_pre_backup_pattern);
        press(R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4);
        assertTrue(played[0].isPlaying());

        // Tearing the activity down must start LockScreenService again.
        controller.pause().stop().destroy();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAsksStoredQuestionAndRightAnswerUnlocks() {
        // A stored question and answer make the forgot card ask that question instead of offering
        // a choice.
        PreferenceUtils.putInt(app, "backup item", 1);
        PreferenceUtils.putString(app, "backup_question", app.getString(R.string.fav_movie));
        PreferenceUtils.putString(app, "backup_answer", "titanic");
        lockScreen();
        click(R.id.iv_pre_forgot);
        assertEquals(View.VISIBLE, visibility(R.id.forgot_card));
        assertEquals(app.getString(R.string.fav_movie), text(R.id.tv_question));

        EditText answer = root.findViewById(R.id.et_enteranswer);
        // A wrong answer and a prefix of the right one both fail. Each clears the field and sets
        // an error, which is reset so the next round checks a new one.
        for (String wrong : new String[]{"avatar", "tit"}) {
            answer.setText(wrong);
            click(R.id.ln_submit);
            assertEquals("", answer.getText().toString());
            assertEquals("Doesn't match", String.valueOf(answer.getError()));
            answer.setError(null);
        }
        assertLocked();
        // Spaces and case are ignored: " Titanic " matches "titanic".
        answer.setText(" Titanic ");
        click(R.id.ln_submit);
        assertUnlocked();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forgotPasswordWithoutQuestionSavesNewOneAndUnlocks() {
        // With no question saved, the forgot card offers a spinner of questions.
        lockScreen();
        click(R.id.iv_pre_forgot);
        assertEquals(View.VISIBLE, visibility(R.id.spinner_d));
        // Checks that the message is really drawn, not just marked VISIBLE.
        assertTrue(messageShows());
        ((Spinner) root.findViewById(R.id.spinner_d)).setSelection(2);
        idle();
        EditText answer = root.findViewById(R.id.et_enteranswer);
        // A three-letter answer is rejected with the length message; the five-letter one below is
        // accepted.
        answer.setText("pie");
        click(R.id.ln_submit);
        assertEquals(app.getString(R.string.password_more_than_five), text(R.id.txt_toast));
        assertTrue(messageShows());
        assertLocked();

        answer.setText("pizza");
        click(R.id.ln_submit);
        // The chosen question, the answer and spinner position 2 are all saved before the screen
        // unlocks.
        assertEquals(app.getString(R.string.fav_food), PreferenceUtils.getString(app, "backup_question"));
        assertEquals("pizza", PreferenceUtils.getString(app, "backup_answer"));
        assertEquals(2, PreferenceUtils.getInt(app, "backup item"));
        assertUnlocked();
    }

    @Test
    public void cancelHidesForgotCard() {
        PreferenceUtils.putString(app, "backup_question", app.getString(R.string.fav_food));
        PreferenceUtils.putString(app, "backup_answer", "pizza");
        lockScreen();
        click(R.id.iv_pre_forgot);
        // Cancel hides the card and leaves the screen locked.
        click(R.id.ln_cancle);
        assertEquals(View.GONE, visibility(R.id.forgot_card));
        assertLocked();
    }

    @Test
    public void flashIconsSwitchTorchAndClockTicks() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        ShadowCameraManager shadowCameras = shadowOf(cameras);
        // One camera with id "0" gives the torch something to switch.
        shadowCameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        lockScreen();

        // Each flash icon toggles the torch and swaps itself for the other icon.
        click(R.id.iv_pre_flash_on);
        assertTrue(shadowCameras.getTorchMode("0"));
        assertEquals(View.GONE, visibility(R.id.iv_pre_flash_on));
        assertEquals(View.VISIBLE, visibility(R.id.iv_pre_flash_off));
        click(R.id.iv_pre_flash_off);
        assertFalse(shadowCameras.getTorchMode("0"));
        assertEquals(View.VISIBLE, visibility(R.id.iv_pre_flash_on));
        assertEquals(View.GONE, visibility(R.id.iv_pre_flash_off));

        TextView time = root.findViewById(R.id.txt_pre_time);
        // Blanking the clock and then advancing one second shows that it is refreshed on a timer,
        // not only set at start.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
    }
}

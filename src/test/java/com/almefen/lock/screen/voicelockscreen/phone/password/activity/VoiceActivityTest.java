/*
 * Exercises setting, changing and recovering the voice password with a faked speech recognizer.
 * device grants overlay and microphone access before every test, and installRecognizer registers a
 * recognition service so that a mic tap sends a recognize-speech request. speak answers that
 * request with chosen words. Setting a password takes speak, confirm, speak again and confirm, and
 * the result is stored under VoicePassword. With a password already stored, the main card opens
 * OneTimeBackupActivity, which must be passed by voice before changing it and which offers the
 * security question after three misses.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.almefen.lock.screen.voicelockscreen.phone.password.activity.Screens.follow;
import static com.almefen.lock.screen.voicelockscreen.phone.password.activity.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Without a service for RecognitionService.SERVICE_INTERFACE, the mic tap only reports that
     * none is selected and starts nothing, as the second test shows.
     */
    private void installRecognizer() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.example.recognizer";
        info.serviceInfo.name = "com.example.recognizer.Service";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    /** Taps the mic and answers the recognizer's request with the given words. */
    private static void speak(Activity activity, String... words) {
        activity.findViewById(R.id.iv_voice_mic).performClick();
        // Fails unless the tap started a request for a result that asks for the default locale's
        // language tag.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(Locale.getDefault().toLanguageTag(), request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Results come back as a list and the screens use its first entry, e.g. Open Sesame out of
        // Open Sesame and open sesami.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    private static void confirm(Activity activity) {
        activity.findViewById(R.id.btn_voice_confirm).performClick();
    }

    /**
     * With a voice password stored, the main card leads to the check screen instead of
     * VoiceActivity.
     */
    private OneTimeBackupActivity checkFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cl_main_voice_password).performClick();
        return follow(main, OneTimeBackupActivity.class);
    }

    @Test
    public void spokenTwiceSavesVoicePasswordAndOpensBackup() {
        installRecognizer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cl_main_voice_password).performClick();
        VoiceActivity voice = follow(main, VoiceActivity.class);
        speak(voice, "Open Sesame", "open sesami");
        assertEquals("Open Sesame", text(voice, R.id.txt_voice_user_pass));
        confirm(voice);
        // After the first confirm, the button reads Confirm and the error line asks for the words
        // a second time.
        assertEquals("Confirm", text(voice, R.id.btn_voice_confirm));
        assertEquals("Click Mick And Speek Your Voice Password again.", text(voice, R.id.txt_voice_error));
        // OPEN sesame matches Open Sesame, so matching ignores case, and the first spelling is the
        // one stored.
        speak(voice, "OPEN sesame");
        confirm(voice);

        assertEquals("Open Sesame", PreferenceUtils.getString(app, "VoicePassword"));
        assertFalse(ShadowToast.getTextOfLatestToast().contains("Open Sesame"));
        // No backup lock is set yet, so saving opens BackupActivity and closes the voice screen.
        follow(voice, BackupActivity.class);
        assertTrue(voice.isFinishing());
    }

    @Test
    public void nothingSpokenMismatchAndMissingRecognizer() {
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        voice.findViewById(R.id.iv_voice_mic).performClick();
        assertEquals("No selected voice recognition service", ShadowToast.getTextOfLatestToast());
        assertEquals("No selected voice recognition service", text(voice, R.id.txt_voice_error));
        // With no recognizer, both the toast and the error line say so, and no request goes out.
        assertNull(shadowOf(voice).getNextStartedActivityForResult());

        installRecognizer();
        // A confirm before anything is spoken asks for the password.
        confirm(voice);
        assertEquals("Please Click Mick And Speek Your Voice Password.", ShadowToast.getTextOfLatestToast());
        speak(voice, "open sesame");
        confirm(voice);
        // The first confirm takes open sesame, and a second confirm with nothing new spoken asks
        // for the repeat.
        confirm(voice);
        assertEquals("Please Click Mick And Speek to Confirm Your Voice Password.", ShadowToast.getTextOfLatestToast());
        speak(voice, "close sesame");
        confirm(voice);
        // close sesame differs from open sesame, so the error line reports it and nothing is
        // stored.
        assertEquals("Your Voice Password does not match please try again.", text(voice, R.id.txt_voice_error));
        assertEquals("", PreferenceUtils.getString(app, "VoicePassword"));

        // with a backup already set, confirming only closes the screen
        PreferenceUtils.putString(app, "pattern_code", "0124");
        voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        speak(voice, "abc");
        confirm(voice);
        speak(voice, "abc");
        confirm(voice);
        assertEquals("abc", PreferenceUtils.getString(app, "VoicePassword"));
        // The most recent start is still the second recognizer request, so no screen was opened
        // after saving.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(voice).getNextStartedActivity().getAction());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void changingVoicePasswordAsksForTheOldOne() {
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        PreferenceUtils.putString(app, "PinPassword", "1234");
        installRecognizer();
        OneTimeBackupActivity check = checkFromMain();
        assertEquals("Voice Password", text(check, R.id.txt_one_titel));
        // Open Sesame passes against the stored open sesame on one utterance, with no confirm, and
        // the check screen finishes and opens VoiceActivity.
        speak(check, "Open Sesame");
        assertTrue(check.isFinishing());

        VoiceActivity voice = follow(check, VoiceActivity.class);
        speak(voice, "new words");
        confirm(voice);
        speak(voice, "new words");
        confirm(voice);
        // A stored PinPassword acts as the backup lock here, so the new words are saved and the
        // screen just closes.
        assertEquals("new words", PreferenceUtils.getString(app, "VoicePassword"));
        assertTrue(voice.isFinishing());
    }

    @Test
    public void thirdWrongVoiceOffersForgotThroughTheSecurityQuestion() {
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        installRecognizer();
        OneTimeBackupActivity check = checkFromMain();
        View forgot = check.findViewById(R.id.btn_otb_forgot);
        // Wrong phrases count as misses: after two the forgot button is still GONE, and the third
        // one shows it.
        speak(check, "close sesame");
        speak(check, "close sesame");
        assertEquals("Password do not match please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, forgot.getVisibility());
        speak(check, "close sesame");
        assertEquals(View.VISIBLE, forgot.getVisibility());

        forgot.performClick();
        // With no question stored yet, forgot asks SecurityActivity to set one with what set to
        // newPIN, and a cancelled result draws the refusal toast.
        ShadowActivity.IntentForResult request = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(SecurityActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("newPIN", request.intent.getStringExtra("what"));
        shadowOf(check).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("You can not forget your password", ShadowToast.getTextOfLatestToast());

        // Once a question, an answer and a position are stored, forgot opens SecurityActivity in
        // forgot mode instead.
        PreferenceUtils.putString(app, "backup_question", app.getString(R.string.fav_movie));
        PreferenceUtils.putString(app, "backup_answer", "Alien");
        PreferenceUtils.putInt(app, "backup item", 1);
        forgot.performClick();
        request = shadowOf(check).getNextStartedActivityForResult();
        assertEquals("forgot", request.intent.getStringExtra("what"));
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_enteranswer)).setText("alien");
        ShadowDialog.getLatestDialog().findViewById(R.id.ln_submit).performClick();
        // alien passes against Alien, and handing the OK result back makes the check screen open
        // VoiceActivity and finish.
        shadowOf(check).receiveResult(request.intent, shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
        follow(check, VoiceActivity.class);
        assertTrue(check.isFinishing());
    }
}

/*
 * Drives the security-question screen through its dialog in three cases: newPIN reached from the
 * PIN screen, forgot with a stored question, and input that must be refused. open builds the
 * activity and idles the main looper so the dialog is up. choose and answer then act on whatever
 * dialog was shown last, by picking a spinner position or by typing an answer and tapping submit.
 * Outcomes are read from the activity's result code and intent and from what PreferenceUtils holds
 * afterwards.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SecurityActivity open(Intent intent) {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
        // Runs what setup queued on the main looper, so the dialog exists before dialog() looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return security;
    }

    private SecurityActivity open(String what) {
        return open(new Intent(app, SecurityActivity.class).putExtra("what", what));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(int position) {
        ((Spinner) dialog().findViewById(R.id.spinner_d)).setSelection(position);
        // The spinner's listener learns of the new position through the main looper, hence the
        // idle before answering.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(String text) {
        ((EditText) dialog().findViewById(R.id.et_enteranswer)).setText(text);
        dialog().findViewById(R.id.ln_submit).performClick();
    }

    @Test
    public void newQuestionIsAnsweredAndTheCallerStoresIt() {
        ShadowSettings.setCanDrawOverlays(true);
        PinPasswordActivity pin = Robolectric.buildActivity(PinPasswordActivity.class).setup().get();
        // Enters 2580 and confirms twice, once for the entry and once for the repeat, after which
        // the PIN screen asks for a security question.
        for (int i = 0; i < 2; i++) {
            for (int id : new int[] {R.id.btn_pin_2, R.id.btn_pin_5, R.id.btn_pin_8, R.id.btn_pin_0, R.id.btn_pin_confirm}) {
                pin.findViewById(id).performClick();
            }
        }
        // Building SecurityActivity from the very intent the PIN screen sent keeps whatever extras
        // the PIN screen put on it.
        ShadowActivity.IntentForResult request = shadowOf(pin).getNextStartedActivityForResult();
        SecurityActivity security = open(request.intent);
        // Position 2 is the fav_food question, as the stored text below shows, and picking it
        // enables the answer field.
        choose(2);
        assertTrue(dialog().findViewById(R.id.et_enteranswer).isEnabled());
        // The answer is padded on purpose: Pizza is stored, so the spaces are trimmed, and its
        // five letters pass the length check.
        answer(" Pizza ");

        assertTrue(security.isFinishing());
        Intent result = shadowOf(security).getResultIntent();
        assertEquals("set", result.getStringExtra("situation"));
        // The security screen stores the position itself, while the question and answer appear
        // only after the PIN screen gets the result.
        assertEquals(2, PreferenceUtils.getInt(app, "backup item"));
        shadowOf(pin).receiveResult(request.intent, shadowOf(security).getResultCode(), result);
        assertEquals(app.getString(R.string.fav_food), PreferenceUtils.getString(app, "backup_question"));
        assertEquals("Pizza", PreferenceUtils.getString(app, "backup_answer"));
        assertEquals("Lock set successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void storedQuestionIsShownAndOnlyTheRightAnswerPasses() {
        PreferenceUtils.putString(app, "backup_question", app.getString(R.string.lucky_number));
        PreferenceUtils.putString(app, "backup_answer", "Seven");
        PreferenceUtils.putInt(app, "backup item", 4);
        SecurityActivity security = open("forgot");
        assertEquals(app.getString(R.string.lucky_number), ((TextView) dialog().findViewById(R.id.tv_question)).getText().toString());
        // A wrong answer sets Doesn't match on the field, empties it and keeps the screen open.
        answer("eight");
        EditText field = dialog().findViewById(R.id.et_enteranswer);
        assertEquals("Doesn't match", field.getError());
        assertEquals("", field.getText().toString());
        assertFalse(security.isFinishing());
        // " sEVEN " passes against Seven, so the check trims and ignores case before comparing.
        answer(" sEVEN ");
        assertTrue(security.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(security).getResultCode());
        assertEquals("get", shadowOf(security).getResultIntent().getStringExtra("situation"));

        // A fresh instance cancelled through ln_cancle finishes with RESULT_CANCELED.
        security = open("forgot");
        dialog().findViewById(R.id.ln_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(security.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(security).getResultCode());
    }

    @Test
    public void missingQuestionEmptyAndShortAnswersAreRefusedAndClosingCancels() {
        SecurityActivity security = open("newPIN");
        answer("Pizza");
        assertEquals(app.getString(R.string.please_select_questions), ShadowToast.getTextOfLatestToast());
        choose(1);
        answer("");
        assertEquals(app.getString(R.string.please_enter_answer), ShadowToast.getTextOfLatestToast());
        // "Piz " is four characters even untrimmed, so it fails the length rule however it is
        // counted, while the five-letter Pizza passed in the first test.
        answer("Piz ");
        assertEquals(app.getString(R.string.password_more_than_five), ShadowToast.getTextOfLatestToast());
        assertFalse(security.isFinishing());

        // Cancelling the dialog itself also ends the screen with RESULT_CANCELED once the looper
        // runs the cancel.
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(security.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(security).getResultCode());
    }
}

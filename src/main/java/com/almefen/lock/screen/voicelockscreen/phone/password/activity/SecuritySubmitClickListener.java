/*
 * Handles the security dialog's submit button in two modes, told apart by whether the spinner is
 * visible. With the spinner shown, it checks a new question and answer and, for questionType
 * "newPIN", saves the spinner position and returns both as RESULT_OK. With it hidden, it compares
 * the typed answer with the stored backup_question and backup_answer preferences when questionType
 * is "forgot". A failed check only shows a toast and keeps the dialog open.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

class SecuritySubmitClickListener implements android.view.View.OnClickListener {

    SecuritySubmitClickListener(SecurityActivity securityActivity, Spinner spinner, String selectedQuestion[], Context context, EditText answer, Dialog dialog, TextView question) {
        activity = securityActivity;
        questionPreview = spinner;
        this.selectedQuestion = selectedQuestion;
        this.context = context;
        this.answer = answer;
        this.dialog = dialog;
        this.question = question;
    }

    public void onClick(View view) {
        if (questionPreview.getVisibility() == View.VISIBLE) {
            // The checks run in order, so a "none" question is reported before an empty answer.
            if (selectedQuestion[0].equals("none")) {
                Toast.makeText(context, R.string.please_select_questions, Toast.LENGTH_SHORT).show();
            } else if (answer.getText().toString().equals("")) {
                Toast.makeText(context, R.string.please_enter_answer, Toast.LENGTH_SHORT).show();
            } else if (answer.getText().toString().length() < 5) {
                // Length is counted before trimming, so "abcd" fails while " abcd" passes and
                // still returns just "abcd".
                Toast.makeText(context, R.string.password_more_than_five, Toast.LENGTH_SHORT).show();
            } else {
                // Clearing isFirstSelection first keeps SecurityDismissListener from replacing this
                // result with a cancel.
                activity.isFirstSelection = false;
                // Other questionType values pass the checks and clear isFirstSelection, but store
                // nothing and keep the dialog open.
                if (activity.questionType.equals("newPIN")) {
                    // SecurityDialogShowListener later maps this saved position to the question
                    // label.
                    PreferenceUtils.putInt(context, "backup item", activity.selectedIndex);
                    Intent intent = new Intent();
                    intent.putExtra("situation", "set");
                    intent.putExtra("question", selectedQuestion[0]);
                    intent.putExtra("answer", answer.getText().toString().trim());
                    // The caller receives the question and the trimmed answer.
                    activity.setResult(Activity.RESULT_OK, intent);
                    dialog.dismiss();
                    activity.finish();
                }
            }
        } else if (answer.getText().toString().equals("")) {
            Toast.makeText(context, R.string.please_enter_answer, Toast.LENGTH_SHORT).show();
        } else if (answer.getText().toString().length() < 5) {
            Toast.makeText(context, R.string.password_more_than_five, Toast.LENGTH_SHORT).show();
        } else if (activity.questionType.equals("forgot")) {
            // The question label and the trimmed answer are both compared ignoring case, so a
            // stored answer "Paris" accepts " paris ". Only "situation" = "get" is returned, not
            // the answer.
            if (question.getText().toString().equalsIgnoreCase(PreferenceUtils.getString(context, "backup_question")) && PreferenceUtils.getString(context, "backup_answer").equalsIgnoreCase(answer.getText().toString().trim())) {
                activity.isFirstSelection = false;
                Intent intent = new Intent();
                intent.putExtra("situation", "get");
                activity.setResult(Activity.RESULT_OK, intent);
                dialog.dismiss();
                activity.finish();
            } else {
                // On a mismatch the field's error is set and its text emptied, and the dialog
                // stays open for another try.
                answer.setError("Doesn't match");
                answer.setText("");
            }
        }
    }

    final SecurityActivity activity;
    final Spinner questionPreview;
    final String selectedQuestion[];
    final Context context;
    final EditText answer;
    final Dialog dialog;
    final TextView question;
}

/*
 * Checks the answer to a security question when the submit view is clicked, in one of two modes
 * chosen by whether the activity's question spinner is visible. With the spinner shown, it
 * requires a chosen question and an answer of at least five characters. Then, only in "newPIN"
 * mode, it stores the spinner position under "backup item" and passes the question and the trimmed
 * answer to saveSecurityAnswer. With the spinner hidden, in "forgot" mode, it compares the shown
 * question and the typed answer with the stored backup values, ignoring case.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Context;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

class AnswerSubmitListener implements View.OnClickListener {

    final Context context;
    final PreviewActivity activity;
    /**
     * Only index 0 is read; the value "none" means no question has been chosen.
     */
    final String[] selectedQuestion;

    AnswerSubmitListener(PreviewActivity previewActivity, String[] selectedQuestion, Context context) {
        this.activity = previewActivity;
        this.selectedQuestion = selectedQuestion;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A visible spinner means a question is being set up; a hidden one means a stored question
        // is being answered.
        if (this.activity.questionSpinner.getVisibility() == View.VISIBLE) {
            if (selectedQuestion[0].equals("none")) {
                this.activity.toastText.setVisibility(View.VISIBLE);
                this.activity.toastText.setText(R.string.please_select_questions);
                // Each failed check shows the toast text, posts hideToastRunnable to hide it after
                // 2000 ms, and returns without touching forgotCard.
                this.activity.toastHandler.postDelayed(this.activity.hideToastRunnable, 2000);
                return;
            }
            if (this.activity.answerEditText.getText().toString().equals("")) {
                this.activity.toastText.setVisibility(View.VISIBLE);
                this.activity.toastText.setText(R.string.please_enter_answer);
                this.activity.toastHandler.postDelayed(this.activity.hideToastRunnable, 2000);
                return;
            }
            // The empty check runs first so that empty input gets its own message. For example,
            // "abcd" (length 4) is rejected here and "abcde" passes.
            if (this.activity.answerEditText.getText().toString().length() < 5) {
                this.activity.toastText.setVisibility(View.VISIBLE);
                this.activity.toastText.setText(R.string.password_more_than_five);
                this.activity.toastHandler.postDelayed(this.activity.hideToastRunnable, 2000);
                return;
            }
            // Outside "newPIN" mode a valid answer is neither saved nor closes the card.
            if (!this.activity.securityMode.equals("newPIN")) {
                return;
            }
            PreferenceUtils.putInt(context, "backup item", this.activity.questionPosition);
            // The answer is trimmed here, after the length check has run on the untrimmed text.
            this.activity.saveSecurityAnswer(selectedQuestion[0], this.activity.answerEditText.getText().toString().trim());
        } else if (this.activity.answerEditText.getText().toString().equals("")) {
            this.activity.toastText.setVisibility(View.VISIBLE);
            this.activity.toastText.setText(R.string.please_enter_answer);
            this.activity.toastHandler.postDelayed(this.activity.hideToastRunnable, 2000);
            return;
        } else if (this.activity.answerEditText.getText().toString().length() < 5) {
            // In this branch a short answer is handled like a mismatch: the field gets an error
            // and is cleared.
            this.activity.answerEditText.setError("Doesn't match");
            this.activity.answerEditText.setText("");
            return;
        } else if (this.activity.securityMode.equals("forgot")) {
            // Both tests use equalsIgnoreCase: the shown question against stored
            // "backup_question", and stored "backup_answer" against the trimmed input.
            if (this.activity.questionText.getText().toString().equalsIgnoreCase(PreferenceUtils.getString(context, "backup_question")) && PreferenceUtils.getString(context, "backup_answer").equalsIgnoreCase(this.activity.answerEditText.getText().toString().trim())) {
                this.activity.dismissIfVisible();
            } else {
                this.activity.answerEditText.setError("Doesn't match");
                this.activity.answerEditText.setText("");
                return;
            }
        } else {
            return;
        }
        // Reached only after a save in "newPIN" mode or a match in "forgot" mode; every other path
        // returns earlier.
        this.activity.forgotCard.setVisibility(View.GONE);
    }
}

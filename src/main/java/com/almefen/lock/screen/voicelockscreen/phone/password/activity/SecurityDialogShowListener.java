/*
 * Sets up the security question dialog's views each time it appears, in one of two layouts picked
 * by state. In "forgot" mode the stored question label is shown, the spinner is hidden and the
 * buttons read cancel and verify. Any other state shows the question spinner and a submit button.
 * The label text comes from the "backup item" preference, which holds the spinner position
 * SecuritySubmitClickListener saved when the question was set.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

class SecurityDialogShowListener implements android.content.DialogInterface.OnShowListener {

    SecurityDialogShowListener(SecurityActivity securityActivity, EditText answer, TextView question, TextView answerText, String state, LinearLayout linearLayout, TextView favoriteText, Spinner questionListPreview, TextView instructionHead, TextView cancelButton,
            TextView dialogSubmitButton, Context context) {
        activity = securityActivity;
        this.answer = answer;
        this.question = question;
        this.answerText = answerText;
        this.state = state;
        this.linearLayout = linearLayout;
        this.favoriteText = favoriteText;
        this.questionListPreview = questionListPreview;
        this.instructionHead = instructionHead;
        this.cancelButton = cancelButton;
        this.dialogSubmitButton = dialogSubmitButton;
        this.context = context;
    }

    public void onShow(DialogInterface dialog) {
        // These three texts are reset on every show, in both modes.
        answer.setHint(R.string.answer_your_question);
        question.setText(R.string.questions);
        answerText.setText(R.string.answer);
        if (state.equals("forgot")) {
            linearLayout.setVisibility(View.VISIBLE);
            favoriteText.setVisibility(View.VISIBLE);
            questionListPreview.setVisibility(View.GONE);
            instructionHead.setText(R.string.provide_answer);
            // The answer is enabled again because SecurityQuestionSelectListener disables it when
            // spinner position 0 is chosen.
            answer.setEnabled(true);
            cancelButton.setText(R.string.cancel);
            dialogSubmitButton.setText(R.string.verify);
            // Each check reads the preference again. 0 sets fav_food and returns early; 1 gives
            // movie, 2 food, 3 actress, 4 lucky number and 5 born city. Any other value, such as
            // 6, leaves favoriteText with its previous text.
            if (PreferenceUtils.getInt(context, "backup item") == 0) {
                favoriteText.setText(R.string.fav_food);
                return;
            }
            if (PreferenceUtils.getInt(context, "backup item") == 1)
                favoriteText.setText(R.string.fav_movie);
            if (PreferenceUtils.getInt(context, "backup item") == 2)
                favoriteText.setText(R.string.fav_food);
            if (PreferenceUtils.getInt(context, "backup item") == 3)
                favoriteText.setText(R.string.fav_actress);
            if (PreferenceUtils.getInt(context, "backup item") == 4)
                favoriteText.setText(R.string.lucky_number);
            if (PreferenceUtils.getInt(context, "backup item") == 5)
                favoriteText.setText(R.string.born_city);
        } else {
            // Set mode hides the stored-question row and shows the spinner. The cancel button text
            // is not changed here, so it keeps whatever it had.
            linearLayout.setVisibility(View.GONE);
            favoriteText.setVisibility(View.GONE);
            questionListPreview.setVisibility(View.VISIBLE);
            instructionHead.setText(R.string.security_q);
            dialogSubmitButton.setText(R.string.submit);
        }
    }

    final SecurityActivity activity;
    final EditText answer;
    final TextView question;
    final TextView answerText;
    final String state;
    final LinearLayout linearLayout;
    final TextView favoriteText;
    final Spinner questionListPreview;
    final TextView instructionHead;
    final TextView cancelButton;
    final TextView dialogSubmitButton;
    final Context context;
}

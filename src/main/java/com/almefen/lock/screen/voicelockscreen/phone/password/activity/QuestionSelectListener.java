/*
 * Reacts to spinner selections only while the spinner is visible. It clears the answer, stores the
 * chosen text in selectedQuestion[0] and the position in questionPosition, and enables or disables
 * the answer field.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;
import android.widget.AdapterView;

class QuestionSelectListener implements AdapterView.OnItemSelectedListener {
    final PreviewActivity activity;
    final String[] selectedQuestion;

    QuestionSelectListener(PreviewActivity previewActivity, String[] selectedQuestion) {
        this.activity = previewActivity;
        this.selectedQuestion = selectedQuestion;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.questionSpinner.getVisibility() == View.VISIBLE) {
            activity.answerEditText.getText().clear();
            selectedQuestion[0] = (String) parent.getItemAtPosition(position);
            // The spinner position is kept in questionPosition and later saved as "backup item".
            activity.questionPosition = position;
            // Position 0 is the placeholder entry: the field is disabled and the text stored above
            // is replaced by "none", the value AnswerSubmitListener checks for.
            if (position == 0) {
                activity.answerEditText.setEnabled(false);
                selectedQuestion[0] = "none";
                return;
            }
            activity.answerEditText.setEnabled(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

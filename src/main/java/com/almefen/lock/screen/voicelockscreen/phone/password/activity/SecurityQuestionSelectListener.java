/*
 * Spinner listener for choosing a security question. It records the chosen text in the shared
 * one-element selectedQuestion array and the position in activity.selectedIndex.
 * SecuritySubmitClickListener later reads both.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

class SecurityQuestionSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    SecurityQuestionSelectListener(SecurityActivity securityActivity, Spinner spinner, EditText answer, String selectedQuestion[]) {
        activity = securityActivity;
        questionPreview = spinner;
        this.answer = answer;
        this.selectedQuestion = selectedQuestion;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections are ignored while the spinner is hidden, as in forgot mode, so the answer
        // being verified is not wiped.
        if (questionPreview.getVisibility() == View.VISIBLE) {
            answer.getText().clear();
            selectedQuestion[0] = (String) parent.getItemAtPosition(position);
            activity.selectedIndex = position;
            // Position 0 is a placeholder: the answer field is disabled and "none" is stored,
            // which the submit handler rejects.
            if (position == 0) {
                answer.setEnabled(false);
                selectedQuestion[0] = "none";
            } else {
                answer.setEnabled(true);
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    final SecurityActivity activity;
    final Spinner questionPreview;
    final EditText answer;
    final String selectedQuestion[];
}

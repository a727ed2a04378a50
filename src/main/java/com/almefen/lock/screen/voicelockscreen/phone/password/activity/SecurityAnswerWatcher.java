/*
 * Text watcher for the security dialog that recolors the answer label on each edit of the answer
 * field. Only onTextChanged does any work.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

class SecurityAnswerWatcher implements TextWatcher {

    SecurityAnswerWatcher(SecurityActivity securityActivity, EditText answer, TextView answerText, Context context) {
        activity = securityActivity;
        this.answer = answer;
        this.answerText = answerText;
        this.context = context;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the answer EditText, not from s. Both branches apply
        // R.color.white, so "ab" (length 2) and "abc" (length 3) end with the same color.
        if (answer.getText().toString().length() > 2) {
            answerText.setTextColor(context.getResources().getColor(R.color.white));
            return;
        } else {
            answerText.setTextColor(context.getResources().getColor(R.color.white));
            return;
        }
    }

    final SecurityActivity activity;
    final EditText answer;
    final TextView answerText;
    final Context context;
}

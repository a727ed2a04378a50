/*
 * Click handler that empties the answer EditText passed in by clearing its Editable in place. The
 * SecurityActivity reference is held but not read here.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;
import android.widget.EditText;

class SecurityClearAnswerListener implements android.view.View.OnClickListener {

    SecurityClearAnswerListener(SecurityActivity securityActivity, EditText answer) {
        activity = securityActivity;
        this.answer = answer;
    }

    public void onClick(View view) {
        answer.getText().clear();
    }

    final SecurityActivity activity;
    final EditText answer;
}

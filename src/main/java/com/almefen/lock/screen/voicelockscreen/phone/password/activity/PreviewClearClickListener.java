/*
 * Click handler that empties PreviewActivity's answerEditText by clearing its Editable in place,
 * rather than setting new text.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;

class PreviewClearClickListener implements android.view.View.OnClickListener {

    PreviewClearClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    public void onClick(View view) {
        activity.answerEditText.getText().clear();
    }

    final PreviewActivity activity;
}

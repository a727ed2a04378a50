/*
 * Click handler that empties the activity's answer field and hides forgotCard, without any
 * validation or saving.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;

class ClearAnswerListener implements View.OnClickListener {
    final PreviewActivity activity;

    ClearAnswerListener(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.answerEditText.setText("");
        this.activity.forgotCard.setVisibility(View.GONE);

    }
}

/*
 * Text watcher on PreviewActivity's answer field that recolors submitText after each change. The
 * before and after hooks are empty.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

class PreviewTextColorWatcher implements TextWatcher {

    PreviewTextColorWatcher(PreviewActivity previewActivity, Context context) {
        activity = previewActivity;
        this.context = context;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the whole field, not from s. Both branches apply the white color
        // resource, so "ab" and "abc" both give white.
        if (activity.answerEditText.getText().toString().length() > 2) {
            activity.submitText.setTextColor(context.getResources().getColor(R.color.white));
            return;
        } else {
            activity.submitText.setTextColor(context.getResources().getColor(R.color.white));
            return;
        }
    }

    final PreviewActivity activity;
    final Context context;
}

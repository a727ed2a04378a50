/*
 * Gson TypeToken that captures the String[] type, so Gson can turn JSON into a string array.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.google.gson.reflect.TypeToken;

class PreviewArrayHolder extends TypeToken<String[]> {

    final PreviewActivity activity;

    PreviewArrayHolder(PreviewActivity previewActivity) {
        activity = previewActivity;
    }
}

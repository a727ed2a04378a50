package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

/**
 * Typed on String arrays; keeps the preview activity it was created with.
 */
class PreviewArrayHolder extends c.d.d.c.a_2<String[]> {

    final PreviewActivity activity;

    PreviewArrayHolder(PreviewActivity previewActivity) {
        activity = previewActivity;
    }
}

/*
 * Adds nothing to PermissionOkListener; it only narrows the constructor's argument to
 * BackgroundActivity.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

/**
 * "OK" of the "Permissions Required" dialog (storage): opens this app's settings page, as
 * PermissionOkListener does.
 */
class PermissionDialogOkListener extends PermissionOkListener {

    PermissionDialogOkListener(BackgroundActivity activity) {
        super(activity);
    }
}

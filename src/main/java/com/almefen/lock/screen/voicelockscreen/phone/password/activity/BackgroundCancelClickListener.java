/*
 * Dialog button handler that shows a short android "no" toast. It then calls showSelected or
 * hideSelections, depending on the activity's selectedDrawable.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class BackgroundCancelClickListener implements android.content.DialogInterface.OnClickListener {

    BackgroundCancelClickListener(BackgroundActivity backgroundActivity) {
        activity = backgroundActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
        int selectedDrawable = activity.selectedDrawable;
        // Zero means no built-in drawable is stored, so the selection marks are hidden. Any other
        // id marks that drawable again.
        if (selectedDrawable != 0)
            activity.showSelected(selectedDrawable);
        else
            activity.hideSelections();
    }

    final BackgroundActivity activity;
}

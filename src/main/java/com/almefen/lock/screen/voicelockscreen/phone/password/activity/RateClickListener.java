/*
 * Sends the user to this app's store listing, trying the market: scheme first.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Rate button of the policy screen. It opens this app's store page in the market app, or in the
 * browser when no app handles market: links.
 */
class RateClickListener implements View.OnClickListener {
    final PolicyActivity activity;

    RateClickListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // startActivity throws ActivityNotFoundException when no installed app handles market:
        // URIs, and the catch then retries with the https listing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // The same listing as an https page, which a browser can open.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}

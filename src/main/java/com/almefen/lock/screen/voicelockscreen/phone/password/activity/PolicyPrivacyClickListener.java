/*
 * Opens the privacy policy page with a VIEW intent for whatever app can display it. If no app can
 * handle the intent, it shows a long toast asking for a browser and prints the stack trace instead
 * of crashing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PolicyPrivacyClickListener implements View.OnClickListener {
    final PolicyActivity policyActivity;

    PolicyPrivacyClickListener(PolicyActivity policyActivity) {
        this.policyActivity = policyActivity;
    }

    public void onClick(View view) {
        try {
            policyActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app-policy.example/2019/10/privacy-policy.html")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(policyActivity, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}

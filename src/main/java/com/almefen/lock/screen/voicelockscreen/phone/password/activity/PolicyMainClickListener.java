/*
 * Opens MainActivity from the policy screen when the attached view is clicked, using the held
 * PolicyActivity as the launching context.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Intent;
import android.view.View;

class PolicyMainClickListener implements View.OnClickListener {
    final PolicyActivity policyActivity;

    PolicyMainClickListener(PolicyActivity policyActivity) {
        this.policyActivity = policyActivity;
    }

    public void onClick(View view) {
        policyActivity.startActivity(new Intent(policyActivity, MainActivity.class));
    }
}

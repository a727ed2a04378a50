/*
 * Checks the start screen's buttons under Robolectric. Start opens MainActivity; the policy, rate
 * and share buttons fire view and chooser intents, the store ones built from the package name.
 * When no browser can open the policy, a toast is shown instead of a crash.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void buttonsOpenMainPolicyStoreAndShare() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // Each getNextStartedActivity call pops one intent, so the checks below must follow the
        // click order.
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.policy).performClick();
        assertEquals("https://app-policy.example/2019/10/privacy-policy.html", shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.rate).performClick();
        // The store link is built from the package name, so it follows any change of application
        // id.
        assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    @Test
    public void privacyPolicyWithoutBrowserToasts() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // Makes startActivity throw ActivityNotFoundException when no activity matches, so the
        // policy button's failure path runs and shows its toast.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(R.id.policy).performClick();
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast());
    }
}

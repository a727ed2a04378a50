/*
 * Checks the settings screen, which has three toggles, a share button and two rows that open other
 * screens. Each toggle is drawn as a check image and an uncheck image whose visibility swaps, and
 * it is kept as a boolean under DateAndTime, UnlockHint or UnlockSound. The share button wraps a
 * send intent in a chooser unless ads are removed, and the rows open the background and font style
 * screens. Opening a second instance shows that the toggles are read back from preferences when
 * the screen starts.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * On means check VISIBLE and uncheck INVISIBLE, and off is the reverse; the screen hides with
     * INVISIBLE, not GONE.
     */
    private static void assertChecked(SettingsActivity screen, int check, int uncheck, boolean on) {
        assertEquals(on ? View.VISIBLE : View.INVISIBLE, screen.findViewById(check).getVisibility());
        assertEquals(on ? View.INVISIBLE : View.VISIBLE, screen.findViewById(uncheck).getVisibility());
    }

    @Test
    public void togglesShowAndKeepTheirStateAcrossReopening() {
        SettingsActivity screen = open();
        // Never set: the date and time show, hint and sound are off.
        assertChecked(screen, R.id.iv_setting_date_time_check, R.id.iv_setting_date_time_uncheck, true);
        assertChecked(screen, R.id.iv_setting_unlockhint_check, R.id.iv_setting_unlockhint_uncheck, false);
        assertChecked(screen, R.id.iv_setting_unlocksound_check, R.id.iv_setting_unlocksound_uncheck, false);

        // One tap on each row flips every toggle from its default, so date and time goes off while
        // hint and sound go on.
        screen.findViewById(R.id.ll_setting_date_time).performClick();
        screen.findViewById(R.id.ll_setting_unlockhint).performClick();
        screen.findViewById(R.id.ll_setting_unlocksound).performClick();
        assertFalse(PreferenceUtils.getBoolean(app, "DateAndTime"));
        // A false read could also mean the key was never written, and contains shows that off was
        // stored.
        assertTrue(PreferenceUtils.contains(app, "DateAndTime"));
        assertTrue(PreferenceUtils.getBoolean(app, "UnlockHint"));
        assertTrue(PreferenceUtils.getBoolean(app, "UnlockSound"));

        SettingsActivity reopened = open();
        assertChecked(reopened, R.id.iv_setting_date_time_check, R.id.iv_setting_date_time_uncheck, false);
        assertChecked(reopened, R.id.iv_setting_unlockhint_check, R.id.iv_setting_unlockhint_uncheck, true);
        assertChecked(reopened, R.id.iv_setting_unlocksound_check, R.id.iv_setting_unlocksound_uncheck, true);

        // A second tap turns the hint off again and writes false, so taps toggle rather than only
        // set.
        reopened.findViewById(R.id.ll_setting_unlockhint).performClick();
        assertChecked(reopened, R.id.iv_setting_unlockhint_check, R.id.iv_setting_unlockhint_uncheck, false);
        assertFalse(PreferenceUtils.getBoolean(app, "UnlockHint"));
    }

    @Test
    public void shareBackgroundAndFontStyleOpenTheirScreens() {
        SettingsActivity screen = open();
        screen.findViewById(R.id.iv_more_apps).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries this app's package id in its store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));

        screen.findViewById(R.id.ll_setting_background).performClick();
        // Each row starts its own screen, read as the most recently started intent.
        assertEquals(BackgroundActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ll_setting_fontstyle).performClick();
        assertEquals(FontStyleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDoesNothingOnceAdsAreRemoved() {
        // Set before opening, is_ads_removed makes the share tap start nothing.
        PreferenceUtils.putBoolean(app, "is_ads_removed", true);
        SettingsActivity screen = open();
        screen.findViewById(R.id.iv_more_apps).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

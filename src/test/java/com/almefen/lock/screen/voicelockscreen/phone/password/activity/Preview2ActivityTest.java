/*
 * Checks the static lock-screen preview. It must reflect the saved background, clock font, date
 * and time visibility and password hints. Its icons switch between the voice panel and whichever
 * backup panel was saved. Each test writes preferences through PreferenceUtils before building
 * Preview2Activity, because the screen reads them during setup. Robolectric resets them between
 * tests, so each test starts from the defaults.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Preview2ActivityTest {

    /**
     * Holds the generated background picture; the folder is deleted after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Preview2Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(Preview2Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Loads a typeface from the app's font assets, to compare with the one set on the clock.
     */
    private Typeface font(String file) {
        return Typeface.createFromAsset(app.getAssets(), "font/" + file);
    }

    /**
     * Reads the resource id the background drawable was created from; this tells a preset
     * background apart from a gallery picture.
     */
    private static int backgroundResource(Preview2Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_main)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewFromHomeShowsTheChosenBackgroundClockFontAndHints() throws Exception {
        // An 8x8 red PNG is written to a real file so the screen has a picture to decode from the
        // stored path.
        File picture = folder.newFile("bg.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceUtils.putString(app, "selectedImageUri", picture.getPath());
        PreferenceUtils.putString(app, "VoicePassword", "hello");
        PreferenceUtils.putString(app, "PinPassword", "1234");
        PreferenceUtils.putBoolean(app, "UnlockHint", true);
        PreferenceUtils.putString(app, "fontStyle2", "font_3.ttf");

        // Both passwords are saved, so the home screen's preview card starts Preview2Activity. Its
        // intent is reused to build the screen the way the app itself would.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cl_main_preview).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Preview2Activity.class.getName(), next.getComponent().getClassName());
        Preview2Activity screen = Robolectric.buildActivity(Preview2Activity.class, next).setup().get();

        ImageView background = screen.findViewById(R.id.iv_main);
        // The shadow bitmap records the path it was decoded from, which shows the stored path was
        // used.
        assertEquals(picture.getPath(), shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromPath());
        assertEquals(View.VISIBLE, visibility(screen, R.id.txt_pre_time));
        assertEquals(View.VISIBLE, visibility(screen, R.id.txt_pre_date));
        // The time is checked only as two digit pairs because the test cannot control the clock.
        // The date is compared using the same pattern and the default locale.
        assertTrue(text(screen, R.id.txt_pre_time).matches("\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd").format(new Date()), text(screen, R.id.txt_pre_date));
        assertEquals(font("font_3.ttf"), ((TextView) screen.findViewById(R.id.txt_pre_time)).getTypeface());
        assertEquals(View.VISIBLE, visibility(screen, R.id.txt_voice_pass_hint));
        // Hints show the first two characters of each password: "hello" gives "he" and "1234"
        // gives "12".
        assertEquals("Password Hint :- he", text(screen, R.id.txt_voice_pass_hint));
        assertEquals("Password Hint :- 12", text(screen, R.id.txt_pin_pass_hint));

        // With a PIN saved, the backup icon swaps the voice panel for the PIN panel and shows the
        // voice icon so the user can switch back.
        screen.findViewById(R.id.iv_pre_backup_pattern).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.cl_pre_pin));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.cl_pre_voice));
        assertEquals(View.VISIBLE, visibility(screen, R.id.iv_pre_voice));
        screen.findViewById(R.id.iv_pre_voice).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.cl_pre_voice));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.cl_pre_pin));
        assertEquals(View.VISIBLE, visibility(screen, R.id.iv_pre_backup_pattern));
    }

    @Test
    public void settingsOffHideDateAndHintsAndAPatternBackupShowsThePattern() {
        // Date and time and the hints are switched off, and no font is stored, so the clock falls
        // back to helvetica_bold.ttf.
        PreferenceUtils.putBoolean(app, "DateAndTime", false);
        PreferenceUtils.putBoolean(app, "UnlockHint", false);
        PreferenceUtils.putString(app, "VoicePassword", "hello");
        PreferenceUtils.putString(app, "pattern_code", "0125");
        Preview2Activity screen = Robolectric.buildActivity(Preview2Activity.class).setup().get();

        assertEquals(View.INVISIBLE, visibility(screen, R.id.txt_pre_time));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.txt_pre_date));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.txt_voice_pass_hint));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.txt_pattern_pass_hint));
        assertEquals(font("helvetica_bold.ttf"), ((TextView) screen.findViewById(R.id.txt_pre_time)).getTypeface());

        // A saved pattern makes the backup icon open the pattern panel and hide the other two.
        screen.findViewById(R.id.iv_pre_backup_pattern).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.cl_pre_pattern));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.cl_pre_pin));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.cl_pre_voice));
    }

    @Test
    public void withoutAGalleryImageThePresetShowsAndWithoutAnyChoicePre2() {
        // No gallery path is stored, so the preset resource id saved here becomes the background.
        PreferenceUtils.putInt(app, "selectedImagebyPosition", R.drawable.pre_7);
        assertEquals(R.drawable.pre_7, backgroundResource(Robolectric.buildActivity(Preview2Activity.class).setup().get()));

        // Zero means no preset was chosen, so pre_2 is used instead. The preference persists
        // within one test, which is why it is overwritten here.
        PreferenceUtils.putInt(app, "selectedImagebyPosition", 0);
        assertEquals(R.drawable.pre_2, backgroundResource(Robolectric.buildActivity(Preview2Activity.class).setup().get()));
    }
}

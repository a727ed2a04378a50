/*
 * Verifies the font picker reached from settings. It shows six rows, and row i shows the digits 0
 * to 9 in the typeface from asset font/font_(i+1).ttf, labelled with that number. A filled heart
 * marks the saved choice. Tapping a heart stores the choice under three preference keys and closes
 * the screen.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontStyleActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static RecyclerView rows(FontStyleActivity screen) {
        // Idling lets the RecyclerView lay out and bind its rows. findViewHolderForAdapterPosition
        // returns null for rows that are not bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.rc_number);
    }

    /**
     * A heart counts as filled when its drawable was created from R.drawable.fill.
     */
    private static boolean filled(View row) {
        ImageView heart = row.findViewById(R.id.img_un_fav);
        return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.fill;
    }

    @Test
    public void rowsShowTheDigitsInEachFontAndTheHeartSavesTheChoice() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_setting_fontstyle).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        FontStyleActivity screen = Robolectric.buildActivity(FontStyleActivity.class, next).setup().get();

        RecyclerView list = rows(screen);
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView digits = row.findViewById(R.id.textView);
            assertEquals("0123456789", digits.getText().toString());
            assertEquals(Typeface.createFromAsset(app.getAssets(), "font/font_" + (i + 1) + ".ttf"), digits.getTypeface());
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.number)).getText().toString());
            // With no saved position, only the first row, index 0, is filled.
            assertEquals(i == 0, filled(row));
        }

        // Row 3 holds font 4. Its file name goes to fontStyle2, the number and file name go to
        // "number" as a JSON array, and the zero-based index 3 goes to position.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img_un_fav).performClick();
        assertEquals("font_4.ttf", PreferenceUtils.getString(app, "fontStyle2"));
        assertEquals("[\"4\",\"font_4.ttf\"]", PreferenceUtils.getString(app, "number"));
        assertEquals(3, PreferenceUtils.getInt(app, "position"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSavedFontIsFilledOnReopening() {
        // A saved position of 4 fills the fifth row and no other.
        PreferenceUtils.putInt(app, "position", 4);
        RecyclerView list = rows(Robolectric.buildActivity(FontStyleActivity.class).setup().get());
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 4, filled(list.findViewHolderForAdapterPosition(i).itemView));
        }
    }
}

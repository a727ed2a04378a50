/*
 * Drives the app's start without a device: it resolves the launcher activity from the manifest,
 * builds it through Robolectric, then follows each activity the current top starts if it belongs
 * to this package. Looper time moves one second per round, so delayed posts such as the splash
 * hand-off fire. The screen left on top is dumped as text and as a PNG under target.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (not a test: Surefire's patterns skip it).
 * Run: mvn -q test -Dtest=LaunchApp -Dfirebase.database.file=sample/database.json
 * It starts the launcher activity as a device would, runs the main looper until the splash has
 * handed over, then prints the texts of the screen on top and saves its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity answering MAIN with LAUNCHER for this package; get(0) throws if the
        // manifest declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Makes the intent explicit, since start reads the class from getComponent.
        launcher.setClassName(app, info.activityInfo.name);
        Activity top = start(launcher);
        Intent next;
        // At most ten rounds, ten seconds of looper time, which covers waits like the splash's two
        // seconds.
        for (int second = 0; second < 10 && top != null; second++) {
            Thread.sleep(100); // lets the image loader's own threads run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Drains every intent the top started this round; because top is replaced inside the
            // loop, a chain of hand-offs is followed in the same round.
            while ((next = shadowOf(top).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith(app.getPackageName())) {
                    top = start(next);
                } else {
                    System.out.println("Asked the device for: " + next);
                }
            }
        }
        // Runs tasks already due, so the last screen has settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = top.getWindow().getDecorView();
        System.out.println("Screen on top: " + top.getClass().getName());
        printTexts(root);
        // createBitmap rejects a zero width or height, so an unmeasured root still gets a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent; setup() takes the activity through create, start,
        // resume and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, since the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

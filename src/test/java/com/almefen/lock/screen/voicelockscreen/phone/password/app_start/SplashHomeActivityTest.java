/*
 * Tests the home screen that follows the splash. database writes entries under data_mbcp to a
 * temporary JSON file and names that file in the system property the database replacement reads.
 * image writes a small real PNG so the entries have pictures to load. home builds the screen,
 * idles the main looper so the read lands, and drops the first intent the screen starts. The tests
 * then cover the grid of other apps, the start button's camera permission and promo dialog, the
 * denial paths, and the back dialog's rate, no and yes choices.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.ExitActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.PolicyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {
    /**
     * Prefix of every store link; an entry whose link is this prefix plus the app's own package is
     * left out.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Built by plain concatenation, so the values must not contain quotes or backslashes.
     */
    private String entry(String name, String image, String playurl) {
        return "{\"name\":\"" + name + "\",\"imgurl\":\"" + image + "\",\"playurl\":\"" + playurl + "\"}";
    }

    /** Points the database replacement at a file whose data_mbcp holds the given entries. */
    private void database(String... entries) throws Exception {
        // Keys are the indexes as strings, e.g. two entries give {"data_mbcp":{"0":a,"1":b}}, and
        // no entries give an empty object.
        StringBuilder json = new StringBuilder("{\"data_mbcp\":{");
        for (int i = 0; i < entries.length; i++) {
            json.append(i == 0 ? "" : ",").append("\"").append(i).append("\":").append(entries[i]);
        }
        File file = folder.newFile();
        Files.write(file.toPath(), json.append("}}").toString().getBytes("UTF-8"));
        // The property is JVM-wide, so every test sets it before home() builds the screen.
        System.setProperty("firebase.database.file", file.getPath());
    }

    private String image() throws Exception {
        // nanoTime keeps the names unique, since newFile fails on a name that already exists.
        File file = folder.newFile("ad" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As a file URI, the entry's imgurl loads from disk.
        return Uri.fromFile(file).toString();
    }

    private SplashHomeActivity home() {
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        // Runs what setup queued on the main looper, so the views show the result of the read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getNextStartedActivity(); // Dexter's storage request
        return activity;
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void promoGridShowsOtherAppsAndOpensTheTappedOne() throws Exception {
        // This app's own store link, which the grid must skip.
        String self = STORE + RuntimeEnvironment.getApplication().getPackageName();
        database(entry("Notes", image(), STORE + "notes"), entry("Self", image(), self), entry("Camera", image(), STORE + "camera"));
        SplashHomeActivity activity = home();

        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutad).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.list_ads_app);
        // Three columns and two items, since Self is dropped, kept in file order as Notes and then
        // Camera.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Notes", ((TextView) first.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Camera", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        // Polls up to 100 rounds, at most two seconds of real sleep and ten seconds of looper
        // time, until the first image frame shows.
        for (int i = 0; i < 100 && first.findViewById(R.id.fl_ad_image).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20); // Picasso decodes on its own threads and batches its replies
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_ad_image).getVisibility());

        // Tapping the image opens the entry's playurl with ACTION_VIEW.
        first.findViewById(R.id.iv_ad_image).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "notes", open.getDataString());
    }

    @Test
    public void failedReadLeavesTheSpinner() {
        // A missing file makes the read fail, so the progress bar stays and the ad layout stays
        // GONE.
        System.setProperty("firebase.database.file", new File(folder.getRoot(), "missing.json").getPath());
        SplashHomeActivity activity = home();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loutad).getVisibility());
    }

    @Test
    public void startAsksForCameraThenShowsPromoWhoseButtonsOpenItOrGoOn() throws Exception {
        database(entry("Notes", image(), STORE + "notes"));
        SplashHomeActivity activity = home();
        ShadowActivity shadow = shadowOf(activity);

        // Without camera permission, the tap only requests it, with code 1.
        activity.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With permission granted, the same tap shows the promo dialog for the first remaining
        // entry.
        activity.findViewById(R.id.start).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("Notes", ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString());
        // Download and the image both open the store page and leave the dialog up for the next
        // tap.
        click(promo, R.id.btn_download);
        assertEquals(STORE + "notes", shadow.getNextStartedActivity().getDataString());
        click(promo, R.id.iv_ad_image);
        assertEquals(STORE + "notes", shadow.getNextStartedActivity().getDataString());

        // Cancel closes the promo and goes on to PolicyActivity with the right_in slide.
        click(promo, R.id.btn_cancel);
        assertFalse(promo.isShowing());
        assertEquals(PolicyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.right_in, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void startWithoutPromoEntriesOpensPolicyDirectly() throws Exception {
        // The only entry is the app itself, so nothing is promoted and start opens PolicyActivity
        // at once.
        database(entry("Self", image(), STORE + RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SplashHomeActivity activity = home();

        activity.findViewById(R.id.start).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraTellsWhyOrOffersTheSettings() throws Exception {
        // With no entries, no promo can get in the way.
        database();
        SplashHomeActivity activity = home();
        activity.findViewById(R.id.start).performClick();
        // The permission request is recorded as a started-for-result intent with code 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // While a rationale should be shown, a denial only toasts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(1, camera, denied);
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());

        // Denied with "don't ask again": the dialog explains and OK opens this app's settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        activity.onRequestPermissionsResult(1, camera, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please allow permissions for Camera.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // OK starts this app's details settings for a result with code 101, with package: plus the
        // package name as its data.
        assertEquals(101, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
    }

    @Test
    public void backDialogRatesDismissesOrExitsThroughPromo() throws Exception {
        database(entry("Notes", image(), STORE + "notes"));
        SplashHomeActivity activity = home();
        ShadowActivity shadow = shadowOf(activity);

        activity.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        // No view was put in the dialog's ad container.
        assertEquals(0, ((ViewGroup) back.findViewById(R.id.native_ad_container)).getChildCount());
        click(back, R.id.btn_ratenow);
        // Rate now first tries a market: link for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());
        // With no store app the web store page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        click(back, R.id.btn_ratenow);
        assertEquals(web.getDataString(), shadow.getNextStartedActivity().getDataString());
        // Switched off again so that later starts need no registered match.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(back, R.id.btn_no);
        // No only closes the dialog.
        assertFalse(back.isShowing());

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.btn_yes);
        // With a promo entry, yes shows the promo first, and its cancel leads to ExitActivity.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Notes", ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString());
        click(promo, R.id.btn_cancel);
        assertEquals(ExitActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backYesWithoutPromoExitsAndExitScreenClosesTheApp() throws Exception {
        database();
        SplashHomeActivity activity = home();
        activity.onBackPressed();
        // With no entries, yes goes straight to ExitActivity.
        click(ShadowDialog.getLatestDialog(), R.id.btn_yes);
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // Within a second of looper time, the exit screen finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exitActivity.isFinishing());
    }
}

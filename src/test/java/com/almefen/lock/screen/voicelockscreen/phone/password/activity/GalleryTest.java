/*
 * Exercises picking a background image: background screen, then the GalleryActivity album list,
 * then AlbumImagesActivity, then a confirm dialog. Images come from an in-memory SQLite table that
 * MediaStoreProvider serves under the MediaStore authority. Each row points at a real PNG in a
 * temporary folder, filled with one colour so an album's cover can be told apart by a pixel.
 * Native graphics mode makes bitmap encoding and decoding real, so the covers carry those colours.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** The device's media store: its images table, queried the way MediaProvider does from Android 10 on. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test can fill the table and the provider instance Robolectric creates can
         * query it. setUp replaces it before each test.
         */
        static SQLiteDatabase db;

        @Override public boolean onCreate() { return true; }
        /**
         * Strict mode plus strict grammar make the builder reject projection, selection or sort
         * text that tries to carry extra SQL. A query that slips in such clauses through its
         * selection therefore fails here. GROUP BY and HAVING are always passed as null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            builder.setStrict(true);
            builder.setStrictGrammar(true);
            return builder.query(db, projection, selection, args, null, null, order);
        }
        /**
         * Only queries are served; the write methods change nothing and report null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A null path gives a fresh in-memory database for every test.
        MediaStoreProvider.db = SQLiteDatabase.create(null);
        // date_modified is filled with the row's id, so a higher id means a newer image.
        MediaStoreProvider.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_display_name TEXT, _data TEXT, date_modified INTEGER)");
        // Registering under MediaStore.AUTHORITY routes the app's media queries to this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted up front, so the screens go straight to reading
        // images.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Adds an image row; color 0 stands for an empty (0-byte) file. Returns the file's path. */
    private String image(int id, String album, int color) throws IOException {
        // newFile creates the file empty; only a non-zero colour writes an 8×8 PNG into it.
        File file = folder.newFile(id + ".png");
        if (color != 0) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Uses the id as date_modified, so image(3, …) is newer than image(1, …).
        MediaStoreProvider.db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?)", new Object[]{id, album, file.getPath(), id});
        return file.getPath();
    }

    private static GalleryActivity openGallery(BackgroundActivity background) {
        background.findViewById(R.id.ivb_bg_from_gallery).performClick();
        Intent next = shadowOf(background).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        // Idling lets the gallery finish loading its albums before the test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** Glide decodes off the main thread: idle until the cover has arrived. */
    private static int coverColor(View item) throws InterruptedException {
        ImageView cover = item.findViewById(R.id.iv_album_image);
        // Waits up to 100 rounds of 50 ms, about 5 s, idling the looper each time so Glide's
        // result can be posted. Pixel (0,0) is enough because each image is a single colour.
        for (int i = 0; i < 100 && cover.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.tv_album_name)).getText().toString();
    }

    /**
     * Tapping an image shows a confirm dialog; the latest dialog is that one.
     */
    private static AlertDialog tapImage(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumImageChosenFromGalleryIsSavedAndClosesThePicker() throws Exception {
        image(1, "Shots", Color.RED);
        String chosen = image(2, "Shots", Color.GREEN);
        image(3, "Camera", Color.BLUE);
        BackgroundActivity background = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        GalleryActivity gallery = openGallery(background);
        assertEquals(app.getString(R.string.Photo), ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView albums = gallery.findViewById(R.id.rcv_album);
        assertEquals(2, albums.getAdapter().getItemCount());
        View camera = albums.getChildAt(0), shots = albums.getChildAt(1);
        assertEquals("Camera", name(camera));
        assertEquals("Shots", name(shots));
        assertEquals(Color.BLUE, coverColor(camera));
        assertEquals(Color.GREEN, coverColor(shots));

        shots.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        AlbumImagesActivity images = Robolectric.buildActivity(AlbumImagesActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shots", ((TextView) images.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = images.findViewById(R.id.rcv_album_images);
        assertEquals(2, grid.getAdapter().getItemCount());

        tapImage(grid, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, PreferenceUtils.getString(app, "selectedImageUri"));
        assertEquals(0, PreferenceUtils.getInt(app, "selectedImagebyPosition", -1));
        assertTrue(images.isFinishing());
        assertTrue(gallery.isFinishing());
        assertTrue(background.isFinishing());
    }

    @Test
    public void noOnTheImageDialogOnlyToasts() throws Exception {
        image(1, "Shots", Color.RED);
        GalleryActivity gallery = openGallery(Robolectric.buildActivity(BackgroundActivity.class).setup().get());
        ((RecyclerView) gallery.findViewById(R.id.rcv_album)).getChildAt(0).performClick();
        AlbumImagesActivity images = Robolectric.buildActivity(AlbumImagesActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The negative button only toasts the platform's "no" string. Nothing is saved and the
        // images screen stays open.
        tapImage(images.findViewById(R.id.rcv_album_images), 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(android.R.string.no), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.contains(app, "selectedImageUri"));
        assertFalse(images.isFinishing());
    }

    @Test
    public void emptyFilesAreLeftOutAndTheNewestRealFileIsTheCover() throws Exception {
        image(1, "Camera", Color.GREEN);
        image(2, "Shots", 0);
        image(3, "Shots", Color.RED);
        image(4, "Camera", 0);
        GalleryActivity gallery = openGallery(Robolectric.buildActivity(BackgroundActivity.class).setup().get());

        RecyclerView albums = gallery.findViewById(R.id.rcv_album);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Shots", name(albums.getChildAt(0)));
        assertEquals("Camera", name(albums.getChildAt(1)));
        assertEquals(Color.GREEN, coverColor(albums.getChildAt(1)));
        albums.getChildAt(0).performClick();
        AlbumImagesActivity images = Robolectric.buildActivity(AlbumImagesActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals(1, ((RecyclerView) images.findViewById(R.id.rcv_album_images)).getAdapter().getItemCount());
    }

    @Test
    public void imagesWithoutAnAlbumNameGoTogetherAndTheScanGoesOn() throws Exception {
        image(1, "Camera", Color.BLUE);
        image(2, null, Color.RED);
        image(3, null, Color.GREEN);
        GalleryActivity gallery = openGallery(Robolectric.buildActivity(BackgroundActivity.class).setup().get());
        RecyclerView albums = gallery.findViewById(R.id.rcv_album);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", name(albums.getChildAt(1)));
    }

    @Test
    public void noImagesShowsTheEmptyView() {
        GalleryActivity gallery = openGallery(Robolectric.buildActivity(BackgroundActivity.class).setup().get());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.iv_no_photo).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.rcv_album).getVisibility());
    }
}

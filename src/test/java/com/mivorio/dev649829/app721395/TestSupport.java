/*
 * Shared helpers for the tests. They cover running the main looper alongside background loads,
 * reading photo assets, locating exported wallpapers, and firing long-press menu items. They also
 * unwrap chooser intents and give a package manager handlers from another app. MediaStoreProvider
 * replaces the media store content provider. It stores rows by file path, so tests can pre-fill
 * rows and later check row ids, the row count and closed cursors. A test must call mediaStore()
 * before opening an activity so the resolver reaches this provider.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

final class TestSupport {

    /**
     * Asset folder of the photos. Files inside are named photo_1.jpg, photo_2.jpg and so on.
     */
    static final String PHOTOS = "Gallery119128/gallery_721395_649829_119128/";

    /**
     * Runs the main looper until the condition holds, while background work (image loads) goes on.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Each sleep lets background threads post
        // their results, and each idle delivers them.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }

    static byte[] assetBytes(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // try-with-resources closes the asset stream even when the read fails.
            return in.readAllBytes();
        }
    }

    static File wallpaperFile(String name) {
        // Exports live under the public Pictures directory, in the "Kratos Wallpaper" folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kratos Wallpaper/" + name);
    }

    /**
     * Storage that takes no export: a file holds the name of the export folder.
     */
    static void storageTakesNoFile() throws Exception {
        File folder = wallpaperFile("");
        folder.getParentFile().mkdirs();
        // createNewFile returns false when the path already exists, so the assert proves a plain
        // file, not a folder, now holds the folder's path.
        assertTrue(folder.createNewFile());
    }

    /**
     * Each media store query's cursor was closed.
     */
    static void assertCursorsClosed(MediaStoreProvider mediaStore) {
        // Also true when no query ran, since allMatch on an empty list is true.
        assertTrue(mediaStore.cursors.stream().allMatch(Cursor::isClosed));
    }

    /**
     * The photo was exported under Pictures/Kratos Wallpaper with exactly its asset's bytes.
     */
    static void assertExported(String photo, String wallpaper) throws Exception {
        // The comparison is byte for byte, so any re-encoding of the photo fails it.
        assertArrayEquals(assetBytes(PHOTOS + photo), Files.readAllBytes(wallpaperFile(wallpaper).toPath()));
    }

    /**
     * Long-presses the view: builds its context menu and picks the item of the group, as the
     * system does; false when the menu has no such item.
     */
    static boolean pickContextItem(Activity activity, View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The view's context menu listener fills the menu, as on a real long press.
        view.createContextMenu(menu);
        // Only the first item of the group is picked. Later items of the same group are never
        // reached.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == groupId) {
                // Delivered through the window's context menu feature, so the activity handles it
                // as a context item selection.
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /**
     * The intent inside the chooser that the activity started last, after checking the chooser.
     */
    static Intent chosen(Activity activity) {
        // Consumes the start. It throws when nothing was started, and fails when the start was not
        // a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Puts a media store in place of Robolectric's, which refuses the _data column: this app
     * targets SDK 28, whose media store takes a row by file path as a device does.
     */
    static MediaStoreProvider mediaStore() {
        // Registered under MediaStore.AUTHORITY, so resolver calls to media URIs reach this
        // instance. The instance is returned so tests can read and pre-fill its lists.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Row id is list index plus one, in insertion order. Tests may add paths directly to fake
         * rows the scanner already made.
         */
        final List<String> paths = new ArrayList<>();
        /**
         * Every cursor handed out, kept so assertCursorsClosed can check them afterwards.
         */
        final List<Cursor> cursors = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Matches only on the first selection argument, taken as a file path. The uri, projection,
         * selection and sort order are ignored, and null args throw.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // An unknown path gives an empty cursor. With duplicate paths, indexOf returns the
            // first one's id.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            cursors.add(cursor);
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Only the _data value is kept. The new id is the list's new size, so the first insert
            // into media/external/images/media returns .../media/1.
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Makes an activity of another app handle the intent.
     */
    static void handledElsewhere(Intent intent) {
        // The handler belongs to another package, so the intent resolves to an app other than the
        // one under test.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}

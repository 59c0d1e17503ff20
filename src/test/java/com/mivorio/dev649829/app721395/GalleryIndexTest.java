/*
 * Drives the photo index activity, Gallery119128: a tap on a cell, a rebind of an already loaded
 * thumbnail, and the long-press menu's share and wallpaper items under each permission and device
 * case. TestSupport.pickContextItem chooses item 1 (wallpaper) or item 3 (share) on a cell. The
 * tests read its boolean as whether the menu offered that item. Outcomes are read back from
 * started and chooser intents, exported files, permission requests, dialogs, toasts and the shadow
 * WallpaperManager.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo index: a tap, the cache, and the long-press menu's share and wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /**
     * JUnit makes a new instance for each test, so TestSupport.mediaStore() runs again before
     * every test and cursor checks see only that test's use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestSupport.MediaStoreProvider mediaStore = TestSupport.mediaStore();

    private Gallery119128 open() {
        // setup() runs the activity up to visible, so the RecyclerView has laid out its first
        // cells.
        return Robolectric.buildActivity(Gallery119128.class).setup().get();
    }

    private static View cell(Gallery119128 activity, int position) {
        // The child index equals the adapter position only because nothing has scrolled.
        return activity.recyclerView.getChildAt(position);
    }

    @Test
    public void tapOpensThePagerAtThatPhotoThroughTheLauncher() {
        Gallery119128 activity = open();
        // The launch passes through ActivityLauncher, so the started intent appears here only if
        // the interstitial ran the pending action during the click.
        cell(activity, 1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery119128_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the extra index_position; the default -1 would show it
        // missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void secondBindOfAPhotoComesFromTheCache() throws Exception {
        Gallery119128 activity = open();
        ImageView first = cell(activity, 0).findViewById(R.id.thumbnail);
        // Thumbnails load asynchronously, and waiting for the first drawable ensures the cache
        // holds photo 0 before the rebind.
        TestSupport.idleUntil(() -> first.getDrawable() != null);

        // A new holder bound to the same position must reuse the cached drawable. assertSame rules
        // out a second decode, and the null tag shows no load was left pending.
        RecyclerView.ViewHolder holder = activity.adapter.createViewHolder(activity.recyclerView, 0);
        activity.adapter.bindViewHolder(holder, 0);
        ImageView second = holder.itemView.findViewById(R.id.thumbnail);
        assertSame(first.getDrawable(), second.getDrawable());
        assertNull(second.getTag());
    }

    @Test
    public void longPressSharesThePhotoAsAContentUri() {
        Gallery119128 activity = open();
        // Item 3 on the third cell is share, so it is photo_3.
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 2), 3));

        Intent send = TestSupport.chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is a provider content URI for the asset, not a file path, so the
        // receiving app reads it through FileAssetProvider.
        assertEquals(Uri.parse("content://com.mivorio.dev649829.app721395.provider.FileAssetProvider/"
                + TestSupport.PHOTOS + "photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressWallpaperExportsThePhotoAndOffersSetAs() throws Exception {
        // The permission is granted up front, so the wallpaper item exports at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery119128 activity = open();
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 1), 1));

        // The first export is wallpaper.jpg and a later one is wallpaper1.jpg, so an existing name
        // is not overwritten.
        TestSupport.assertExported("photo_2.jpg", "wallpaper.jpg");
        Intent setAs = TestSupport.chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Set as targets the MediaStore row that the export created, the first one, with id 1.
        assertEquals(Uri.parse("content://media/external/images/media/1"), setAs.getData());

        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 0), 1));
        TestSupport.assertExported("photo_1.jpg", "wallpaper1.jpg");
        // Every cursor opened on the fake MediaStore during both exports must be closed by now.
        TestSupport.assertCursorsClosed(mediaStore);
    }

    @Test
    public void failedExportOffersNothingAndShowsTheFailureToast() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery119128 activity = open();
        // Storage is made to refuse the file after the activity is open, so the failure hits the
        // export itself.
        TestSupport.storageTakesNoFile();
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 0), 1));
        // A failed export starts no activity; the toast is the only feedback.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperAsksForStoragePermissionAndAGrantResumesThePhoto() throws Exception {
        Gallery119128 activity = open();
        // Without the grant, picking wallpaper requests WRITE_EXTERNAL_STORAGE with request code 2
        // instead of exporting.
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 2), 1));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // This drains anything already started, so the next check sees only what the denial result
        // starts.
        shadowOf(activity).getNextStartedActivity();

        // -1 is PERMISSION_DENIED, so nothing may start.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED. The grant resumes the photo picked earlier, photo_3, without a
        // second pick, and the shadow grant is also set so any recheck of the permission passes.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.chosen(activity).getAction());
        TestSupport.assertExported("photo_3.jpg", "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogComesFirstWhenAskedBefore() {
        // With the rationale flag set, the first pick shows an explanation dialog and requests
        // nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery119128 activity = open();
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 0), 1));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that any work the positive button posts has run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsTheWallpaperChooserOrWallpaperManagerTakesThePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity throw for intents that no registered activity
        // resolves, which lets the test decide which wallpaper routes exist.
        shadowOf(app).checkActivities(true);
        Gallery119128 activity = open();

        // Only ACTION_SET_WALLPAPER resolves, while set-as does not, so the pick must open the
        // chooser.
        TestSupport.handledElsewhere(new Intent(Intent.ACTION_SET_WALLPAPER));
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 0), 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the chooser is removed, neither intent resolves, so the next pick must fall to
        // WallpaperManager.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "other.app");
        // A wallpaper change the app did not set must show no success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 0), 1));
        // The photo reached the system wallpaper through WallpaperManager directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The success toast follows only the change broadcast that comes after the app's own set.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restrictedDeviceOffersNoWallpaperItem() {
        // isSetWallpaperAllowed false is what DeviceUtils.isRestricted() reads. The menu then
        // lacks item 1 but still offers share.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery119128 activity = open();
        assertFalse(TestSupport.pickContextItem(activity, cell(activity, 0), 1));
        assertTrue(TestSupport.pickContextItem(activity, cell(activity, 0), 3));
    }
}

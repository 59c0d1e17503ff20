/*
 * Tests Gallery119128_Content, the pager that opens at the page named by its "index_position"
 * extra. Each test installs TestSupport's media store when the instance is made, opens the
 * activity, and then drives it through toolbar items, long-press menu groups, permission results
 * and broadcasts. Pages are read back through pagerAdapter.pageFragments. Posted work only runs
 * when the main looper is idled, so most actions are followed by an idle before their results are
 * checked. Export and wallpaper checks use the files and provider rows that TestSupport exposes.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo pager: pages, captions, Up, and its share and wallpaper actions.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A field initializer runs before every test method, so each test gets an empty provider that
     * is registered before the activity exists.
     */
    private final TestSupport.MediaStoreProvider mediaStore = TestSupport.mediaStore();
    /**
     * Kept so a test can recreate the same activity and check that its state is restored.
     */
    private ActivityController<Gallery119128_Content> controller;

    /**
     * The extra selects the first page. For example, open(2) starts on the third photo.
     */
    private Gallery119128_Content open(int index) {
        Intent intent = new Intent(app, Gallery119128_Content.class).putExtra("index_position", index);
        controller = Robolectric.buildActivity(Gallery119128_Content.class, intent).setup();
        return controller.get();
    }

    /**
     * Each entry's get() yields the page fragment. A page whose fragment is absent throws here, so
     * tests only ask for pages 0 to 2.
     */
    private static View page(Gallery119128_Content activity, int index) {
        return activity.pagerAdapter.pageFragments.get(index).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean captionShown(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    /**
     * Idling afterwards lets posted work, such as a chooser start or a dialog, happen before the
     * test looks.
     */
    private static void pressMenu(Gallery119128_Content activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesShowTheirPhotoTitleAndCaptionAndUpReturnsToTheIndex() throws Exception {
        Gallery119128_Content activity = open(2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue triangle", text(page, R.id.title));
        assertEquals("A blue triangle on white", text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        // The photo loads off the main thread, so the test polls until a drawable is set instead
        // of idling once.
        TestSupport.idleUntil(() -> photo.getDrawable() != null);

        activity.viewPager.setCurrentItem(0);
        // Idling lets the pager settle on page 0 before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Red circle", text(page(activity, 0), R.id.title));
        assertEquals("A red circle on white", text(page(activity, 0), R.id.caption));

        // Up is only offered when the action bar shows home as up. Pressing it must both start the
        // index and finish this activity.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery119128.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void captionsItemTogglesLivePagesAndTheStateSurvivesRecreation() {
        Gallery119128_Content activity = open(1);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The first toggle is checked without idling, while its animation is still attached.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.captions, 0));
        // Only the current page fades.
        assertNotNull(page(activity, 1).findViewById(R.id.caption_panel).getAnimation());
        assertNull(page(activity, 0).findViewById(R.id.caption_panel).getAnimation());
        for (int i = 0; i < 3; i++) {
            // Captions start shown, so one toggle hides them on every live page, not just the
            // current one.
            assertEquals(false, captionShown(page(activity, i)));
        }
        pressMenu(activity, R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(true, captionShown(page(activity, i)));
        }

        // A third toggle hides them again. Recreation must restore that hidden state instead of
        // the shown default.
        pressMenu(activity, R.id.captions);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, captionShown(page(activity, activity.viewPager.getCurrentItem())));
    }

    @Test
    public void sharesTheCurrentPhotoFromTheMenuAndTheLongPressMenu() {
        Gallery119128_Content activity = open(1);
        // Photo files are numbered from 1, so index 1 shares photo_2.jpg through the app's
        // FileAssetProvider authority.
        Uri expected = Uri.parse("content://com.mivorio.dev649829.app721395.provider.FileAssetProvider/"
                + TestSupport.PHOTOS + "photo_2.jpg");
        pressMenu(activity, R.id.share);
        Intent send = TestSupport.chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Group 3 of the long-press menu is share, and it must give the same stream as the toolbar
        // item.
        assertTrue(TestSupport.pickContextItem(activity, page(activity, 1).findViewById(R.id.photo), 3));
        assertEquals(expected, TestSupport.chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperExportsTheCurrentPhotoAndReusesAScannedRow() throws Exception {
        // The permission is granted up front, so no request or rationale dialog interrupts the
        // export.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery119128_Content activity = open(2);
        pressMenu(activity, R.id.set_as_wallpaper);
        // Index 2 exports photo_3.jpg. The provider is empty, so its first insert returns row id
        // 1, and that row is what the Set-as intent carries.
        TestSupport.assertExported("photo_3.jpg", "wallpaper.jpg");
        Intent setAs = TestSupport.chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/1"), setAs.getData());

        // The media scanner has already indexed the next file: its row is used, none is added.
        mediaStore.paths.add("");
        mediaStore.paths.add(TestSupport.wallpaperFile("wallpaper1.jpg").getAbsolutePath());
        // Group 1 of the long-press menu is set as wallpaper. Because wallpaper.jpg already
        // exists, this export must land in wallpaper1.jpg.
        assertTrue(TestSupport.pickContextItem(activity, page(activity, 2).findViewById(R.id.photo), 1));
        assertEquals(Uri.parse("content://media/external/images/media/3"), TestSupport.chosen(activity).getData());
        // A size of 3 proves the existing row was reused and nothing was inserted.
        assertEquals(3, mediaStore.paths.size());
        TestSupport.assertExported("photo_3.jpg", "wallpaper1.jpg");
        TestSupport.assertCursorsClosed(mediaStore);
    }

    @Test
    public void failedExportOffersNothingAndShowsTheFailureToast() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery119128_Content activity = open(1);
        // A plain file now sits where the export folder goes, so the export must fail.
        TestSupport.storageTakesNoFile();
        pressMenu(activity, R.id.set_as_wallpaper);
        // A failed export starts no chooser and shows only the failure toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperAsksForPermissionWithRationaleAndAGrantResumes() {
        // With a rationale due, pressing the item must first show a dialog and request nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery119128_Content activity = open(0);
        pressMenu(activity, R.id.set_as_wallpaper);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The storage request uses request code 2, which the results below must repeat.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops any recorded start, so the next null check reflects only the denied result.
        shadowOf(activity).getNextStartedActivity();

        // -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED. A denial starts nothing. A grant,
        // also made on the shadow so a recheck passes, resumes the export and opens the Set-as
        // chooser.
        activity.onRequestPermissionsResult(2, requested, new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, requested, new int[]{0});
        assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.chosen(activity).getAction());
    }

    @Test
    public void withoutSetAsTheFallbackOrWallpaperManagerTakesThePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Unresolvable intents now throw, so the Set-as chooser cannot open. The fallback paths
        // are used instead.
        shadowOf(app).checkActivities(true);
        Gallery119128_Content activity = open(0);

        // The only wallpaper handler is another app's SET_WALLPAPER activity, and it is started
        // directly.
        TestSupport.handledElsewhere(new Intent(Intent.ACTION_SET_WALLPAPER));
        pressMenu(activity, R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // With that handler gone too, the bitmap goes through WallpaperManager. Success is only
        // reported when the change broadcast arrives.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "other.app");
        pressMenu(activity, R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A second change broadcast shows no toast, so only the first one after setting is
        // reported.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deviceWithoutWallpapersOffersNoWallpaperItems() {
        // On a device without wallpaper support, the toolbar wallpaper item and long-press group 1
        // disappear, while captions and share (group 3) remain.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery119128_Content activity = open(0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(toolbar.getMenu().findItem(R.id.captions));
        View photo = page(activity, 0).findViewById(R.id.photo);
        assertTrue(!TestSupport.pickContextItem(activity, photo, 1) && TestSupport.pickContextItem(activity, photo, 3));
    }
}

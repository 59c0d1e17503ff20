/*
 * Starts the app the way a launcher does, by resolving the manifest's launch intent. It then
 * checks the first screen: its class, the toolbar title, the grid span, and three thumbnails that
 * finish loading. Native graphics mode draws the real pixels, so the decor view can be saved as a
 * PNG for inspection.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a device does it: the manifest's launcher activity, whose screen is written
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTitleAndGridOfThumbnails() throws Exception {
        // The launch intent comes from PackageManager, so this checks the manifest's launcher
        // entry instead of naming an activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the layout is measured and grid children exist.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(Gallery119128.class, activity.getClass());
        assertEquals("Gallery", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The expected span: side = min(width/3, height/3) in integer division, then columns =
        // ceil(width/side). For example, 320x470 gives side 106 and ceil(3.02) = 4 columns.
        int columns = (int) Math.ceil(width / (double) Math.min(width / 3, height / 3));
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Each thumbnail width must equal the integer share width/columns, for example 320/4 =
            // 80.
            assertEquals(width / columns, thumbnail.getLayoutParams().width);
            // Images load on a background task, so the test waits until each drawable is set.
            TestSupport.idleUntil(() -> thumbnail.getDrawable() != null);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, which must already be laid out, since a width
        // of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // folders.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

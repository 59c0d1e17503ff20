/*
 * Asks PackageManager which wallpaper intents have a handling activity, and starts the system
 * chooser. The checks go through MivorioApplication's instance, so the Application must already be
 * created.
 */
package com.mivorio.dev649829.app721395;

import android.app.Activity;
import android.content.Intent;

/**
 * What this device offers for setting a wallpaper.
 */
public final class WallpaperSupport {

    private static boolean isHandled(Intent intent) {
        // Flags 0 applies no MATCH_DEFAULT_ONLY filter, so any matching activity counts as a
        // handler.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether an activity takes "set as" (ACTION_ATTACH_DATA) for an image.
     */
    public static boolean supportsSetAs() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether an activity handles ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperChooser() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperChooser(Activity activity) {
        // Nothing is checked here, and startActivity throws ActivityNotFoundException when no
        // activity handles the intent, so callers test hasWallpaperChooser() first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

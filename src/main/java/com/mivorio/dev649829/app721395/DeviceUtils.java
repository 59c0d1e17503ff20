/*
 * Answers device questions for store links and wallpaper. It checks whether wallpaper can be set
 * or is supported, tells which maker built the device, and maps a details?id= sublink to a
 * store-specific path. It then opens a market URI, falling back to a web URI. The wallpaper checks
 * reach a Context through MivorioApplication's static instance, so they need Application.onCreate
 * to have run.
 */
package com.mivorio.dev649829.app721395;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class DeviceUtils {

    private static final String DETAILS_PREFIX = "details?id=";

    /**
     * Whether the user may not set the wallpaper.
     */
    public static boolean isRestricted() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    public static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    public static boolean isAmazonDevice() {
        // Compared ignoring case, so "AMAZON" or "amazon" match too.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * details?id=PKG gives android?p=PKG; a link of another form gives "".
     */
    public static String toAmazonPath(String sublink) {
        return sublink.startsWith(DETAILS_PREFIX) ? "android?p=" + sublink.substring(DETAILS_PREFIX.length()) : "";
    }

    /**
     * The Samsung store's URI for a details?id= link, else "".
     */
    public static String toSamsungPath(Context context, String sublink) {
        return sublink.startsWith(DETAILS_PREFIX) ? "samsungapps://ProductDetail/" + sublink.substring(DETAILS_PREFIX.length()) : "";
    }

    /**
     * Views the app URI, or the web URI when no activity takes the first.
     */
    public static void openMarketUri(Context context, String appUri, String webUri) {
        try {
            // Only ActivityNotFoundException leads to the web URI. If nothing takes the web URI
            // either, that second start throws to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}

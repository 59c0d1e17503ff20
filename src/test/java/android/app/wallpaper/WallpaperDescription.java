package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods, which the
 * SDK 35 android-all lacks; without it WallpaperManager cannot load in tests. Nothing calls it.
 */
public final class WallpaperDescription {
}

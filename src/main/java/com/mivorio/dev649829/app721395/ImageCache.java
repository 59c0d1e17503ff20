/*
 * An LRU store of decoded asset drawables, shared by the whole process. A hit is returned
 * directly; a miss executes the caller's ImageLoadTask, which later stores its result through put.
 * The size limit is an eighth of the heap ceiling.
 */
package com.mivorio.dev649829.app721395;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded assets, keyed by asset path and sized in bytes.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // A 256 MB heap ceiling gives a 32 MB budget. sizeOf must count in the same unit, bytes,
        // or eviction misjudges the fill.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls, including one from a background load, share one
     * instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task that loads it and returns null.
     */
    public BitmapDrawable get(String path, ImageLoadTask task) {
        // Every miss executes the given task, so callers must pass a fresh task each time, since
        // an AsyncTask can run only once.
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    /**
     * Package-private: ImageLoadTask fills it from its worker thread, and LruCache's own methods
     * are synchronized.
     */
    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}

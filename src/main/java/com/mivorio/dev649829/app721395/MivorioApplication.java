/*
 * Stores the single Application object in a static field when the process starts. Helpers such as
 * DeviceUtils and WallpaperSupport use it to reach a Context.
 */
package com.mivorio.dev649829.app721395;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own the running instance.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

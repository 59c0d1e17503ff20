/*
 * Finds the theme resource the manifest gives an activity, by asking PackageManager for that
 * activity's entry.
 */
package com.mivorio.dev649829.app721395;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeHelper {

    /**
     * The theme resource of the activity: its own from the manifest, else the application's.
     */
    public static int getThemeId(Activity activity) {
        try {
            // getThemeResource() already falls back to the application theme when the activity
            // sets none. The catch only covers a component PackageManager does not know.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}

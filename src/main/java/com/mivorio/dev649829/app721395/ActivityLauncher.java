/*
 * Every activity start made here goes through the shared interstitial's showAd, so launching waits
 * on the ad flow's timing.
 */
package com.mivorio.dev649829.app721395;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    /**
     * Starts the intent as the pending action of the interstitial flow.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // The tests show the action running during showAd or on an ad callback, depending on the
        // ad state; activity and intent are held until then.
        AdLoader.interstitial.showAd(new Runnable() {
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}

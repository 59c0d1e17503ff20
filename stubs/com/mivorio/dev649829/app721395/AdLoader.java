/*
 * Stand-in for the ad network's loader: ad services are not rebuilt here. It places no banner,
 * and its interstitial (InterstitialStandIn) never has an ad ready.
 */
package com.mivorio.dev649829.app721395;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    static final InterstitialStandIn interstitial = new InterstitialStandIn();

    public static void loadBanner(Activity activity, LinearLayout layout) {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    public static void requestNextAd() {
        interstitial.loadAd();
    }
}

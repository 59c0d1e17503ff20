/*
 * Stand-in for the ad network's interstitial: ad services are not rebuilt here. Nothing loads, so
 * no ad is ever ready and showAd runs its pending action at once.
 */
package com.mivorio.dev649829.app721395;

import android.app.Activity;

final class InterstitialStandIn extends InterstitialHelperBase {

    protected boolean isAdReady() {
        return false;
    }

    protected boolean isAdAvailable() {
        return false;
    }

    protected int getAdState() {
        return AdState.RUN_ON_SHOWN_OR_DISMISSED;
    }

    protected boolean canShowAd(Activity activity) {
        return false;
    }

    protected void loadAd() {
    }
}

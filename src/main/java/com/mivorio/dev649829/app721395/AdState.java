/*
 * These are plain int codes, not an enum. With a ready ad, codes 0 and 1 run the action during
 * showAd, while 2 and 3 wait for an ad callback.
 */
package com.mivorio.dev649829.app721395;

/**
 * When InterstitialHelperBase runs the pending action, by getAdState().
 */
public final class AdState {
    public static final int RUN_IMMEDIATELY = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_SHOWN = 2;
    public static final int RUN_ON_SHOWN_OR_DISMISSED = 3;
}

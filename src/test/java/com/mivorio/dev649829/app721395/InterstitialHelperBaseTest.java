/*
 * Pins down when InterstitialHelperBase.showAd runs its pending action, using a subclass whose
 * readiness and state are fixed at construction. With a ready ad, RUN_IMMEDIATELY and
 * RUN_AFTER_SHOW run the action during showAd. RUN_ON_SHOWN waits for onAdShown and ignores a
 * dismissal, while RUN_ON_SHOWN_OR_DISMISSED runs on whichever callback comes first. In every case
 * the action runs once. No Android runner is used.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/**
 * When showAd runs its pending action, by the ad state and whether an ad is ready.
 */
public class InterstitialHelperBaseTest {

    /**
     * JUnit's new instance for each test resets this count to 0.
     */
    private int runs;

    private final Runnable action = () -> runs++;

    /**
     * One flag drives readiness, availability and canShowAd together, so they never disagree
     * within a test.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        final boolean ready;
        final int state;

        Interstitial(boolean ready, int state) {
            this.ready = ready;
            this.state = state;
        }

        protected boolean isAdReady() {
            return ready;
        }

        protected boolean isAdAvailable() {
            return ready;
        }

        protected int getAdState() {
            return state;
        }

        protected boolean canShowAd(Activity activity) {
            return ready;
        }

        /**
         * Left empty, so no real ad is requested.
         */
        protected void loadAd() {
        }
    }

    @Test
    public void readyAdRunsTheActionAtOnceOnlyInTheImmediateStates() {
        assertTrue(new Interstitial(true, AdState.RUN_IMMEDIATELY).showAd(action));
        assertTrue(new Interstitial(true, AdState.RUN_AFTER_SHOW).showAd(action));
        // Both immediate states have run by now; RUN_ON_SHOWN adds no run during showAd.
        assertEquals(2, runs);
        assertTrue(new Interstitial(true, AdState.RUN_ON_SHOWN).showAd(action));
        assertEquals(2, runs);
    }

    @Test
    public void readyAdRunsTheActionOnceWhenShownOrDismissedByState() {
        Interstitial onShown = new Interstitial(true, AdState.RUN_ON_SHOWN);
        onShown.showAd(action);
        // In RUN_ON_SHOWN a dismissal does not release the action, so runs stays 0.
        onShown.onAdDismissed();
        assertEquals(0, runs);
        onShown.onAdShown();
        // A second onAdShown does not run the action again, so runs stays 1.
        onShown.onAdShown();
        assertEquals(1, runs);

        Interstitial onDismissed = new Interstitial(true, AdState.RUN_ON_SHOWN_OR_DISMISSED);
        onDismissed.showAd(action);
        onDismissed.onAdDismissed();
        // The dismissal already ran the action (runs 2), and the later onAdShown adds nothing.
        onDismissed.onAdShown();
        assertEquals(2, runs);
    }
}

/*
 * Checks which link the index screen's market menu item opens. Each test presses the item on a
 * freshly built Gallery119128, then reads the VIEW intent that the application recorded. The link
 * depends on the device maker set through ShadowBuild. Once Robolectric checks activities, it also
 * depends on which links some app can resolve.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * The store link from the index's options menu, by device.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * Started activities are recorded on this application's shadow, so viewed() reads them here,
     * not from the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start and resume, so the toolbar menu exists.
     * performIdentifierAction is true only when the menu holds the market item and invokes it.
     */
    private Gallery119128 openStoreFromMenu() {
        Gallery119128 activity = Robolectric.buildActivity(Gallery119128.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.market, 0));
        return activity;
    }

    /**
     * Pops the oldest recorded start, so a second call sees the next one. It throws a
     * NullPointerException when nothing was started.
     */
    private Uri viewed() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void menuItemOpensGooglePlayOrItsWebPage() {
        openStoreFromMenu();
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev649829.app721395"), viewed());

        // From here an intent that no activity resolves throws instead of being recorded. The
        // market link has no handler, so the web page link must be the one opened.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.mivorio.dev649829.app721395");
        // Only the web page link gets a handler, so the second press is expected to fall back to
        // it.
        TestSupport.handledElsewhere(new Intent(Intent.ACTION_VIEW, web));
        openStoreFromMenu();
        assertEquals(web, viewed());
    }

    @Test
    public void amazonDeviceOpensTheAmazonStore() {
        ShadowBuild.setManufacturer("Amazon");
        openStoreFromMenu();
        assertEquals(Uri.parse("amzn://apps/android?p=com.mivorio.dev649829.app721395"), viewed());
    }

    @Test
    public void amazonDeviceShowsAToastForALinkItCannotTurn() {
        ShadowBuild.setManufacturer("Amazon");
        // Gives Market204798 one replaced string. getApplicationContext returns the wrapper
        // itself, so the replacement still applies if the code switches to the application
        // context.
        Context developerLink = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Every other id still reads the application's real strings.
                        return id == R.string.Market204798_sublink ? "developer?id=Mivorio" : super.getString(id);
                    }
                };
            }
        };
        // Calls runIntent directly with the wrapped context instead of going through the menu.
        new Market204798().runIntent(developerLink);
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
        // A toast and no started activity together show the link was refused before any intent was
        // sent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void samsungDeviceOpensTheSamsungStore() {
        // The maker is given in lowercase, as "samsung".
        ShadowBuild.setManufacturer("samsung");
        openStoreFromMenu();
        assertEquals(Uri.parse("samsungapps://ProductDetail/com.mivorio.dev649829.app721395"), viewed());
    }
}

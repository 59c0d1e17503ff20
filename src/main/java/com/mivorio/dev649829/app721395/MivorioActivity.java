/*
 * Template for the app's screens. Subclasses supply the layout and the parent class names, and
 * they override hooks to opt into the detail theme, the toolbar and the Up arrow. onCreate applies
 * these in a fixed order. Home navigation asks ParentReachabilityHelper for the first loadable
 * parent, starts it with the stack above it cleared, and finishes this screen.
 */
package com.mivorio.dev649829.app721395;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the detail theme overrides, the layout, the Toolbar as action bar and
 * Up to the parent screen named by getParentClassNamesArray().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Called once from onCreate after super.onCreate. When isToolbarEnabled() is true, the layout
     * it sets must contain R.id.toolbar.
     */
    protected abstract void setContentView();

    /**
     * The names are tried in order. Entries that fail to load or that name this very class are
     * skipped.
     */
    public abstract String[] getParentClassNamesArray();

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * This app sets no background image, so a detail screen starts from the unpinned no-image
     * overrides.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected void setToolbarTitle(int titleResId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and before any inflation, so the overrides reach the
            // window and every view of the layout.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // If the layout lacks R.id.toolbar, no action bar is set and the next line cannot
            // configure it, so enabling the toolbar requires that id.
            setSupportActionBar(findViewById(R.id.toolbar));
            // isParentReachable() only controls whether the arrow shows. The home item still
            // navigates whenever a parent class loads.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ParentReachabilityHelper.parentClass(this);
            if (parent != null) {
                // CLEAR_TOP brings an existing parent instance in the task to the front and drops
                // the screens above it. finish() also ends this screen when the parent was not in
                // the stack.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        // Any other item, or home with no loadable parent, gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    public static class ParentReachabilityHelper {

        /**
         * The first class named by the activity's getParentClassNamesArray() that loads and is not
         * the activity's own class, or null.
         */
        static Class<?> parentClass(MivorioActivity activity) {
            // For names {A, B} where A is this activity's class, A is skipped and B is returned if
            // it loads; if B fails to load, the result is null.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
            return null;
        }

        /**
         * Uses the same lookup as home navigation, so true means the home item will navigate.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            return parentClass(activity) != null;
        }
    }
}

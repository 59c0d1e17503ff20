/*
 * A plain ViewPager with one package-visible field, activeView, that other code can use to hold
 * the page view in use. It adds no behaviour of its own.
 */
package com.mivorio.dev649829.app721395;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager of R.layout.photo_main. activeView is cleared when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    /**
     * This two-argument constructor is the one used when the pager is inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

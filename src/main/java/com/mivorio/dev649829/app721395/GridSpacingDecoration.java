/*
 * Gives every RecyclerView cell the same inset on all four sides. Neighbouring cells therefore sit
 * two insets apart, and the grid's outer edge gets a single inset.
 */
package com.mivorio.dev649829.app721395;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same gap on every side of each grid cell, so cells stand evenly apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    /**
     * density is pixels per dp, rounded to whole pixels. For example, density 2.625 gives 3px per
     * side and 6px between cells, and density 1.5 gives 2px per side.
     */
    public GridSpacingDecoration(Context context) {
        // 2dp between cells: 1dp on each side of each one.
        this.halfSpacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}

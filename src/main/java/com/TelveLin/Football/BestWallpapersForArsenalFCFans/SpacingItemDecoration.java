/*
 * RecyclerView decoration that converts a dp gap to pixels once, at construction, and applies it
 * to all four sides of every item.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Adds an even gap around each RecyclerView item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;// Gap on each side in pixels

    /**
     * @param context context for the display metrics
     * @param dp      gap on each side in dp
     */
    public SpacingItemDecoration(final Context context, final float dp) {
        // At density 2.0, 4 dp gives 8 px. The cast truncates, so 2.5 dp at density 1.5 (3.75 px)
        // gives 3 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Each item gets the gap on every side, so two neighbouring items sit two gaps apart,
        // while items next to the list edge are one gap from it.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}

/*
 * Computes per-item offsets so that every column in a grid comes out the same width while the gap
 * between neighbours equals the spacing. For a GridLayoutManager it reads the item's span index,
 * span size and row from the span lookup; any other layout manager is treated as one column, one
 * row per item. Left and right offsets are fractions of the gap chosen so that adjacent items'
 * offsets add up to the full gap.
 */
package com.evtelix.ximei.ui.view.xrecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even horizontal and vertical gaps between the items of a grid (or a vertical list), span sizes
 * included; includeEdge adds them around the outside too.
 */
public class SpacingBetweenItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final boolean includeEdge;

    public SpacingBetweenItemDecoration(int spacing, boolean includeEdge) {
        this(spacing, spacing, includeEdge);
    }

    public SpacingBetweenItemDecoration(int horizontal, int vertical, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position returns without setting any offsets.
        if (position < 0) return;
        int spanCount = 1, spanIndex = 0, spanSize = 1, row = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            spanSize = lookup.getSpanSize(position);
            spanIndex = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        if (includeEdge) {
            // With horizontal 30, three spans, span size 1: index 0 gets 30/10, index 1 gets
            // 20/20, index 2 gets 10/30, so each item loses 40px and every gap, edges included, is
            // 30; integer division can leave a pixel uneven when 30 is not divisible by spanCount.
            outRect.left = horizontal - spanIndex * horizontal / spanCount;
            outRect.right = (spanIndex + spanSize) * horizontal / spanCount;
            // Only the first row gets a top gap; each row's bottom offset provides the space below
            // it.
            outRect.top = row == 0 ? vertical : 0;
            outRect.bottom = vertical;
        } else {
            // With horizontal 30 and three spans: index 0 gets 0/20, index 1 gets 10/10, index 2
            // gets 20/0, so each item loses 20px and both inner gaps are 30.
            outRect.left = spanIndex * horizontal / spanCount;
            outRect.right = horizontal - (spanIndex + spanSize) * horizontal / spanCount;
            // No bottom offset: each later row takes the gap above itself, leaving nothing below
            // the last row.
            outRect.top = row > 0 ? vertical : 0;
        }
    }
}

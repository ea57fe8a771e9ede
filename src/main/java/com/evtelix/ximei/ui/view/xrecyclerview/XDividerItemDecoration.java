/*
 * Reserves space after each qualifying list item and paints that strip in a solid colour. Builder
 * collects orientation, colour, size and the last-item option, and the constructor copies them
 * once. getItemOffsets and onDraw share hasDivider, so the space reserved and the strip painted
 * match item for item. The divider sits below items in a vertical list and to their right
 * otherwise.
 */
package com.evtelix.ximei.ui.view.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given colour and size after each item of a list, built with Builder.
 */
public class XDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared only against RecyclerView.VERTICAL; any other value gives the horizontal layout.
     */
    private final int orientation;
    private final int size;
    private final boolean excludeLastItem;
    private final Paint paint = new Paint();

    XDividerItemDecoration(Builder builder) {
        orientation = builder.orientation;
        size = builder.size;
        excludeLastItem = builder.excludeLastItem;
        paint.setColor(builder.color);
    }

    /**
     * False for views without an adapter position and, when excludeLastItem is set, for the final
     * item: with 5 items, position 4 gets no divider.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position >= 0 && !(excludeLastItem && adapter != null && position == adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) return;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A colour of 0 skips painting, but getItemOffsets still reserves the gap, so the divider
        // then acts as plain spacing.
        if (paint.getColor() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            if (orientation == RecyclerView.VERTICAL) {
                // Uses the child's layout bounds, so the strip spans the item's width and fills
                // exactly the gap reserved below it.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }

    public static class Builder {
        int orientation = RecyclerView.VERTICAL;
        /**
         * Both default to 0, so without divider() nothing is drawn and no space is reserved.
         */
        int color;
        int size;
        boolean excludeLastItem;

        public Builder(Context context) {
        }

        /** RecyclerView.VERTICAL (1, the default) or HORIZONTAL (0). */
        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /** A colour (0 draws nothing) and the gap in pixels. */
        public Builder divider(int color, int size) {
            this.color = color;
            this.size = size;
            return this;
        }

        public Builder excludeLastItem(boolean excludeLastItem) {
            this.excludeLastItem = excludeLastItem;
            return this;
        }

        /**
         * Each call builds a new decoration from the builder's current values; changing the
         * builder afterwards does not affect it.
         */
        public XDividerItemDecoration create() {
            return new XDividerItemDecoration(this);
        }
    }
}

package com.evtelix.ximei.ui.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports the app bar as expanded, collapsed or idle (in between), and each offset change.
 */
public abstract class AppBarStateChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private static final int EXPANDED = 0, COLLAPSED = 1, IDLE = 2;

    private int state = -1;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offset = Math.abs(verticalOffset);
        int maxOffset = appBarLayout.getTotalScrollRange();
        if (maxOffset > 0) {
            onOffsetChanged(offset, maxOffset);
        }
        int newState = offset == 0 ? EXPANDED : offset >= maxOffset ? COLLAPSED : IDLE;
        if (newState == state) return;
        if (newState == EXPANDED) {
            onExpanded();
        } else if (newState == COLLAPSED) {
            onCollapsed();
        } else if (state == EXPANDED) {
            onCollapsedStarted();
        } else if (state == COLLAPSED) {
            onExpandStarted();
        }
        state = newState;
    }

    public abstract void onExpanded();

    public abstract void onCollapsed();

    /** Leaves the expanded state. */
    public void onCollapsedStarted() {
    }

    /** Leaves the collapsed state. */
    public void onExpandStarted() {
    }

    /** offset runs from 0 (expanded) to maxOffset (collapsed). */
    public void onOffsetChanged(int offset, int maxOffset) {
    }
}

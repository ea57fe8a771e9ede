/*
 * Pager title that adds a scale effect to the colour transition of its base class.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A colour-transition title that also scales from minScale (unselected) to 1 (selected).
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Takes effect on the next enter or leave callback.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale grows linearly with enterPercent: with minScale 0.75, 0.5 gives 0.875 and 1 gives
        // full size.
        setScale(minScale + (1 - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Scale shrinks from 1 to minScale as leavePercent goes from 0 to 1; with minScale 0.75,
        // 0.5 gives 0.875.
        setScale(1 + (minScale - 1) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}

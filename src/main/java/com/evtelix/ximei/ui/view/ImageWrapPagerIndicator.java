/*
 * Pager indicator that draws one drawable at its intrinsic size, centred on the current tab both
 * across and down, so it sits behind or around the tab. Tab rectangles come from
 * onPositionDataProvide; each onPageScrolled slides the bounds horizontally toward the next tab
 * and invalidates, and onDraw paints the result.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evtelix.ximei.utils.ArrayUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 图片包裹对象
 */
public class ImageWrapPagerIndicator extends View implements IPagerIndicator {

    private Drawable drawable;
    private List<PositionData> positionDataList;

    public ImageWrapPagerIndicator(Context context) {
        super(context);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) drawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (drawable == null) return;
        // Nothing moves until a drawable is set and tab positions have been provided.
        if (ArrayUtils.isEmpty(positionDataList)) return;

        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Horizontal centring on the tab: mLeft 100, width 80 and drawable width 20 give 130 to
        // 150.
        float leftX = current.mLeft + (current.width() - drawableWidth) / 2f;
        float rightX = current.mLeft + (current.width() + drawableWidth) / 2f;

        float nextLeftX = next.mLeft + (next.width() - drawableWidth) / 2f;
        float nextRightX = next.mLeft + (next.width() + drawableWidth) / 2f;

        // Vertical centring uses only the current tab: mTop 10, height 40 and drawable height 20
        // give 20 to 40.
        int topY = (int) (current.mTop + (current.height() - drawableHeight) / 2f);
        int bottomY = (int) (current.mTop + (current.height() + drawableHeight) / 2f);

        // Only the horizontal edges move with positionOffset; at offset 0.5 between lefts 130 and
        // 210 the left edge is 170.
        drawable.setBounds(
                (int) (leftX + (nextLeftX - leftX) * positionOffset),
                topY,
                (int) (rightX + (nextRightX - rightX) * positionOffset),
                bottomY
        );
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}

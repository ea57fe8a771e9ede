/*
 * Pager indicator that draws one drawable at its intrinsic size, centred horizontally on the
 * current tab and resting offsetY above the bottom edge. The navigator passes tab rectangles in
 * onPositionDataProvide; each onPageScrolled then moves the drawable's bounds toward the next tab
 * and invalidates, so onDraw paints it there.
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

public class ImagePagerIndicator extends View implements IPagerIndicator {

    private Drawable drawable;
    private List<PositionData> positionDataList;
    /**
     * Gap in pixels between the drawable's bottom and this view's bottom edge.
     */
    private float offsetY;

    public ImagePagerIndicator(Context context) {
        super(context);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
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
        // Centres the drawable on the tab: mLeft 100, width 80 and drawable width 20 give leftX
        // 130 and rightX 150.
        float leftX = current.mLeft + (current.width() - drawableWidth) / 2f;
        float rightX = current.mLeft + (current.width() + drawableWidth) / 2f;

        float nextLeftX = next.mLeft + (next.width() - drawableWidth) / 2f;
        float nextRightX = next.mLeft + (next.width() + drawableWidth) / 2f;

        // View height 40, drawable height 6 and offsetY 4 place the drawable from 30 to 36.
        int topY = (int) (getHeight() - drawableHeight - offsetY);
        int bottomY = (int) (getHeight() - offsetY);

        // Moves linearly between tabs: leftX 130, nextLeftX 210 and offset 0.5 give a left edge of
        // 170.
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

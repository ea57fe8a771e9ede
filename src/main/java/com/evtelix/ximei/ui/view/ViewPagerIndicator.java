/*
 * Lays out one title view per page of a ViewPager's adapter in an equal-weight horizontal row,
 * with an optional indicator view layered beneath the row in the same frame, and keeps both in
 * step with the pager. setup builds everything from the Adapter set earlier and registers this
 * view as the pager's page-change listener. The pager's callbacks then fan out to each title's
 * enter, leave, select and deselect hooks and to the indicator. onLayout measures the laid-out
 * titles into PositionData for the indicator and replays the current position so it can draw
 * before any scroll happens.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of equal-width titles (the pager adapter's page titles) over an optional indicator;
 * it follows the ViewPager and a tapped title selects its page.
 */
public class ViewPagerIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Both returned objects are cast to View by setup, so implementations must be Views;
     * getTitleView is asked once per page on each setup.
     */
    public interface Adapter {
        IPagerTitleView getTitleView(Context context, int index);

        /** May return null: no indicator. */
        IPagerIndicator getIndicator(Context context);
    }

    private final LinearLayout titleContainer;
    /**
     * One entry per pager page in page order, so index i here is page i in every callback.
     */
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    /**
     * Rebuilt on each layout from titleViews; the indicator receives this same list instance each
     * time.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    private Adapter adapter;
    private IPagerIndicator indicator;
    /**
     * Null until setup runs; onLayout skips replaying the position while it is null.
     */
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created once; setup clears and refills its children on each call.
        titleContainer = new LinearLayout(context);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /** Builds the titles from the pager's adapter; call after setAdapter. */
    public void setup(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing the frame, the row and the list lets setup run again without stacking duplicate
        // titles or indicators.
        removeAllViews();
        titleContainer.removeAllViews();
        titleViews.clear();
        // Throws NullPointerException if setAdapter has not been called first.
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            // Added before the title row, so the frame draws the indicator underneath the titles.
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // A pager with no adapter gives an empty strip, and the loop never touches the null
        // pagerAdapter.
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            View view = (View) titleView;
            // Only TextView titles receive the page title text; other title views must fill
            // themselves.
            if (view instanceof TextView) {
                ((TextView) view).setText(pagerAdapter.getPageTitle(i));
            }
            // Copied to a final local so each click lambda captures its own page index.
            final int index = i;
            view.setOnClickListener(v -> viewPager.setCurrentItem(index));
            // Zero width with weight 1 splits the row evenly: 4 pages on a 360px strip give titles
            // 90px wide each.
            titleContainer.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titleViews.add(titleView);
        }
        // Removing first keeps repeated setup calls from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Pushes the current page immediately, since the pager fires no callback for the page
        // already showing.
        onPageSelected(viewPager.getCurrentItem());
        onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout pass because title bounds change with the strip's size.
        positionDataList.clear();
        for (IPagerTitleView titleView : titleViews) {
            View view = (View) titleView;
            PositionData data = new PositionData();
            // Bounds are in titleContainer's coordinates; the content box defaults to the whole
            // title view.
            data.mLeft = data.mContentLeft = view.getLeft();
            data.mTop = data.mContentTop = view.getTop();
            data.mRight = data.mContentRight = view.getRight();
            data.mBottom = data.mContentBottom = view.getBottom();
            // Measurable titles replace the content box with the bounds they report themselves.
            if (titleView instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) titleView;
                data.mContentLeft = measurable.getContentLeft();
                data.mContentTop = measurable.getContentTop();
                data.mContentRight = measurable.getContentRight();
                data.mContentBottom = measurable.getContentBottom();
            }
            positionDataList.add(data);
        }
        if (indicator != null) indicator.onPositionDataProvide(positionDataList);
        // Re-sends offset 0 at the current page so the indicator repositions using the fresh
        // position data.
        if (viewPager != null) onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }

    /** The page at position leaves and the next one enters by positionOffset; others are left. */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With 3 titles, position 0 and offset 0.4: title 0 leaves by 0.4, title 1 enters by 0.4,
        // title 2 is held fully left; when position is the last page, no title enters.
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleViews.get(i).onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                titleViews.get(i).onEnter(i, count, positionOffset, true);
            } else {
                // Every other title is pinned fully left, which clears partial states left behind
                // when the pager jumps across several pages.
                titleViews.get(i).onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the title at position is selected; a position outside 0 to count-1 deselects them
        // all.
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleViews.get(i).onSelected(i, count);
            } else {
                titleViews.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the indicator hears about drag, settle and idle states; titles are not told.
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}

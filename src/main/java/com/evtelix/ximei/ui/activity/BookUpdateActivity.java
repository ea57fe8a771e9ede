/*
 * Builds a seven-page daily update screen covering today and the six days before it, each page a
 * BookUpdateFragment given that day's time in seconds. Pages are labelled by weekday and shown in
 * a ViewPagerIndicator whose tabs report a fixed content box, so the rounded fill indicator keeps
 * one size. The pager opens on today, the last page.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.FragmentPagerAdapter;
import com.evtelix.ximei.ui.fragment.BookUpdateFragment;
import com.evtelix.ximei.ui.view.ViewPagerIndicator;
import com.evtelix.ximei.utils.DimenUtils;

import java.util.Calendar;
import java.util.Locale;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 每日更新
 */
public class BookUpdateActivity extends CommonBaseActivity {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) reads index 0 and
     * Calendar.SATURDAY (7) reads index 6.
     */
    private static final String[] WEEKS = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六",
    };

    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through CommonBaseActivity's override, which inflates this layout inside its
        // container, so it must come after super.onCreate.
        setContentView(R.layout.activity_book_update);
        ButterKnife.bind(this);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Starting six days back makes the loop end on today. Example: on a Wednesday the first
        // page is the previous Thursday, DAY_OF_WEEK 5, label WEEKS[4], and the seventh page is
        // that Wednesday.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            // The time keeps the current time of day rather than midnight; dividing by 1000 passes
            // whole seconds to the fragment.
            long timeInMillis = calendar.getTimeInMillis();
            pagerAdapter.addItem(WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1], new BookUpdateFragment(timeInMillis / 1000));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        viewPager.setAdapter(pagerAdapter);

        viewPagerIndicator.setAdapter(new ViewPagerIndicator.Adapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public int getContentLeft() {
                        return getLeft();
                    }

                    @Override
                    public int getContentRight() {
                        return getLeft() + DimenUtils.dip2px(45);
                    }

                    @Override
                    public int getContentTop() {
                        return getTop();
                    }

                    @Override
                    public int getContentBottom() {
                        return getTop() + DimenUtils.dip2px(40);
                    }
                };
                // The minimum height matches the reported content height and padding is zero, so
                // the text sits inside that box.
                titleView.setMinHeight(DimenUtils.dip2px(40));
                titleView.setPadding(0, 0, 0, 0);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_black));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                titleView.setTextSize(14);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator pagerIndicator = new WrapPagerIndicator(context);
                // The radius is half the content height of 40, giving the fill fully rounded ends;
                // zero padding keeps it exactly on the content box.
                pagerIndicator.setRoundRadius(DimenUtils.dip2px(20));
                pagerIndicator.setHorizontalPadding(0);
                pagerIndicator.setVerticalPadding(0);
                pagerIndicator.setFillColor(ContextCompat.getColor(context, R.color.orange));
                return pagerIndicator;
            }
        });
        viewPagerIndicator.setup(viewPager);
        // Index 6 is the last page, today.
        viewPager.setCurrentItem(6);
    }

}

/*
 * Shows a ranking screen with three swipeable pages under a collapsing app bar, each page a
 * BookRankingFragment built with its own number. onCreate binds the views and styles the toolbar
 * for the expanded state, then an offset listener swaps toolbar and status bar colors as the app
 * bar collapses or expands. A ViewPagerIndicator is given title views and an image indicator and
 * linked to the pager, and an optional "title" extra selects the first page whose title equals it.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.evtelix.ximei.R;
import com.evtelix.ximei.common.FragmentPagerAdapter;
import com.evtelix.ximei.ui.fragment.BookRankingFragment;
import com.evtelix.ximei.ui.view.AppBarStateChangedListener;
import com.evtelix.ximei.ui.view.ImageWrapPagerIndicator;
import com.evtelix.ximei.ui.view.ViewPagerIndicator;
import com.evtelix.ximei.utils.StatusBarUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 排行榜页面
 */
public class BookRankingActivity extends CommonBaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout appBar;
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_ranking_bg)
    ImageView ivBackground;

    /**
     * Supplies this screen's own layout to CommonBaseActivity, which inflates it in place of the
     * shared base layout, so it must still contain the toolbar id that the base passes to
     * setSupportActionBar and this class restyles.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_book_ranking;
    }

    /**
     * Called from the base onCreate before the layout is inflated; makes the status bar
     * translucent with dark theme off so the header background shows behind it.
     */
    @Override
    protected void initStatusBarTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate because the base class inflates the layout there;
        // binding earlier would fail the required view lookups.
        ButterKnife.bind(this);

        // Set up front so the toolbar starts in the expanded look before any offset callback
        // arrives.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.drawable.ic_back_light);
        toolbar.setTitleTextColor(Color.TRANSPARENT);

        appBar.addOnOffsetChangedListener(new AppBarStateChangedListener() {
            @Override
            public void onExpanded() {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                toolbar.setNavigationIcon(R.drawable.ic_back_light);
                toolbar.setTitleTextColor(Color.TRANSPARENT);
                StatusBarUtils.setStatusBarDarkTheme(BookRankingActivity.this,false);
            }

            @Override
            public void onCollapsed() {
                // Collapsed state: opaque white toolbar, the non-light back icon, black title, and
                // the status bar switched to dark theme to contrast with the white bar.
                toolbar.setBackgroundColor(Color.WHITE);
                toolbar.setNavigationIcon(R.drawable.ic_back);
                toolbar.setTitleTextColor(Color.BLACK);
                StatusBarUtils.setStatusBarDarkTheme(BookRankingActivity.this,true);
            }
        });

        // Insertion order fixes the page indices 0 to 2 that the title lookup at the end compares
        // against.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addItem("人气榜", new BookRankingFragment(1));
        pagerAdapter.addItem("新书榜", new BookRankingFragment(2));
        pagerAdapter.addItem("完结榜", new BookRankingFragment(3));
        viewPager.setAdapter(pagerAdapter);

        viewPagerIndicator.setAdapter(new ViewPagerIndicator.Adapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab title shifts between text_black and white as it becomes selected.
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_black));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                titleView.setTextSize(15);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageWrapPagerIndicator indicator = new ImageWrapPagerIndicator(context);
                // The ranking_item_bg drawable marks the selected tab.
                indicator.setDrawable(ContextCompat.getDrawable(context, R.drawable.ranking_item_bg));
                return indicator;
            }
        });
        viewPagerIndicator.setup(viewPager);

        // Example: a "title" extra equal to the second page's title selects index 1; a null, empty
        // or unmatched value leaves the pager on page 0.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CharSequence pageTitle = pagerAdapter.getPageTitle(i);
                if (TextUtils.equals(title, pageTitle)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

}

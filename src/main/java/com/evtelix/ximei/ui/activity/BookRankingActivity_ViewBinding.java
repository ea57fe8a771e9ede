/*
 * Binds the four annotated views of a BookRankingActivity from a root view and clears them on
 * unbind; with no click handlers, unbind only nulls the activity fields.
 */
package com.evtelix.ximei.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.ViewPagerIndicator;

public class BookRankingActivity_ViewBinding implements Unbinder {
    private BookRankingActivity target;

    public BookRankingActivity_ViewBinding(BookRankingActivity target) {
        // Searches the window's decor view, so it must run after the activity's layout is
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    public BookRankingActivity_ViewBinding(BookRankingActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has another type.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_ranking_bg, "field 'ivBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
        BookRankingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.viewPagerIndicator = null;
        target.viewPager = null;
        target.ivBackground = null;
    }
}

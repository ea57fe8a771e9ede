/*
 * Binds the indicator and pager of a BookUpdateActivity from a root view, throwing if either is
 * missing or of another type, and nulls them again on unbind.
 */
package com.evtelix.ximei.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.ViewPagerIndicator;

public class BookUpdateActivity_ViewBinding implements Unbinder {
    private BookUpdateActivity target;

    public BookUpdateActivity_ViewBinding(BookUpdateActivity target) {
        // The decor view is searched, so the activity's layout must already be inflated into its
        // container.
        this(target, target.getWindow().getDecorView());
    }

    public BookUpdateActivity_ViewBinding(BookUpdateActivity target, View source) {
        this.target = target;

        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BookUpdateActivity target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerIndicator = null;
        target.viewPager = null;
    }
}

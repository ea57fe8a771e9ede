/*
 * Attaches the home fragment's layout views to its fields by id, checking each view's type, and
 * wires three click targets to the fragment's methods. The constructor needs the fragment and the
 * root view and fills every field before returning. unbind reverses all of it by nulling the
 * fields and removing the click listeners. A second unbind throws.
 */
package com.evtelix.ximei.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.HomeTagGridView;
import com.evtelix.ximei.ui.view.PageStateLayout;
import com.evtelix.ximei.ui.view.ScrollingText;
import com.evtelix.ximei.ui.view.glide.GlideImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and then set to null; unbind checks this to detect a repeat call.
   */
  private HomeFragment target;

  /**
   * These three fields keep the views that got click listeners, so unbind can detach those
   * listeners later.
   */
  private View view2131296724;

  private View view2131296540;

  private View view2131296541;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.scrollerLayout = Utils.findRequiredViewAsType(source, R.id.scroller_view, "field 'scrollerLayout'", ConsecutiveScrollerLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.topSpace = Utils.findRequiredViewAsType(source, R.id.home_top_space, "field 'topSpace'", Space.class);
    target.pageStateLayout = Utils.findRequiredViewAsType(source, R.id.page_state_layout, "field 'pageStateLayout'", PageStateLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_home_banner, "field 'vpBanner'", ViewPager2.class);
    target.tvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'tvBannerTitle'", TextView.class);
    target.ivBannerBg = Utils.findRequiredViewAsType(source, R.id.iv_banner_bg, "field 'ivBannerBg'", GlideImageView.class);
    // This id is both a field and a click target. The view is found once, cast into the field,
    // then given the search listener.
    view = Utils.findRequiredView(source, R.id.scrolling_text, "field 'scrollingText' and method 'bookSearch'");
    target.scrollingText = Utils.castView(view, R.id.scrolling_text, "field 'scrollingText'", ScrollingText.class);
    view2131296724 = view;
    // The debouncing listener in ButterKnife ignores extra clicks that arrive before the main
    // thread has handled the first, so one tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookSearch();
      }
    });
    target.tagGridView = Utils.findRequiredViewAsType(source, R.id.home_tag_grid, "field 'tagGridView'", HomeTagGridView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'recyclerView2'", RecyclerView.class);
    // Ranking and updating are click-only targets with no fragment field, so only the listener is
    // set.
    view = Utils.findRequiredView(source, R.id.iv_home_ranking, "method 'bookRanking'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookRanking();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_updating, "method 'bookUpdating'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookUpdating();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are touched, so an exception part-way still
    // leaves this binding marked as cleared.
    this.target = null;

    target.scrollerLayout = null;
    target.titleBar = null;
    target.topSpace = null;
    target.pageStateLayout = null;
    target.refreshLayout = null;
    target.vpBanner = null;
    target.tvBannerTitle = null;
    target.ivBannerBg = null;
    target.scrollingText = null;
    target.tagGridView = null;
    target.recyclerView = null;
    target.recyclerView2 = null;

    // The listeners capture the fragment, so removing them stops the views from keeping the
    // fragment reachable.
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
  }
}

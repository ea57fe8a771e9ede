/*
 * Binds ShelfFragment's views for ButterKnife. The constructor fills the indicator, pager and
 * delete-switcher fields and fails if any required view is missing. It routes debounced clicks on
 * iv_shelf_delete to setEditable and on btn_shelf_cancel to cancelEditable. unbind nulls those
 * fields and removes both click listeners, and a second call throws IllegalStateException.
 */
package com.evtelix.ximei.ui.fragment;

import android.view.View;
import android.widget.ViewSwitcher;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.ViewPagerIndicator;

public class ShelfFragment_ViewBinding implements Unbinder {
  private ShelfFragment target;

  /**
   * The two clickable views are kept only here, since ShelfFragment has no fields for them, so
   * that unbind can detach their listeners.
   */
  private View ivShelfDeleteView;

  private View btnShelfCancelView;

  @UiThread
  public ShelfFragment_ViewBinding(ShelfFragment target, View source) {
    this.target = target;

    View view;
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.vsDelete = Utils.findRequiredViewAsType(source, R.id.vs_shelf_delete, "field 'vsDelete'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.iv_shelf_delete, "method 'setEditable'");
    ivShelfDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEditable();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shelf_cancel, "method 'cancelEditable'");
    btnShelfCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEditable();
      }
    });
  }

  @Override
  public void unbind() {
    ShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerIndicator = null;
    target.viewPager = null;
    target.vsDelete = null;

    ivShelfDeleteView.setOnClickListener(null);
    ivShelfDeleteView = null;
    btnShelfCancelView.setOnClickListener(null);
    btnShelfCancelView = null;
  }
}

/*
 * Assigns the views from the activity's layout to its ButterKnife-annotated fields and clears them
 * again on unbind. ButterKnife.bind creates this binding, which looks each id up in the given root
 * view.
 */
package com.evtelix.ximei.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.evtelix.ximei.R;

public class BookCategoryActivity_ViewBinding implements Unbinder {
  private BookCategoryActivity target;

  public BookCategoryActivity_ViewBinding(BookCategoryActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BookCategoryActivity_ViewBinding(BookCategoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated type.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar2'", Toolbar.class);
    target.tvTypeLinear = Utils.findRequiredViewAsType(source, R.id.tv_library_type_linear, "field 'tvTypeLinear'", TextView.class);
    target.llTypePanel = Utils.findRequiredViewAsType(source, R.id.ll_library_type_panel, "field 'llTypePanel'", LinearLayout.class);
    // The three list views are gathered into one array in id order, which fixes which index holds
    // category, status and order.
    target.rvTypeList = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.rv_library_type_1, "field 'rvTypeList'", RecyclerView.class), Utils.findRequiredViewAsType(source, R.id.rv_library_type_2, "field 'rvTypeList'", RecyclerView.class), Utils.findRequiredViewAsType(source, R.id.rv_library_type_3, "field 'rvTypeList'", RecyclerView.class));
  }

  @Override
  public void unbind() {
    BookCategoryActivity target = this.target;
    // A second call fails, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.toolbar2 = null;
    target.tvTypeLinear = null;
    target.llTypePanel = null;
    target.rvTypeList = null;
  }
}

/*
 * Looks up the three views ObjectListFragment needs, stores them in its fields, and clears them
 * again in unbind.
 */
package com.evtelix.ximei.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binds ObjectListFragment's refresh layout, page state layout and list; subclasses' bindings extend it. */
public class ObjectListFragment_ViewBinding implements Unbinder {
  private ObjectListFragment<?> target;

  @UiThread
  public ObjectListFragment_ViewBinding(ObjectListFragment<?> target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.pageStateLayout = Utils.findRequiredViewAsType(source, R.id.page_state_layout, "field 'pageStateLayout'", PageStateLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Marked CallSuper, so a subclass binding that overrides unbind must call this to clear these
   * three fields too.
   */
  @Override
  @CallSuper
  public void unbind() {
    ObjectListFragment<?> target = this.target;
    // unbind may run only once; target is null after the first call, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.pageStateLayout = null;
    target.recyclerView = null;
  }
}

/*
 * Looks up WelfareTaskLayout's title, summary and task-list views by id in the source view and
 * assigns them to its fields; the lookup fails when an id is missing or the view has the wrong
 * type. unbind nulls those fields and throws IllegalStateException if the bindings were already
 * cleared.
 */
package com.evtelix.ximei.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;

public class WelfareTaskLayout_ViewBinding implements Unbinder {
  private WelfareTaskLayout target;

  public WelfareTaskLayout_ViewBinding(WelfareTaskLayout target) {
    // The layout itself is the view searched for the ids.
    this(target, target);
  }

  public WelfareTaskLayout_ViewBinding(WelfareTaskLayout target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTitle'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_task_summary, "field 'tvSummary'", TextView.class);
    target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTaskList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WelfareTaskLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSummary = null;
    target.rvTaskList = null;
  }
}

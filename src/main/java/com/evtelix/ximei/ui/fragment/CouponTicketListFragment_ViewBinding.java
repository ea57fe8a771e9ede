/*
 * Binds the coupon list's summary text view on top of the base list bindings. On unbind it clears
 * that view before the base bindings are released.
 */
package com.evtelix.ximei.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evtelix.ximei.R;

public class CouponTicketListFragment_ViewBinding extends ObjectListFragment_ViewBinding {
  private CouponTicketListFragment target;

  public CouponTicketListFragment_ViewBinding(CouponTicketListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_ticket_list_summary, "field 'tvSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponTicketListFragment target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSummary = null;

    super.unbind();
  }
}

/*
 * Connects WelfareSignInLayout's fields to views found by id in the given source view, and sends
 * clicks on the sign-in button to signIn() through a DebouncingOnClickListener. A missing id or a
 * view of the wrong type makes the lookup fail. unbind clears every field and the click listener,
 * and may run only once; a second call throws IllegalStateException.
 */
package com.evtelix.ximei.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;

public class WelfareSignInLayout_ViewBinding implements Unbinder {
  private WelfareSignInLayout target;

  /**
   * Kept so unbind can remove the click listener from the sign-in button.
   */
  private View view2131296377;

  public WelfareSignInLayout_ViewBinding(WelfareSignInLayout target) {
    // The layout itself is the view searched for the ids.
    this(target, target);
  }

  public WelfareSignInLayout_ViewBinding(final WelfareSignInLayout target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_signin_title, "field 'tvTitle'", TextView.class);
    target.tvCards = Utils.findRequiredViewAsType(source, R.id.tv_signin_cards, "field 'tvCards'", TextView.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_signin_rules, "field 'tvRules'", TextView.class);
    target.rvWeek = Utils.findRequiredViewAsType(source, R.id.rv_signin_week, "field 'rvWeek'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'btnSignIn' and method 'signIn'");
    target.btnSignIn = Utils.castView(view, R.id.btn_signin, "field 'btnSignIn'", Button.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
  }

  @Override
  public void unbind() {
    WelfareSignInLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCards = null;
    target.tvRules = null;
    target.rvWeek = null;
    target.btnSignIn = null;

    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}

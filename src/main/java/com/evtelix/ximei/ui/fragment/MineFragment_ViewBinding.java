/*
 * Binds the views of MineFragment's layout to its fields and wires its click and text-change
 * handlers, then undoes all of it in unbind. The constructor looks up each required view through
 * ButterKnife, which fails with the quoted description when a view is missing. It then sets one
 * shared debouncing click listener on eight views and a text watcher on the invite-code input.
 * unbind clears the fields, removes both kinds of listener, and may run only once.
 */
package com.evtelix.ximei.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.view.SettingsRow;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Kept so unbind can remove the click listener from exactly the views that got it.
   */
  private View[] clickViews;

  private TextView inviteCodeInputView;

  private TextWatcher inviteCodeInputWatcher;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'editProfile'", ImageView.class);
    target.ivUserVip = Utils.findRequiredViewAsType(source, R.id.iv_user_vip, "field 'ivUserVip'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvVipOpen = Utils.findRequiredViewAsType(source, R.id.tv_vip_open, "field 'tvVipOpen'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_mine_signin, "field 'tvSignIn' and method 'signIn'", TextView.class);
    target.llJoinUs = Utils.findRequiredViewAsType(source, R.id.ll_mine_join_us, "field 'llJoinUs' and method 'joinUs'", SettingsRow.class);
    target.llInviteCode = Utils.findRequiredViewAsType(source, R.id.ll_mine_invite_code, "field 'llInviteCode'", LinearLayout.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code_input, "field 'etInviteCode' and method 'inviteCodeInput'", EditText.class);
    target.btnInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code_commit, "field 'btnInviteCode' and method 'commitInviteCode'", TextView.class);

    // The order here only fixes the order of clickViews; dispatch goes by view id in doClick.
    int[] ids = {R.id.ll_mine_vip_open, R.id.iv_user_avatar, R.id.ll_mine_join_us, R.id.ll_mine_about_us,
        R.id.ll_mine_customer_service, R.id.ll_mine_settings, R.id.tv_mine_signin, R.id.tv_invite_code_commit};
    clickViews = new View[ids.length];
    // One listener serves all eight views; ButterKnife's DebouncingOnClickListener drops rapid
    // repeat clicks.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Dispatches by the clicked view's id; the final else serves tv_invite_code_commit, the
        // only id in the array not matched above.
        int id = p0.getId();
        if (id == R.id.ll_mine_vip_open) target.vipCenter();
        else if (id == R.id.iv_user_avatar) target.editProfile();
        else if (id == R.id.ll_mine_join_us) target.joinUs();
        else if (id == R.id.ll_mine_about_us) target.aboutUs();
        else if (id == R.id.ll_mine_customer_service) target.customerService();
        else if (id == R.id.ll_mine_settings) target.settings();
        else if (id == R.id.tv_mine_signin) target.signIn();
        else target.commitInviteCode();
      }
    };
    for (int i = 0; i < ids.length; i++) {
      // Views already found as fields are looked up again here; the description carries the
      // numeric id for the missing-view error.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method for id " + ids[i]);
      clickViews[i].setOnClickListener(listener);
    }

    // Keeps its own reference to the input, because unbind nulls target.etInviteCode before it
    // removes the watcher.
    inviteCodeInputView = target.etInviteCode;
    inviteCodeInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, and it passes the whole current text, not just the
        // changed range.
        target.inviteCodeInput(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    inviteCodeInputView.addTextChangedListener(inviteCodeInputWatcher);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.ivUserVip = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.tvVipTime = null;
    target.tvVipOpen = null;
    target.tvSignIn = null;
    target.llJoinUs = null;
    target.llInviteCode = null;
    target.etInviteCode = null;
    target.btnInviteCode = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    // Uses the saved reference, since the field on target is already null by now.
    inviteCodeInputView.removeTextChangedListener(inviteCodeInputWatcher);
    inviteCodeInputWatcher = null;
    inviteCodeInputView = null;
  }
}

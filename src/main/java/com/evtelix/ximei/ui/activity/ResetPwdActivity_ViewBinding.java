/*
 * Binds ResetPwdActivity's fields and click handlers to the views under a root view, using
 * debouncing listeners that forward to the activity. The clicked views are kept so that unbind can
 * detach them, and a second unbind throws.
 */
package com.evtelix.ximei.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the bindings as released.
   */
  private ResetPwdActivity target;

  /**
   * This field and the next two hold the clicked views only for detaching in unbind.
   */
  private View view7f090273;

  private View view7f09011f;

  private View view7f090074;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the decor view as the root, so it needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etPassword'", EditText.class);
    // The view is found once, then cast for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_register_code, "field 'tvCaptcha' and method 'sendCaptcha'");
    target.tvCaptcha = Utils.castView(view, R.id.tv_register_code, "field 'tvCaptcha'", TextView.class);
    view7f090273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_eyes, "field 'ivPwdEyes' and method 'showPassword'");
    target.ivPwdEyes = Utils.castView(view, R.id.iv_password_eyes, "field 'ivPwdEyes'", ImageView.class);
    view7f09011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked eye icon, whose selected state showPassword toggles.
        target.showPassword(p0);
      }
    });
    // The reset button is bound only for clicks, with no field.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'resetPwd'");
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvCaptcha = null;
    target.ivPwdEyes = null;

    // Removing the listeners drops the references from the views to the activity that the
    // listeners captured.
    view7f090273.setOnClickListener(null);
    view7f090273 = null;
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
  }
}

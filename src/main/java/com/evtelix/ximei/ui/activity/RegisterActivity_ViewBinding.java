/*
 * Connects RegisterActivity's fields and click handlers to the views under a root view. The
 * constructor finds each required view by id, casts it to the field's type, and attaches
 * debouncing click listeners that forward to the activity's handlers. It keeps each clicked view
 * so that unbind can detach its listener. unbind clears the fields and listeners, and it can
 * succeed only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the bindings as already released.
   */
  private RegisterActivity target;

  /**
   * This field and the next four hold the clicked views only so that unbind can remove their
   * listeners.
   */
  private View view7f090273;

  private View view7f09011f;

  private View view7f090114;

  private View view7f090074;

  private View view7f090267;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when the id is missing from the root view or has another type, and
    // the string names the field in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etPassword'", EditText.class);
    // A view that is both a field and a click target is found once, so the same instance fills the
    // field and receives the listener.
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
        // The clicked view is passed on so that showPassword can toggle that view's selected
        // state.
        target.showPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_privacy, "field 'ivAppPrivacy' and method 'appPrivacy'");
    target.ivAppPrivacy = Utils.castView(view, R.id.iv_app_privacy, "field 'ivAppPrivacy'", ImageView.class);
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appPrivacy();
      }
    });
    // Only a field is bound here; taps on its links are handled by the LinkMovementMethod that
    // onCreate sets.
    target.tvAppPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_app_privacy, "field 'tvAppPrivacy'", TextView.class);
    // The register and login views are bound only for clicks, with no field.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view7f090267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvCaptcha = null;
    target.ivPwdEyes = null;
    target.ivAppPrivacy = null;
    target.tvAppPrivacy = null;

    // Each anonymous listener captures the activity, so removing the listeners drops those
    // references from the views.
    view7f090273.setOnClickListener(null);
    view7f090273 = null;
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
    view7f090267.setOnClickListener(null);
    view7f090267 = null;
  }
}

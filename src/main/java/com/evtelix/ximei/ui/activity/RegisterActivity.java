/*
 * Registers a new account by phone number, after sending an SMS captcha and checking the inputs
 * locally. onCreate must set the layout before ButterKnife.bind, because the binding looks up the
 * views in the window's content. Both network calls are bound to the activity lifecycle and
 * observed on the main thread, so their callbacks can update views directly. A successful
 * registration stores the returned token and account info, binds the push alias to the user id,
 * and closes the screen. The selected state of the terms icon is the only agreement flag that
 * register checks.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.extra.AppPrivacyBuilder;
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.utils.ChannelUtils;
import com.evtelix.ximei.utils.ToastUtils;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 注册界面
 */
public class RegisterActivity extends CommonBaseActivity {
    /**
     * Read by both sendCaptcha and register, and each of them accepts exactly 11 characters.
     */
    @BindView(R.id.et_register_phone)
    EditText etPhone;

    @BindView(R.id.et_register_code)
    EditText etCode;

    @BindView(R.id.et_register_password)
    EditText etPassword;

    /**
     * Acts as the send-captcha button, and its enabled state and text carry the countdown.
     */
    @BindView(R.id.tv_register_code)
    TextView tvCaptcha;

    @BindView(R.id.iv_password_eyes)
    ImageView ivPwdEyes;

    /**
     * Used as a checkbox: its selected state is flipped by appPrivacy and read by register.
     */
    @BindView(R.id.iv_app_privacy)
    ImageView ivAppPrivacy;

    @BindView(R.id.tv_app_privacy)
    TextView tvAppPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // The terms text is built from a string-resource template, and LinkMovementMethod is
        // needed so that tapping its link spans works.
        String appPrivacyTemplate = getString(R.string.app_privacy);
        tvAppPrivacy.setText(new AppPrivacyBuilder().template(appPrivacyTemplate).build());
        tvAppPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected boolean isDisplayShowTitleEnabled() {
        return false;
    }

    @OnClick(R.id.tv_register_code)
    void sendCaptcha() {
        String phone = etPhone.getText().toString();
        // Only the length is checked, so any 11 characters pass, while a 10-character number such
        // as "1380013800" is rejected.
        if (phone.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号");
            etPhone.requestFocus();
            return;
        }
        // The button is disabled before the request so repeated taps cannot start more sends, and
        // the error path turns it back on.
        tvCaptcha.setEnabled(false);
        ApiService.getInstance()
                .sendCaptcha(phone)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtils.show(this, "验证码已发送，请查收短信", 1);

                    //若短信验证码成功，开始倒数计时
                    tvCaptcha.setEnabled(false);
                    tvCaptcha.setText("60s");

                    // interval(0, 1s) emits 0 at once, take(61) keeps ticks 0 to 60, and map turns
                    // them into 60 down to 0. The button therefore shows 60s through 1s, and at
                    // tick 60, about 60 seconds later, it is restored. Because the stream is bound
                    // to the lifecycle, leaving the screen stops the timer.
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .take(61)
                            .map(tick -> 60 - tick) //倒数计时效果
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(seconds -> {
                                if (seconds > 0) {
                                            /* 未到时间，每隔1s刷新验证码进度 */
                                    tvCaptcha.setEnabled(false);
                                    tvCaptcha.setText(String.format(Locale.getDefault(), "%ds", seconds));
                                } else {
                                            /* 倒计时结束，恢复按钮 */
                                    tvCaptcha.setEnabled(true);
                                    tvCaptcha.setText("获取验证码");
                                }
                            });

                }, throwable -> {
                    // The button is re-enabled on every failure, but only ApiServiceException
                    // shows a message; any other error fails silently.
                    tvCaptcha.setEnabled(true);
                    if (throwable instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) throwable).getErrMsg());
                    }
                });
    }

    @OnClick(R.id.btn_register)
    void register() {
        // The terms check runs before any field validation, so an unticked box hides all other
        // input errors.
        if (!ivAppPrivacy.isSelected()) {
            ToastUtils.show(this, "请先勾选同意应用相关条款");
            return;
        }

        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCode.getText().toString();
        if (phone.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号");
            etPhone.requestFocus();
            return;
        }
        // The captcha only has to be non-empty, while the password needs at least 6 characters of
        // any kind.
        if (captcha.length() == 0) {
            ToastUtils.show(this, "请输入验证码");
            etCode.requestFocus();
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, "请输入至少6位数密码");
            etPassword.requestFocus();
            return;
        }

        // Sends the registration channel along with the form. On success the token and user id are
        // stored first, then the account info, then the push alias under the "userId" type.
        ApiService.getInstance()
                .register(phone, password, captcha, ChannelUtils.getRegisterChannel(this))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    //保存token
                    AccessToken.getInstance().set(userInfo.getToken(), userInfo.getId());
                    //保存用户信息
                    AccountManager.getInstance(RegisterActivity.this)
                            .setAccountInfo(userInfo);
                    //友盟通知绑定与用户ID绑定
                    PushAgent pushAgent = PushAgent.getInstance(this);
                    // The alias result is only logged, so a failed alias does not stop the toast
                    // or finish().
                    pushAgent.setAlias(userInfo.getId(), "userId", (isSuccess, message) ->
                            Log.d("LoginSheet", String.format(Locale.getDefault(), "setAlias: isSuccess=%b, message=%s", isSuccess, message)));

                    ToastUtils.show(RegisterActivity.this, "登录成功");
                    finish();
                }, throwable -> {
                    // Only ApiServiceException shows a message; the register button stays enabled,
                    // so the user can simply retry.
                    if (throwable instanceof ApiServiceException) {
                        ToastUtils.show(RegisterActivity.this,
                                ((ApiServiceException) throwable).getErrMsg(), 1);
                    }
                });
    }

    /**
     * Starts the login screen without finishing this one, so pressing back returns here.
     */
    @OnClick(R.id.tv_login)
    void login() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * The eye icon's selected state tracks visibility: selected means plain text. The cursor is
     * moved to the end because changing the transformation method would otherwise move it.
     */
    @OnClick(R.id.iv_password_eyes)
    void showPassword(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
        } else {
            view.setSelected(true);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
        }
    }

    @OnClick(R.id.iv_app_privacy)
    void appPrivacy() {
        // Flips the agreement flag that register reads.
        ivAppPrivacy.setSelected(!ivAppPrivacy.isSelected());
    }

}

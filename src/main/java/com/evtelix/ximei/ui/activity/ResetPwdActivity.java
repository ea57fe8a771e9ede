/*
 * Resets a password using phone number, SMS captcha and new password, with the same captcha
 * countdown as registration and no terms check. onCreate sets the layout before ButterKnife.bind,
 * because the generated binding looks up views in the window content. Network callbacks are bound
 * to the lifecycle and observed on the main thread. A successful reset is treated as a login: the
 * token and account are stored, the push alias is set to the user id, and the screen closes.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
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
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.utils.ToastUtils;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 重置密码界面
 */
public class ResetPwdActivity extends CommonBaseActivity {
    /**
     * These ids use the register naming, so activity_reset_pwd must declare them or the binding
     * throws.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
    }

    @Override
    protected boolean isDisplayShowTitleEnabled() {
        return false;
    }

    @OnClick(R.id.tv_register_code)
    void sendCaptcha() {
        String phone = etPhone.getText().toString();
        // Only the length is checked, so exactly 11 characters of any kind pass.
        if (phone.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号");
            etPhone.requestFocus();
            return;
        }
        // The button is disabled while the request runs to block repeated sends, and the error
        // path re-enables it.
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

                    // Ticks 0 to 60 map to 60 down to 0, so the label counts from 60s to 1s, and
                    // at 0, after about 60 seconds, the button is restored. The timer stops when
                    // the screen leaves its lifecycle.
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
                    // The button is re-enabled on any failure, and a message is shown only for
                    // ApiServiceException.
                    tvCaptcha.setEnabled(true);
                    if (throwable instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) throwable).getErrMsg());
                    }
                });
    }

    @OnClick(R.id.btn_register)
    void resetPwd() {
        // Unlike registration, there is no agreement check; validation order is phone, captcha,
        // then password.
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCode.getText().toString();
        if (phone.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号");
            etPhone.requestFocus();
            return;
        }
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

        // No channel is sent here. On success the token and id are stored first, then the account
        // info, then the push alias.
        ApiService.getInstance()
                .resetPwd(phone, password, captcha)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    //保存token
                    AccessToken.getInstance().set(userInfo.getToken(), userInfo.getId());
                    //保存用户信息
                    AccountManager.getInstance(ResetPwdActivity.this)
                            .setAccountInfo(userInfo);
                    //友盟通知绑定与用户ID绑定
                    PushAgent pushAgent = PushAgent.getInstance(this);
                    // The alias outcome is only logged and does not block finishing.
                    pushAgent.setAlias(userInfo.getId(), "userId", (isSuccess, message) ->
                            Log.d("LoginSheet", String.format(Locale.getDefault(), "setAlias: isSuccess=%b, message=%s", isSuccess, message)));

                    ToastUtils.show(ResetPwdActivity.this, "登录成功");
                    finish();
                }, throwable -> {
                    // Other error types produce no feedback, and the button stays enabled for a
                    // retry.
                    if (throwable instanceof ApiServiceException) {
                        ToastUtils.show(ResetPwdActivity.this,
                                ((ApiServiceException) throwable).getErrMsg(), 1);
                    }
                });
    }

    @OnClick(R.id.iv_password_eyes)
    void showPassword(View view) {
        // Selected means the password is shown as plain text, and the cursor is kept at the end
        // after the switch.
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

}

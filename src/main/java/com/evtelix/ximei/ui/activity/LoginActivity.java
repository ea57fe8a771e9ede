/*
 * Signs a user in by phone number and password, stores the token, account info and a push alias,
 * and returns RESULT_OK. Registration and password reset are opened from here. If either of them
 * signs a user in, the token has changed when this screen restarts, and the screen then closes
 * with RESULT_OK as well.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.utils.ToastUtils;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

/** Login by phone and password. */
public class LoginActivity extends CommonBaseActivity {

    private EditText etPhone;
    private EditText etPassword;
    /** The token when this screen opened; register and reset, opened from here, sign in with another. */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_login_phone);
        etPassword = findViewById(R.id.et_login_password);
        // Captured once, when the screen opens; onRestart compares the current token against it.
        token = AccessToken.getInstance().get();
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_login_register).setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
        findViewById(R.id.tv_login_reset).setOnClickListener(v ->
                startActivity(new Intent(this, ResetPwdActivity.class)));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // TextUtils.equals treats two nulls as equal, so a guest who comes back still signed out
        // stays on this screen.
        if (!TextUtils.equals(token, AccessToken.getInstance().get())) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void login() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        // Only lengths are checked: the phone number must be exactly 11 characters and the
        // password at least 6; the first field that fails gets focus and nothing is sent.
        if (phone.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号");
            etPhone.requestFocus();
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, "请输入至少6位数密码");
            etPassword.requestFocus();
            return;
        }
        ApiService.getInstance()
                .login(phone, password)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    // The token and user id are stored first so later requests use the new
                    // session, then the account info.
                    AccessToken.getInstance().set(userInfo.getToken(), userInfo.getId());
                    AccountManager.getInstance(this).setAccountInfo(userInfo);
                    // The user id is bound as a push alias of type "userId"; the callback only
                    // logs the outcome and does not delay finishing the login.
                    PushAgent.getInstance(this).setAlias(userInfo.getId(), "userId", (isSuccess, message) ->
                            Log.d("LoginActivity", "setAlias: " + isSuccess + ", " + message));
                    ToastUtils.show(this, "登录成功");
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> {
                    // Only server errors show their message; other failures, such as network
                    // errors, leave the form without any message.
                    if (throwable instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) throwable).getErrMsg(), 1);
                    }
                });
    }
}

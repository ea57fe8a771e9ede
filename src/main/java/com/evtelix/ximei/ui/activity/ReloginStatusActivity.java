/*
 * Shows a dialog that cannot be cancelled and says the account has logged in on another device,
 * offering to log in again or quit. Every way of closing the dialog reaches the dismiss listener,
 * which calls ApiService.reloginAnswered and finishes this activity.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.evtelix.ximei.network.ApiService;

/**
 * 重新登录弹窗
 */
public class ReloginStatusActivity extends TransparentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either button dismisses the dialog, so reloginAnswered runs on both paths.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("下线提醒")
                .setMessage("你正在一台新设备上登录，为了你的账号安全，请重新登录")
                .setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK)
                .setOnDismissListener(dialog -> {
                    ApiService.reloginAnswered();
                    finish();
                })
                .setPositiveButton("重新登录", (dialog, which) -> {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                })
                .setNegativeButton("退出", (dialog, which) -> {
                    dialog.dismiss();
                    ActivityManager.getInstance().finishAll();
                })
                .show();

    }

    /**
     * Left empty so that back does nothing while the dialog is shown.
     */
    @Override
    public void onBackPressed() {
    }
}

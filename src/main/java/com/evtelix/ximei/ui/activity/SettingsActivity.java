/*
 * Offers logout and account closing. Whenever either leaves the user a guest, every open screen is
 * closed and the main screen starts again.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.utils.ToastUtils;

/** Settings: log out and close account. */
public class SettingsActivity extends CommonBaseActivity {

    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        accountManager = AccountManager.getInstance(this);
        View account = findViewById(R.id.ll_settings_account);
        // Guests have no account to manage, so that section is hidden.
        account.setVisibility(accountManager.isGuestMode() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_settings_logout).setOnClickListener(v -> {
            accountManager.logout();
            ToastUtils.show(this, "已退出登录");
            restartAsGuest();
        });
        findViewById(R.id.tv_settings_close).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CloseAccountActivity.class), 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; what counts is whether closing the account left the app
        // in guest mode, and if it did not, this screen stays.
        if (requestCode == 1 && accountManager.isGuestMode()) {
            restartAsGuest();
        }
    }

    /** The app starts again as a guest, as after a re-login's 退出, so no screen keeps the old user. */
    private void restartAsGuest() {
        // The open screens are finished first, and only then is a new main screen started.
        ActivityManager.getInstance().finishAll();
        startActivity(new Intent(this, MainActivity.class));
    }
}

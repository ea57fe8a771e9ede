/*
 * Shows the close-account layout and, when button1 is tapped, calls the logout endpoint; on
 * success it shows the server message and logs out locally through AccountManager.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CloseAccountActivity extends CommonBaseActivity {

    AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        ButterKnife.bind(this);
        // Fetched once here and read later inside the success callback of close.
        accountManager = AccountManager.getInstance(this);
    }

    @OnClick(android.R.id.button1)
    void close() {
        // bindToLifecycle ties the request to the activity's lifecycle, and results are observed
        // on the main thread because both callbacks show toasts.
        ApiService.getInstance().logout()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    ToastUtils.show(this, value.getMsg());
                    accountManager.logout();
                }, error -> {
                    // Only ApiServiceException gets a toast; other errors are dropped silently and
                    // the local session is left as it was.
                    if (error instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) error).getErrMsg());
                    }
                });
    }

}

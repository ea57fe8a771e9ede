/*
 * Lets a signed-in user change their nickname, saves it to the server and stores the returned
 * account info locally. A guest never sees the form: the screen hands off to login and closes.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/** Edits the nickname; a guest is sent to login instead. */
public class ProfileEditActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager accountManager = AccountManager.getInstance(this);
        if (accountManager.isGuestMode()) {
            // The login result goes straight back to whoever opened this screen.
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
            // Returning before setContentView means no view is looked up for a guest.
            return;
        }
        setContentView(R.layout.activity_profile_edit);
        EditText etNickname = findViewById(R.id.et_profile_nickname);
        // The field starts with the stored nickname.
        etNickname.setText(accountManager.getAccountInfo().getNickname());
        findViewById(R.id.btn_profile_save).setOnClickListener(v -> {
            // Surrounding whitespace is trimmed, so a name made only of spaces counts as empty and
            // is refused before any request.
            String nickname = etNickname.getText().toString().trim();
            if (nickname.isEmpty()) {
                ToastUtils.show(this, "请输入昵称");
                return;
            }
            ApiService.getInstance().updateProfile(nickname)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userInfo -> {
                        // The user info returned by the server, not the typed text, becomes the
                        // stored account, and the caller gets RESULT_OK.
                        accountManager.setAccountInfo(userInfo);
                        ToastUtils.show(this, "保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }, e -> {
                        // Other failures are ignored without a message, and the form stays open
                        // for another try.
                        if (e instanceof ApiServiceException) {
                            ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
                        }
                    });
        });
    }
}

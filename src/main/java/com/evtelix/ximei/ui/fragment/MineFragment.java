/*
 * Shows the signed-in user's profile and VIP status and offers sign-in, invite-code binding and
 * links to other screens. User info is fetched when the view is created, when the tab is shown
 * again, and when a screen started with request code 1 returns RESULT_OK. All three skip the fetch
 * in guest mode. A successful fetch stores the info in AccountManager and in the userInfo field. A
 * failed fetch falls back to the stored copy. signIn reads the userInfo field, so it depends on a
 * fetch having completed.
 */
package com.evtelix.ximei.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.common.Constants;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.activity.JoinUsActivity;
import com.evtelix.ximei.ui.activity.ProfileEditActivity;
import com.evtelix.ximei.ui.activity.SettingsActivity;
import com.evtelix.ximei.ui.activity.VipCenterActivity;
import com.evtelix.ximei.ui.view.SettingsRow;
import com.evtelix.ximei.utils.TimeUtils;
import com.evtelix.ximei.utils.ToastUtils;
import com.evtelix.ximei.utils.UriUtils;
import com.evtelix.ximei.web.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.iv_user_vip)
    ImageView ivUserVip;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_vip_open)
    TextView tvVipOpen;
    @BindView(R.id.tv_mine_signin)
    TextView tvSignIn;
    @BindView(R.id.ll_mine_join_us)
    SettingsRow llJoinUs;
    @BindView(R.id.ll_mine_invite_code)
    LinearLayout llInviteCode;

    @BindView(R.id.et_invite_code_input)
    EditText etInviteCode;
    @BindView(R.id.tv_invite_code_commit)
    TextView btnInviteCode;

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The join-us row's summary text is found by the platform summary id and restyled orange
        // at 14 sp.
        TextView tvArrow = llJoinUs.findViewById(android.R.id.summary);
        tvArrow.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange));
        tvArrow.setTextSize(14);

        // Assigned before the first fetch because both fetch callbacks and the later refresh
        // triggers use it.
        accountManager = AccountManager.getInstance(requireActivity());
        if (!accountManager.isGuestMode()) {
            fetchUserInfo();
        }
    }

    AccountManager accountManager;
    /**
     * Last user info shown; stays null in guest mode or until a fetch or cache fallback fills it.
     */
    UserInfo userInfo;

    private void fetchUserInfo() {
        ApiService.getInstance().
                getUserInfo()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    accountManager.setAccountInfo(userInfo);
                    this.userInfo = userInfo;
                    updateUI(userInfo);
                }, e -> {
                    e.printStackTrace();
                    // On any error the stored copy is shown instead. When nothing is stored, the
                    // views keep their layout defaults.
                    this.userInfo = accountManager.getAccountInfo();
                    if (this.userInfo != null) {
                        updateUI(userInfo);
                    }
                });
    }

    private void updateUI(UserInfo userInfo) {
        ivUserAvatar.setImageURI(UriUtils.parse(userInfo.getAvatar()));
        tvUserName.setText(userInfo.getNickname());
        tvUserId.setText(String.format(Locale.getDefault(), "ID：%s", userInfo.getId()));
        if (userInfo.isSignIn()) {
            tvSignIn.setText("已签到");
            tvSignIn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvSignIn.setText("签到");
            tvSignIn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_signin, 0, 0, 0);
        }
        // A vipType above 0 shows the VIP badge and the expiry time converted by TimeUtils. Zero
        // or below hides the badge and shows the promotional text.
        if (userInfo.getVipType() > 0) {
            ivUserVip.setVisibility(View.VISIBLE);
            tvVipTime.setText(String.format(Locale.getDefault(), "有效期：%s", TimeUtils.timestamp2BeijingTime(userInfo.getVipTime())));
            tvVipOpen.setText("vip续费");
        } else {
            ivUserVip.setVisibility(View.GONE);
            tvVipTime.setText("阅读无广告，畅想纯净阅读");
            tvVipOpen.setText("立即开通");
        }

        // The server flag decides whether the invite-code row is shown. commitInviteCode hides it
        // after a successful bind.
        llInviteCode.setVisibility(userInfo.isShowInviteCode() ? View.VISIBLE : View.GONE);
    }


    @OnClick(R.id.ll_mine_vip_open)
    void vipCenter() {
        // VIP center, profile edit and settings all use request code 1, so returning OK from any
        // of them refetches the profile.
        startActivityForResult(new Intent(requireContext(), VipCenterActivity.class), 1);
    }

    @OnClick(R.id.iv_user_avatar)
    void editProfile() {
        startActivityForResult(new Intent(requireContext(), ProfileEditActivity.class), 1);
    }

    @OnClick(R.id.ll_mine_join_us)
    void joinUs() {
        startActivity(new Intent(requireContext(), JoinUsActivity.class));
    }

    @OnClick(R.id.ll_mine_about_us)
    void aboutUs() {
        Intent webIntent = new Intent(requireContext(), WebActivity.class);
        webIntent.setData(Uri.parse(Constants.H5_QA));
        startActivity(webIntent);
    }

    @OnClick(R.id.ll_mine_customer_service)
    void customerService() {
        try {
            // Hands the customer-service URI to any app that handles ACTION_VIEW. If no app does,
            // startActivity throws and the catch shows the install-client toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Constants.QQ_CUSTOMER_SERVICE));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable e) {
            ToastUtils.show(this, "请安装QQ客户端!");
        }
    }

    @OnClick(R.id.ll_mine_settings)
    void settings() {
        startActivityForResult(new Intent(requireContext(), SettingsActivity.class), 1);
    }

    @OnClick({R.id.tv_mine_signin})
    void signIn() {
        // A null userInfo, in guest mode or before any fetch, takes the else branch just like an
        // already-signed user.
        if (userInfo != null && !userInfo.isSignIn()) {
            ApiService.getInstance().
                    signIn("")
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> {
                        // On success the cached flag and the label are updated in place without
                        // refetching, so a second tap takes the else branch.
                        userInfo.setSignIn(true);
                        tvSignIn.setText("已签到");
                        tvSignIn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        ToastUtils.show(getContext(), "签到成功");
                    }, e -> {
                        // Only ApiServiceException errors show their message. Any other error ends
                        // without feedback.
                        if (e instanceof ApiServiceException) {
                            ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
                        }
                    });
        } else {
            ToastUtils.show(this, "已经签过到了，明天再来吧");
        }
    }

    @OnTextChanged(R.id.et_invite_code_input)
    void inviteCodeInput(CharSequence inviteCode) {
        // The commit button is enabled only while the field holds text. This is the only guard
        // against committing an empty code.
        if (TextUtils.isEmpty(inviteCode)) {
            btnInviteCode.setEnabled(false);
        } else {
            btnInviteCode.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_invite_code_commit})
    void commitInviteCode() {
        String inviteCode = etInviteCode.getText().toString();
        ApiService.getInstance().
                bindInviteCode(inviteCode)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    llInviteCode.setVisibility(View.GONE);
                    ToastUtils.show(this, "绑定成功");
                }, e -> {
                    if (e instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (!accountManager.isGuestMode()) {
                fetchUserInfo();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!accountManager.isGuestMode()) {
                fetchUserInfo();
            }
        }
    }
}

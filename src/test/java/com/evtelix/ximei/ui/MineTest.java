/*
 * Covers the Mine tab and the profile-edit, settings and close-account screens it opens, built
 * from AccountTest's static helpers such as signIn, mine, next, click, type and text. signedInMine
 * signs in and waits until Mine shows the account's nickname; guestMine takes the MainActivity
 * started on leaving the account and checks its Mine tab shows no signed-in user. Server-side
 * effects are checked afterwards through ApiService calls run with blockingFirst, and toasts
 * through ShadowToast.
 */
package com.evtelix.ximei.ui;

import static com.evtelix.ximei.ui.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.common.Constants;
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Mine tab and the profile and settings screens it opens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static MainActivity signedInMine() {
        signIn();
        MainActivity m = mine();
        // Waits because the nickname arrives after the user info loads.
        TestServer.waitFor(() -> text(m, R.id.tv_user_name).equals(account().getNickname()));
        return m;
    }

    /** The MainActivity that leaving an account starts: its Mine tab shows a guest. */
    private static MainActivity guestMine() {
        MainActivity m = next(MainActivity.class);
        // Child 3 of the bottom bar is the Mine tab.
        click(((ViewGroup) m.findViewById(R.id.main_navigation_bar)).getChildAt(3));
        assertEquals("未登录", text(m, R.id.tv_user_name));
        return m;
    }

    @Test
    public void showsUserAndSignInMarksToday() {
        MainActivity m = signedInMine();
        assertEquals("ID：" + account().getId(), text(m, R.id.tv_user_id));
        assertEquals("立即开通", text(m, R.id.tv_vip_open));
        // After the sign-in tap the label changes and the server then reports the user as signed
        // in.
        click(m.findViewById(R.id.tv_mine_signin));
        TestServer.waitFor(() -> text(m, R.id.tv_mine_signin).equals("已签到"));
        assertTrue(ApiService.getInstance().getUserInfo().blockingFirst().isSignIn());
        click(m.findViewById(R.id.ll_mine_about_us));
        // The about row starts an intent whose data is Constants.H5_QA.
        assertEquals(Constants.H5_QA, started().getDataString());
    }

    @Test
    public void bindingInviteCodeHidesRow() {
        // A second account is logged in first only to get its id as the invite code; signedInMine
        // then signs the test's own account in.
        String other = ApiService.getInstance().login(newAccount(), "123456").blockingFirst().getId();
        MainActivity m = signedInMine();
        View row = m.findViewById(R.id.ll_mine_invite_code);
        View commit = m.findViewById(R.id.tv_invite_code_commit);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The commit button stays disabled until an invite code is typed.
        assertFalse(commit.isEnabled());
        type(m, R.id.et_invite_code_input, other);
        assertTrue(commit.isEnabled());
        click(commit);
        TestServer.waitFor(() -> row.getVisibility() == View.GONE);
        assertFalse(ApiService.getInstance().getUserInfo().blockingFirst().isShowInviteCode());
    }

    @Test
    public void profileEditChangesName() {
        MainActivity m = signedInMine();
        click(m.findViewById(R.id.iv_user_avatar));
        ProfileEditActivity p = next(ProfileEditActivity.class);
        type(p, R.id.et_profile_nickname, "新名字");
        click(p.findViewById(R.id.btn_profile_save));
        TestServer.waitFor(p::isFinishing);
        // Hands the profile screen's result back to MainActivity as the system would on return,
        // which makes Mine show the new name.
        shadowOf(m).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), null);
        TestServer.waitFor(() -> text(m, R.id.tv_user_name).equals("新名字"));
    }

    @Test
    public void logoutReturnsToGuest() {
        signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        // Waits until the Home tag strip has children before moving to the Mine tab.
        TestServer.waitFor(() -> ((ViewGroup) m.findViewById(R.id.danmaku)).getChildCount() > 0);
        click(((ViewGroup) m.findViewById(R.id.main_navigation_bar)).getChildAt(3));
        click(m.findViewById(R.id.ll_mine_settings));
        SettingsActivity s = next(SettingsActivity.class);
        click(s.findViewById(R.id.tv_settings_logout));
        // Logging out finishes both the settings screen and the MainActivity that opened it.
        assertTrue(s.isFinishing() && m.isFinishing());
        // The system destroys the finished screen; the looper runs on with no exception.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Leaving clears both the account and the access token.
        assertTrue(AccountManager.getInstance(m).isGuestMode());
        assertNull(AccessToken.getInstance().get());
        MainActivity guest = guestMine();
        click(guest.findViewById(R.id.iv_user_avatar));
        // A guest opening profile edit finishes that screen at once and starts the login screen
        // instead.
        assertTrue(next(ProfileEditActivity.class).isFinishing());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void closeAccountRemovesAccount() {
        // The phone typed on the sign-in screen is kept to try logging in again at the end.
        String phone = text(signIn(), R.id.et_login_phone);
        SettingsActivity s = open(SettingsActivity.class);
        click(s.findViewById(R.id.tv_settings_close));
        CloseAccountActivity c = next(CloseAccountActivity.class);
        // button1 is the dialog's positive button.
        click(c.findViewById(android.R.id.button1));
        TestServer.waitFor(() -> AccountManager.getInstance(c).isGuestMode());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // a second tap finds no account: the server's refusal shows
        click(c.findViewById(android.R.id.button1));
        TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Even a cancelled result from the close screen finishes settings.
        shadowOf(s).receiveResult(c.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(s.isFinishing());
        guestMine();
        // onErrorReturn turns the failed login into its message, so the refusal text is compared.
        assertEquals("1003: 手机号或密码错误", ApiService.getInstance().login(phone, "123456")
                .map(UserInfo::getNickname).onErrorReturn(Throwable::getMessage).blockingFirst());
    }
}

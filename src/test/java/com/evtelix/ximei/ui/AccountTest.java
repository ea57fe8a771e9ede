/*
 * Drives the account screens end to end under Robolectric against the stub server: registration
 * with the printed captcha, login, password reset, the relogin prompt after signing in elsewhere,
 * form checks that must send nothing, and the links that open web pages. Small static helpers open
 * activities already resumed, follow the next started intent into its activity, type into and read
 * text views, and click while idling the main looper so posted work completes. Each account uses a
 * fresh phone number from TestServer, so tests do not collide on the server's shared state.
 */
package com.evtelix.ximei.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.common.Constants;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.*;
import com.evtelix.ximei.web.WebActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Register, login, reset, re-login and the web pages, through the screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Makes sure the server is running before the activity is created.
     */
    static <T extends Activity> T open(Class<T> c) {
        TestServer.start();
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Asserts the next started intent targets c, then builds c from that exact intent so its data
     * and extras carry over.
     */
    static <T extends Activity> T next(Class<T> c) {
        Intent i = started();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Pops the next activity intent started from the application; null when none is queued, which
     * tests use to prove nothing else was launched.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles after clicking so callbacks posted by the click run before the next assertion.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static UserInfo account() {
        return AccountManager.getInstance(RuntimeEnvironment.getApplication()).getAccountInfo();
    }

    /** A phone registered outside the app, password 123456. */
    static String newAccount() {
        TestServer.start();
        String phone = TestServer.newPhone();
        // Registered through ApiService only; unlike TestServer.newUser it sets no token and no
        // account.
        ApiService.getInstance().register(phone, "123456", TestServer.captcha(phone), "t").blockingFirst();
        return phone;
    }

    static LoginActivity signIn() {
        String phone = newAccount();
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_password, "123456");
        click(a.findViewById(R.id.btn_login));
        // Login finishes the activity on success, so finishing is the completion signal.
        TestServer.waitFor(a::isFinishing);
        return a;
    }

    static MainActivity mine() {
        MainActivity m = open(MainActivity.class);
        // The fourth navigation child is the tab opened here.
        click(((ViewGroup) m.findViewById(R.id.main_navigation_bar)).getChildAt(3));
        return m;
    }

    /** Taps 获取验证码, waits for the countdown and returns the code the stand-in printed. */
    static String sendCode(Activity a, String phone) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stub server prints each captcha to stdout, so capturing stdout is how the test reads
        // the code.
        System.setOut(new PrintStream(printed, true));
        try {
            type(a, R.id.et_register_phone, phone);
            click(a.findViewById(R.id.tv_register_code));
            // The button reading 59s shows the send succeeded and the countdown started.
            TestServer.waitFor(() -> "59s".equals(text(a, R.id.tv_register_code)));
        } finally {
            System.setOut(out);
        }
        // The button stays disabled while counting down.
        assertFalse(a.findViewById(R.id.tv_register_code).isEnabled());
        Matcher m = Pattern.compile("captcha " + phone + " (\\d+)").matcher(printed.toString());
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void registerWithPrintedCaptchaSignsIn() {
        TestServer.start();
        // Kept as a controller so login can be paused while RegisterActivity is in front and
        // brought back afterwards.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get().findViewById(R.id.tv_login_register));
        RegisterActivity a = next(RegisterActivity.class);
        login.pause().stop();
        String phone = TestServer.newPhone();
        type(a, R.id.et_register_code, sendCode(a, phone));
        type(a, R.id.et_register_password, "123456");
        // Tapping the eye shows the password as plain text.
        click(a.findViewById(R.id.iv_password_eyes));
        assertSame(HideReturnsTransformationMethod.getInstance(),
                ((TextView) a.findViewById(R.id.et_register_password)).getTransformationMethod());
        // The terms box must be ticked before registering, as formChecksStopAndSendNothing shows.
        click(a.findViewById(R.id.iv_app_privacy));
        click(a.findViewById(R.id.btn_register));
        TestServer.waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // New accounts get a default nickname of a fixed prefix plus the phone's last four digits:
        // an 11-digit phone ending 1234 gives the prefix followed by 1234.
        assertEquals("书友" + phone.substring(7), account().getNickname());
        assertEquals(account().getToken(), AccessToken.getInstance().get());
        // Back in front, login finds the signed-in account and closes with RESULT_OK.
        login.restart().resume();
        assertTrue(login.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
    }

    @Test
    public void loginSignsIn() {
        LoginActivity a = signIn();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("书友" + text(a, R.id.et_login_phone).substring(7), account().getNickname());
    }

    @Test
    public void resetChangesPassword() {
        String phone = newAccount();
        ResetPwdActivity a = open(ResetPwdActivity.class);
        type(a, R.id.et_register_code, sendCode(a, phone));
        type(a, R.id.et_register_password, "654321");
        click(a.findViewById(R.id.btn_register));
        TestServer.waitFor(a::isFinishing);
        // Resetting also signs the user in, so the account carries that phone's nickname.
        assertEquals("书友" + phone.substring(7), account().getNickname());
        // A fresh login with the new password succeeds.
        assertNotNull(ApiService.getInstance().login(phone, "654321").blockingFirst());
    }

    @Test
    public void loginElsewhereShowsReloginDialog() {
        // Logging in again through the API replaces the token the app holds.
        ApiService.getInstance().login(text(signIn(), R.id.et_login_phone), "123456").blockingFirst();
        MainActivity main = mine();
        // Opening the mine tab makes a request with the stale token; this waits until it launches
        // the relogin prompt.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Another request with the replaced token fails without a second prompt while the first shows.
        ApiService.getInstance().getShelfBooks(1, 0, 9).onErrorReturnItem(List.of()).blockingFirst();
        ReloginStatusActivity r = next(ReloginStatusActivity.class);
        assertNull(started());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(r.isFinishing());
        // The positive choice closes the prompt and starts login.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Once answered, the next request with the replaced token prompts again, once.
        ApiService.getInstance().getShelfBooks(1, 0, 9).onErrorReturnItem(List.of()).blockingFirst();
        r = next(ReloginStatusActivity.class);
        assertNull(started());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative choice finishes the main activity too.
        assertTrue(r.isFinishing() && main.isFinishing());
    }

    @Test
    public void formChecksStopAndSendNothing() {
        AtomicInteger sent = new AtomicInteger();
        RegisterActivity r = open(RegisterActivity.class);
        // Counts every Schedulers.io() lookup while the checks run; the final assertion requires
        // zero, so no request may be scheduled on io.
        RxJavaPlugins.setIoSchedulerHandler(s -> {
            sent.incrementAndGet();
            return s;
        });
        try {
            // With the terms unticked, this message comes first even though phone and code are
            // valid.
            check(r, "13800000009", "1", "请先勾选同意应用相关条款");
            click(r.findViewById(R.id.iv_app_privacy));
            // Both forms share the same field ids, so the same checks run on each.
            for (Activity a : new Activity[]{r, open(ResetPwdActivity.class)}) {
                check(a, "1380000000", "1", "请输入正确的手机号");
                check(a, "13800000009", "", "请输入验证码");
                // A five-digit password is rejected only once the phone and code pass.
                type(a, R.id.et_register_password, "12345");
                check(a, "13800000009", "1", "请输入至少6位数密码");
                type(a, R.id.et_register_phone, "1380000000");
                // The code button checks the phone too and sends nothing for a 10-digit number.
                click(a.findViewById(R.id.tv_register_code));
                assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(0, sent.get());
    }

    /**
     * Resets toasts so the assertion sees only this click's message, and fills a valid password
     * only when the field is empty, leaving a deliberately short one in place.
     */
    private static void check(Activity a, String phone, String code, String message) {
        ShadowToast.reset();
        type(a, R.id.et_register_phone, phone);
        type(a, R.id.et_register_code, code);
        if (text(a, R.id.et_register_password).isEmpty()) type(a, R.id.et_register_password, "123456");
        click(a.findViewById(R.id.btn_register));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyLinksAndJoinUsOpenWebPages() {
        TextView tv = open(RegisterActivity.class).findViewById(R.id.tv_app_privacy);
        Spanned s = (Spanned) tv.getText();
        // Each clickable span in the terms text must open WebActivity on its own URL constant.
        for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
            link.onClick(tv);
            String name = s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString();
            // The agreement link opens H5_AGREEMENT, and every other link H5_PRIVACY.
            assertEquals(name.equals("《用户协议》") ? Constants.H5_AGREEMENT : Constants.H5_PRIVACY, loaded(next(WebActivity.class)));
        }
        assertEquals(Constants.H5_JOIN_US, loaded(open(JoinUsActivity.class)));
    }

    private static String loaded(WebActivity w) {
        // Reads the URL the shadow WebView recorded for loadUrl, from the WebView the activity set
        // as its content.
        return shadowOf((WebView) w.getContentView()).getLastLoadedUrl();
    }
}

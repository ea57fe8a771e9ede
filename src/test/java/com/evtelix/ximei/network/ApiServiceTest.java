/*
 * Exercises the API client against the stub server started by TestServer: a server error reaching
 * the login screen as a toast, and a token replaced by a second login. The second test registers a
 * user, logs in again to replace its token, expects the next call to fail with code 1002, and
 * follows the relogin prompt that failure triggers through both dialog buttons.
 */
package com.evtelix.ximei.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.ui.activity.LoginActivity;
import com.evtelix.ximei.ui.activity.ReloginStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @Test
    public void serverErrorReachesLoginAsItsMessage() {
        TestServer.start();
        // setup() runs create through resume, so the login screen is live before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // Passes once the expected error text becomes the latest toast, showing the server's
        // message reaches the screen unchanged.
        TestServer.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void replacedTokenOpensReloginAndFails1002() {
        TestServer.start();
        ApiService.init(RuntimeEnvironment.getApplication());
        String phone = TestServer.newPhone();
        ApiService api = ApiService.getInstance();
        // The registration's captcha is read from the stub server's printed output.
        UserInfo first = api.register(phone, "123456", TestServer.captcha(phone), "test").blockingFirst();
        AccessToken.getInstance().set(first.getToken(), first.getId());
        // Confirms the first token works before it gets replaced.
        assertEquals(first.getId(), api.getUserInfo().blockingFirst().getId());
        // A second login for the same phone makes the server replace the first token.
        api.login(phone, "123456").blockingFirst();
        try {
            api.getUserInfo().blockingFirst();
            fail();
        } catch (ApiServiceException e) {
            // The failed call surfaces as ApiServiceException carrying the server's code.
            assertEquals(1002, e.getErrCode());
        }
        // The failure also starts ReloginStatusActivity from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReloginStatusActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Launched from the recorded intent, the activity shows its AlertDialog at once.
        Activity host = Robolectric.buildActivity(ReloginStatusActivity.class, relogin).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before checking what was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The positive choice starts login and finishes the prompt.
        assertTrue(host.isFinishing());

        // Kept open so the negative choice's effect on other activities can be observed.
        Activity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Robolectric.buildActivity(ReloginStatusActivity.class, relogin).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative choice finishes this unrelated activity as well.
        assertTrue(other.isFinishing());
    }
}

package com.evtelix.ximei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtelix.ximei.common.AccountManager;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiStubServer;

/** Starts the API stand-in once per sandbox on a free port, signs up users, and runs the main looper until a condition holds. */
public final class TestServer {
    private static final AtomicLong PHONES = new AtomicLong(13900000000L + System.nanoTime() % 1000000 * 100);
    private static ApiStubServer server;

    public static synchronized void start() {
        if (server == null) {
            server = ApiStubServer.start(0);
            System.setProperty("ximei.api.url", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Reads the captcha that the stand-in prints for the phone, as the SMS would bring it. */
    public static String captcha(String phone) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ApiService.getInstance().sendCaptcha(phone).blockingFirst();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("captcha " + phone + " (\\d+)").matcher(printed.toString());
        assertTrue(m.find());
        return m.group(1);
    }

    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** Registers a new user with password 123456 and signs it in as the app does after registering. */
    public static UserInfo newUser() {
        start();
        ApiService.init(RuntimeEnvironment.getApplication());
        String phone = newPhone();
        UserInfo user = ApiService.getInstance().register(phone, "123456", captcha(phone), "test").blockingFirst();
        AccessToken.getInstance().set(user.getToken(), user.getId());
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(user);
        return user;
    }
}

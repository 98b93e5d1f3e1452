package com.quavavex.bbpaylibrary.testing;

import android.os.Looper;

import com.facebook.react.bridge.ReadableNativeMap;
import com.fenreTro.BBPayModule;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.stubserver.StubServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server, the host's sign-in state, and waiting for async work. */
public final class AppTestSupport {
    public static final String TOKEN = "token-user-1";
    public static final String PHONE = "13800000001";
    public static final String PAY_PASSWORD = "123456";

    private AppTestSupport() {
    }

    /** Starts the server and signs in as the host app does: SharedPreferences, then the token through the bridge. */
    public static StubServer signIn() throws Exception {
        StubServer server = ServerTestRunner.server();
        SPUtils sp = new SPUtils();
        sp.putString("login_phone", PHONE);
        sp.putBoolean("is_c2_verify", true);
        sp.putBoolean("is_set_pay_pw", true);
        new BBPayModule(null).sendPersonData(new ReadableNativeMap(Collections.singletonMap("token", TOKEN)));
        return server;
    }

    /** Runs the main looper and waits until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets posted and delayed main-thread work run, including short timers. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static APPUtils app() {
        return APPUtils.getApplication();
    }
}

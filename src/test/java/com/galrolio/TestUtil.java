package com.galrolio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.entity.login.UserInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.main.activity.LauncherActivity;
import com.galrolio.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test helpers: waiting for the app's network calls, which end on the main looper. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's login call and keeps the session as LoginActivity does on success. */
    public static void login(String username, String password) {
        final UserInfo[] out = new UserInfo[1];
        LoginJrepository.getInstance().login(password, username, 5, "1", "", "", "")
                .subscribe(new ApiJcallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        out[0] = info;
                    }

                    @Override
                    public void onError(ApiException e) {
                        throw new AssertionError(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        waitFor(() -> out[0] != null);
        CommonAppConfig.getInstance().setLoginInfo(out[0].getUser().getId(), out[0].getToken(), true);
        CommonAppConfig.getInstance().setUserInfo(out[0].getUser());
        InfiniteServiceJadapter.getInstance().refreshHeaders();
    }

    /**
     * Starts the app as the launcher does (the stand-in must be up): LauncherActivity with the
     * launcher's intent, through the host list and base config, then the MainActivity it starts.
     */
    public static MainActivity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertTrue(next.getComponent().getClassName().equals(MainActivity.class.getName()));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}

package com.galrolio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.galrolio.main.fragment.MineFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test helpers: waiting for the app's network calls, which end on the main looper. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Idles the main looper until the condition holds, for up to 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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
        // A new process: no login or guest kept in memory from an earlier test (Robolectric resets prefs).
        org.robolectric.util.ReflectionHelpers.setStaticField(CommonAppConfig.class, "sInstance", null);
        InfiniteServiceJadapter.getInstance().refreshHeaders();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertTrue(next.getComponent().getClassName().equals(MainActivity.class.getName()));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** As waitFor, moving the main looper's clock on 100 ms each round (for delayed posts, e.g. autoRefresh). */
    public static void waitForTime(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Starts, as Robolectric's host, the activity that `from` last asked to start, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // an outside app's page (browser): no host here
            next = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no activity started", next != null);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app, logs in (password 123456) and taps the Mine tab; returns its fragment once shown. */
    public static MineFragment openMine(String username) {
        MainActivity main = startApp();
        login(username, "123456");
        main.findViewById(com.galrolio.main.R.id.i_user).performClick();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof MineFragment && f.isVisible() && f.getView() != null));
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError();
    }
}

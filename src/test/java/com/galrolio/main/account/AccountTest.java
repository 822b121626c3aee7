/*
 * Covers guest sign-up at start, log-in validation and refusal, remembered passwords, registering
 * a guest, resetting a password by SMS, and the log-in gate on the Mine tab. The static helpers
 * are also used by AccountSettingsTest. loggedOut resets shared state. next and started consume
 * Robolectric's queue of started intents. open builds and sets up an activity from such an intent.
 * sentToken reads the Authorization header from a real request. Because next and started drain
 * that queue, each call sees only activities started after the previous look, so the order of
 * calls matters.
 */
package com.galrolio.main.account;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.CommonAppContext;
import com.galrolio.common.Constants;
import com.galrolio.common.utils.RouteUtil;
import com.galrolio.core.entity.login.VisitorInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.main.R;
import com.galrolio.main.activity.FindPwdActivity;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.fragment.HomeFragment;
import com.galrolio.main.fragment.MineFragment;
import com.galrolio.vercode.widget.BlockPuzzleDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Guest, log in, remembered password, register, password found by SMS, log-in gate. */
public class AccountTest extends BackendTestBase {
    @Before
    public void fresh() throws Exception {
        loggedOut();
    }

    static void loggedOut() {
        // Clearing the login info alone would leave the guest session; the visitor info is cleared
        // too so the app signs up a new guest.
        CommonAppConfig.getInstance().clearLoginInfo();
        CommonAppConfig.getInstance().setVisitorInfo(null);
        // Turning off remember-password and blanking the saved password keep a later LoginActivity
        // from being pre-filled.
        CommonAppContext.SP.setRemPwd(false);
        CommonAppContext.SP.setPwd("");
        // No test asserts -1, so a later value of 1 or 2 shows that the app itself set it.
        Constants.JUMP_TO_LOGIN_STATE = -1;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** The next activity of this type the app starts (others started before it are dropped). */
    static Intent next(Class<?> type) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] out = new Intent[1];
        waitFor(() -> {
            // Each poll drains the queue up to the first match. Intents of other types, and
            // intents with no component, are consumed and lost, so a later next for them will not
            // find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    out[0] = i;
                    return true;
                }
            }
            return false;
        });
        return out[0];
    }

    /** How many activities of this type the app has started since the last look. */
    static int started(Class<?> type) {
        int n = 0;
        // Drains the whole queue while counting matches, so a second call right after returns 0.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume. With a null intent Robolectric supplies a plain
        // one, which the remembered-password checks rely on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Authorization header the app's requests carry now. */
    static String sentToken() throws Exception {
        // A one-off MockWebServer receives a single request sent through the app's own
        // OkHttpClient. This reveals the header that client adds without touching the api fixture.
        try (MockWebServer probe = new MockWebServer()) {
            probe.enqueue(new MockResponse());
            InfiniteServiceJadapter.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(probe.url("/")).build()).execute().close();
            // getHeader returns null when no Authorization header was attached, as when no token
            // is held.
            return probe.takeRequest().getHeader("Authorization");
        }
    }

    static Fragment tab(MainActivity main, int item) {
        // Taps the bottom-navigation item, then idles the main looper so the resulting fragment
        // transaction commits.
        main.findViewById(R.id.bottom_navigation_view).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The shown tab is the fragment in fl_content that is not hidden. null means none was
            // found.
            if (f.getId() == R.id.fl_content && !f.isHidden()) return f;
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(Activity a, int id, int message) {
        a.findViewById(id).performClick();
        // Works only for checks that raise their toast synchronously inside the click;
        // asynchronous replies need waitFor instead.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }

    static void pause() throws InterruptedException {
        Thread.sleep(600); // ClickUtil lets one guarded tap through per 500 ms
    }

    /** The guest opens the Mine tab: the log-in screen, in state 1; Home stays shown. */
    static LoginActivity gate(MainActivity main) {
        // For a guest the Mine tap leaves Home as the shown fragment, sets state 1 and starts
        // LoginActivity.
        assertTrue(tab(main, R.id.i_user) instanceof HomeFragment);
        assertEquals(1, Constants.JUMP_TO_LOGIN_STATE);
        return open(LoginActivity.class, next(LoginActivity.class));
    }

    static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_edit_phone, phone);
        type(login, R.id.login_edit_pwd, pwd);
        login.findViewById(R.id.login_tv).performClick();
        // The log-in screen finishes only after the backend accepts the credentials, so this wait
        // also covers the network reply.
        waitFor(login::isFinishing);
    }

    /** Asks for the SMS code of the phone typed, types it and the new password 654321 twice, and resets. */
    static void reset(FindPwdActivity find, String phone) {
        // The code goes to the number already in the screen's phone field; the phone argument only
        // names which backend entry to read.
        find.findViewById(R.id.ver_code_tv).performClick();
        waitFor(() -> api.smsCodes.containsKey(phone));
        type(find, R.id.edit_code, api.smsCodes.get(phone));
        type(find, R.id.edit_pwd_1, "654321");
        type(find, R.id.edit_pwd_2, "654321");
        find.findViewById(R.id.find_pwd_tv).performClick();
        // The wait ends on the reset success toast.
        waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestIsSignedUpAtStartAndItsTokenGoesWithEachRequest() throws Exception {
        TestUtil.startApp();
        // Advances the main-looper clock by two seconds so delayed start-up work runs before the
        // wait for the guest record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> CommonAppConfig.getInstance().getVisitorInfo() != null);
        VisitorInfo guest = CommonAppConfig.getInstance().getVisitorInfo();
        // The backend marks the guest's record with a "guest" field.
        assertTrue(api.users.get(guest.getUser().getId()).has("guest"));
        assertEquals(guest.getToken(), sentToken());
        // After a real log-in the header switches from the guest token to the user's token.
        TestUtil.login("13800000001", "123456");
        assertEquals(CommonAppConfig.getInstance().getToken(), sentToken());
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheRefusalAndTheCaptcha() {
        LoginActivity login = gate(TestUtil.startApp());
        // Ticks the agreement box before the field checks.
        login.findViewById(R.id.lin_check).performClick();
        toast(login, R.id.login_tv, R.string.login_input_phone);
        // A number beginning with 12 fails the format check; the one beginning with 138 below
        // passes it.
        type(login, R.id.login_edit_phone, "12800000002");
        toast(login, R.id.login_tv, R.string.error_phone_format);
        type(login, R.id.login_edit_phone, "13800000002");
        toast(login, R.id.login_tv, R.string.login_input_pwd);
        type(login, R.id.login_edit_pwd, "000000");
        login.findViewById(R.id.login_tv).performClick();
        // A wrong password brings the backend's refusal toast only after the reply, so the test
        // waits for it.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the log-in button stays disabled. Advancing 1.5 s then shows the
        // block-puzzle captcha, and no user is logged in.
        assertFalse(login.findViewById(R.id.login_tv).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockPuzzleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(CommonAppConfig.getInstance().getUserInfo());
    }

    @Test
    public void nothingDueAfterTheLogInOrFindPasswordScreenIsGoneRuns() {
        // Built through its controller rather than the gate, so the test can destroy the screen
        // itself.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.lin_check).performClick();
        type(login, R.id.login_edit_phone, "13800000002");
        type(login, R.id.login_edit_pwd, "000000");
        login.findViewById(R.id.login_tv).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Destroying the screen before the 1.5 s delay elapses must also cancel the captcha that
        // the refusal scheduled.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BlockPuzzleDialog);

        ActivityController<FindPwdActivity> screen2 = Robolectric.buildActivity(FindPwdActivity.class).setup();
        FindPwdActivity find = screen2.get();
        type(find, R.id.edit_phone, "13800000004");
        reset(find, "13800000004");
        // Keeps the latest dialog from before the screen is destroyed, to show nothing new appears
        // afterwards.
        Dialog shown = ShadowDialog.getLatestDialog();
        screen2.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertSame(shown, ShadowDialog.getLatestDialog()); // no log-in (and its dialog) from the gone screen
    }

    @Test
    public void aRememberedPasswordIsFilledInNextTime() {
        LoginActivity login = gate(TestUtil.startApp());
        login.findViewById(R.id.lin_check).performClick();
        // Ticks remember-password, so the phone and password are saved on a successful log-in.
        login.findViewById(R.id.record_pwd_cb).performClick();
        logIn(login, "13800000003", "123456");
        // Opening a fresh log-in screen with no intent must pre-fill both saved fields.
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals("13800000003", ((EditText) again.findViewById(R.id.login_edit_phone)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_edit_pwd)).getText().toString());
    }

    @Test
    public void aRegisteredGuestIsLoggedIn() throws Exception {
        MainActivity main = TestUtil.startApp();
        // Lets start-up run long enough for the guest sign-up, whose id the registration must
        // keep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> CommonAppConfig.getInstance().getVisitorInfo() != null);
        String guestId = CommonAppConfig.getInstance().getVisitorInfo().getUser().getId();
        LoginActivity login = gate(main);
        // The register link switches the log-in screen to its registration layout.
        login.findViewById(R.id.lin_register).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.register_layout_ll).getVisibility());
        type(login, R.id.edit_phone, "13700000009");
        // Clears the click guard before the code tap.
        pause();
        login.findViewById(R.id.ver_code_tv).performClick();
        waitFor(() -> api.smsCodes.containsKey("13700000009"));
        type(login, R.id.edit_code, api.smsCodes.get("13700000009"));
        type(login, R.id.edit_pwd_1, "abc123");
        type(login, R.id.edit_pwd_2, "abc123");
        login.findViewById(R.id.register_tv).performClick();
        // Registration without agreement is refused locally, before any request is sent.
        assertEquals("请先同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.lin_check).performClick();
        login.findViewById(R.id.register_tv).performClick();
        waitFor(login::isFinishing);
        // Registering a guest keeps the guest's id: the uid stays the same and the backend adds
        // the mobile number to that record.
        assertEquals(guestId, CommonAppConfig.getInstance().getUid());
        assertEquals("13700000009", api.users.get(guestId).get("mobile").getAsString());
        assertEquals(CommonAppConfig.getInstance().getToken(), sentToken());
    }

    @Test
    public void aPasswordFoundBySmsLogsInAndIsRemembered() {
        LoginActivity login = gate(TestUtil.startApp());
        // Ticking remember-password here makes the reset password be saved after the automatic
        // log-in.
        login.findViewById(R.id.record_pwd_cb).performClick();
        type(login, R.id.login_edit_phone, "13800000004");
        // The forgot-password link passes the phone number already typed on to FindPwdActivity.
        login.findViewById(R.id.login_tv_forget_pwd).performClick();
        FindPwdActivity find = open(FindPwdActivity.class, next(FindPwdActivity.class));
        assertEquals("13800000004", ((EditText) find.findViewById(R.id.edit_phone)).getText().toString());
        reset(find, "13800000004");
        // After the reset, a delayed log-in starts MainActivity as user 4 and closes the reset
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(MainActivity.class);
        assertEquals("4", CommonAppConfig.getInstance().getUid());
        assertTrue(find.isFinishing());
        LoginActivity again = open(LoginActivity.class, null);
        // The remembered password is the new one set by the reset.
        assertEquals("654321", ((EditText) again.findViewById(R.id.login_edit_pwd)).getText().toString());
    }

    @Test
    public void theGateOpensLogInThenGoesBackAndARefusedTokenBringsItAgain() {
        MainActivity main = TestUtil.startApp();
        LoginActivity login = gate(main);
        login.findViewById(R.id.lin_check).performClick();
        logIn(login, "13800000002", "123456");
        // When reached through the gate, a successful log-in returns to the existing MainActivity
        // without starting another.
        assertEquals(0, started(MainActivity.class));
        Fragment mine = tab(main, R.id.i_user);
        assertTrue(mine instanceof MineFragment);
        assertEquals("篮球小美", ((TextView) mine.getView().findViewById(R.id.name)).getText().toString());

        // Clearing the backend's tokens makes the current token refused. Leaving and reopening
        // Mine then sends a request whose refusal clears the user and opens log-in in state 1.
        api.tokens.clear();
        tab(main, R.id.i_home);
        tab(main, R.id.i_user);
        next(LoginActivity.class);
        assertNull(CommonAppConfig.getInstance().getUserInfo());
        assertEquals(1, Constants.JUMP_TO_LOGIN_STATE);
    }

    @Test
    public void theLogInScreenClosesInEachStateAndForwardLoginStartsTheMainScreenOnce() {
        LoginActivity plain = open(LoginActivity.class, null);
        // A log-in screen opened directly closes with its back button without starting
        // MainActivity.
        plain.findViewById(R.id.back_login_iv).performClick();
        assertTrue(plain.isFinishing());
        assertEquals(0, started(MainActivity.class));

        // forwardLogin shows its message as a toast and starts log-in. Logging in from there
        // starts MainActivity exactly once.
        RouteUtil.forwardLogin("请先登录");
        LoginActivity login = open(LoginActivity.class, next(LoginActivity.class));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.lin_check).performClick();
        logIn(login, "13800000002", "123456");
        assertEquals(1, started(MainActivity.class));
    }
}

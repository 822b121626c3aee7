/*
 * Exercises the account screens of a logged-in user: password change, a code request for a new
 * phone number, account deletion with a wrong and then a right SMS code, log out, and profile
 * edits including the avatar. Each test first resets to logged out. It reaches its screen through
 * the Mine tab or a static forward method, catches the started intent with next and builds the
 * screen with open. Assertions check the UI (toasts, enabled state, finishing) and also the
 * backend records in api.users, api.tokens, api.smsCodes and api.files. Activity results between
 * separately built activities are handed over explicitly with receiveResult.
 */
package com.galrolio.main.account;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.main.account.AccountTest.next;
import static com.galrolio.main.account.AccountTest.open;
import static com.galrolio.main.account.AccountTest.pause;
import static com.galrolio.main.account.AccountTest.sentToken;
import static com.galrolio.main.account.AccountTest.toast;
import static com.galrolio.main.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.Constants;
import com.galrolio.common.utils.MD5Util;
import com.galrolio.main.R;
import com.galrolio.main.activity.DestroyAccountdActivity;
import com.galrolio.main.activity.EditNameActivity;
import com.galrolio.main.activity.EditProfileActivity;
import com.galrolio.main.activity.EditSignActivity;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.ModifyPhoneNumActivity;
import com.galrolio.main.activity.ModifyPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A logged-in user: password, phone number, account deletion, log out, profile. */
public class AccountSettingsTest extends BackendTestBase {
    @Before
    public void fresh() throws Exception {
        // Clears login state, remembered-password settings, the jump state and queued started
        // intents, so leftovers from one test cannot satisfy the next test's next() call.
        AccountTest.loggedOut();
    }

    private static String text(Fragment f, int id) {
        // Throws if the fragment has no view, so call it only while the fragment's view exists.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void thePasswordIsChangedThenLogInAgain() {
        // Logs in and returns the Mine tab for the account whose backend id is "4", as the
        // stored-password assertion below reads.
        Fragment mine = TestUtil.openMine("13800000004");
        mine.getView().findViewById(R.id.modify_pwd_rl).performClick();
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, next(ModifyPwdActivity.class));
        type(modify, R.id.edit_old, "123456");
        type(modify, R.id.edit_new, "654321");
        // The confirmation differs from the new password by one digit, so the screen must refuse
        // it with the mismatch toast before sending anything.
        type(modify, R.id.edit_confirm, "654320");
        toast(modify, R.id.btn_confirm, R.string.reg_pwd_error);
        type(modify, R.id.edit_confirm, "654321");
        modify.findViewById(R.id.btn_confirm).performClick();
        waitFor(modify::isFinishing);
        // The backend keeps the MD5 of the password, so the check compares hashes rather than
        // plain text.
        assertEquals(MD5Util.getMD5("654321"), api.users.get("4").get("password").getAsString());
        next(LoginActivity.class);
        // A password change sends the user to log-in in state 1, while deletion and log out use
        // state 2.
        assertEquals(1, Constants.JUMP_TO_LOGIN_STATE);
    }

    @Test
    public void thePhoneScreenSendsACodeToTheNewNumber() {
        MainActivity main = TestUtil.startApp();
        TestUtil.login("13800000005", "123456");
        ModifyPhoneNumActivity.forwardModifyPhoneNum(main, "13800000005");
        ModifyPhoneNumActivity phone = open(ModifyPhoneNumActivity.class, next(ModifyPhoneNumActivity.class));
        assertEquals(phone.getString(R.string.modify_my_phone_number), ((TextView) phone.findViewById(R.id.titleView)).getText().toString());
        assertEquals("13800000005", ((TextView) phone.findViewById(R.id.phone_number_tv)).getText().toString());
        // Asking for a code with no number typed shows the phone prompt. A seven-digit number then
        // fails the format check on confirm.
        toast(phone, R.id.ver_code_tv, R.string.login_input_phone);
        type(phone, R.id.edit_phone, "1370000");
        toast(phone, R.id.modify_confirm_tv, R.string.error_phone_format);
        type(phone, R.id.edit_phone, "13700000010");
        phone.findViewById(R.id.ver_code_tv).performClick();
        // The code request completes asynchronously, so the test waits for the server's success
        // toast.
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled once a code has been sent.
        assertFalse(phone.findViewById(R.id.ver_code_tv).isEnabled());
        // Confirming with no code typed fails locally with the code prompt.
        toast(phone, R.id.modify_confirm_tv, R.string.reg_input_code);
    }

    @Test
    public void theAccountIsDeletedThenLoggedOut() throws Exception {
        MainActivity main = TestUtil.startApp();
        TestUtil.login("13800000005", "123456");
        DestroyAccountdActivity.forwardDestroyAccount(main, "13800000005");
        DestroyAccountdActivity destroy = open(DestroyAccountdActivity.class, next(DestroyAccountdActivity.class));
        assertEquals(destroy.getString(R.string.destroy_my_account), ((TextView) destroy.findViewById(R.id.titleView)).getText().toString());
        toast(destroy, R.id.btn_destroy_confirm_tv, R.string.reg_input_code);
        destroy.findViewById(R.id.ver_code_tv).performClick();
        // Waits until the backend has recorded a code for the number; that is the code the screen
        // is checked against.
        waitFor(() -> api.smsCodes.containsKey("13800000005"));
        // Picks a code that is certain to be wrong: "111111" if the real code happens to be
        // "000000", otherwise "000000".
        type(destroy, R.id.ver_code_et, "000000".equals(api.smsCodes.get("13800000005")) ? "111111" : "000000");
        destroy.findViewById(R.id.btn_destroy_confirm_tv).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the user record in place.
        assertTrue(api.users.containsKey("5"));
        // Keeps the pre-deletion token so the test can later confirm that requests no longer carry
        // it.
        String token = CommonAppConfig.getInstance().getToken();
        type(destroy, R.id.ver_code_et, api.smsCodes.get("13800000005"));
        destroy.findViewById(R.id.btn_destroy_confirm_tv).performClick();
        next(LoginActivity.class);
        assertFalse(api.users.containsKey("5"));
        assertNull(CommonAppConfig.getInstance().getUserInfo());
        // sentToken reads the header the HTTP client attaches now, which must differ from the
        // deleted user's token.
        assertNotEquals(token, sentToken());
        assertTrue(destroy.isFinishing());
        assertEquals(2, Constants.JUMP_TO_LOGIN_STATE);
    }

    @Test
    public void logOutClearsTheSessionAndTheHeaders() throws Exception {
        Fragment mine = TestUtil.openMine("13900000007");
        MainActivity main = (MainActivity) mine.getActivity();
        String token = CommonAppConfig.getInstance().getToken();
        // While logged in, the client's Authorization header equals the stored token.
        assertEquals(token, sentToken());
        mine.getView().findViewById(R.id.btn_logout).performClick();
        next(LoginActivity.class);
        assertEquals(2, Constants.JUMP_TO_LOGIN_STATE);
        assertTrue(main.isFinishing());
        assertNull(CommonAppConfig.getInstance().getUserInfo());
        assertNotEquals(token, sentToken());
        // The backend drops the token only after the logout request arrives, so this is polled
        // rather than asserted at once.
        waitFor(() -> !api.tokens.containsKey(token));
    }

    @Test
    public void theProfileIsEditedAndShownOnTheMineTab() throws Exception {
        Fragment mine = TestUtil.openMine("13800000001");
        mine.getView().findViewById(R.id.line_user_info).performClick();
        EditProfileActivity profile = open(EditProfileActivity.class, next(EditProfileActivity.class));
        // Each call walks a row to its edit screen and back. Both new values must then reach the
        // backend record and the Mine tab.
        edit(profile, R.id.btn_name, EditNameActivity.class, "新昵称");
        edit(profile, R.id.btn_sign, EditSignActivity.class, "新签名");
        assertEquals("新昵称", api.users.get("1").get("nickname").getAsString());
        assertEquals("新签名", api.users.get("1").get("signature").getAsString());
        assertEquals("新昵称", text(mine, R.id.name));
        assertEquals("新签名", text(mine, R.id.signature_tv));

        // Writes a 20x20 PNG into the cache directory; its file Uri is returned as the picker's
        // result.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Grants the storage permission so the avatar choice goes straight to the picker instead
        // of a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Waits out the click guard after the last guarded tap inside edit.
        pause();
        profile.findViewById(R.id.btn_avatar).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(0).performClick();
        // Runs the main looper so the dialog choice can start its pick request.
        shadowOf(Looper.getMainLooper()).idle();
        // The first option of the avatar dialog must start an ACTION_PICK for a result.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picked file to the profile as the gallery would, which starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String saved = profile.getString(R.string.edit_profile_update_avatar_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The new avatar URL must match in three places: the local user info, the backend user
        // record and a key of api.files.
        String avatar = CommonAppConfig.getInstance().getUserInfo().getAvatar();
        assertEquals(avatar, api.users.get("1").get("avatar").getAsString());
        assertTrue(api.files.containsKey(avatar));
    }

    /** Profile row → its edit screen → saved → back on the profile with the result. */
    private static void edit(EditProfileActivity profile, int row, Class<? extends Activity> screen, String value)
            throws InterruptedException {
        // Pausing first keeps the row tap from being swallowed by the click guard after the
        // previous call's taps.
        pause();
        profile.findViewById(row).performClick();
        // The row starts its screen for a result, and the intent's component must name the
        // expected class.
        Intent sent = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        // Builds the edit screen from the very intent the profile sent, so it sees the same
        // extras.
        Activity edit = open(screen, sent);
        ((EditText) edit.findViewById(R.id.edit)).setText(value);
        edit.findViewById(R.id.btn_save).performClick();
        // The save tap finishes the edit screen once the backend accepts the value.
        waitFor(edit::isFinishing);
        // The edit screen's result intent is passed to the profile together with the original
        // request intent, which is how Robolectric matches it to the request.
        shadowOf(profile).receiveResult(sent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Idles the main looper so the profile's result handling, which updates its fields and the
        // Mine tab, runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

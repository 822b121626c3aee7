/*
 * Drives LoginActivity through a first login, with password 654321, that must bring up the
 * BlockPuzzleDialog slider. It then slides the puzzle wrongly and then rightly, using the offset
 * api.captcha holds for the latest token. A wrong slide keeps the dialog open with one token on
 * record. The right slide closes it, marks that token passed and leaves the login button enabled,
 * so that a retry with 123456 finishes the activity with uid 1 stored.
 */
package com.galrolio.main.activity;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import com.galrolio.BackendTestBase;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.vercode.widget.BlockPuzzleDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The slider captcha a refused login brings: its slide checked, the next try let in with its verification. */
public class BlockPuzzleDialogTest extends BackendTestBase {
    @After
    public void logOut() {
        // Login info lives in CommonAppConfig's shared instance, so the login this test makes
        // would otherwise carry into the next test.
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void theSlideVerifiesTheNextLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.lin_check).performClick();
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("654321");
        login.findViewById(R.id.login_tv).performClick();
        waitFor(() -> {
            // Each poll advances the main looper by 300 ms so delayed posts, such as showing the
            // dialog, get to run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return ShadowDialog.getLatestDialog() instanceof BlockPuzzleDialog;
        });
        BlockPuzzleDialog dialog = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        SeekBar slide = dialog.findViewById(R.id.sb_puzzle);
        // The slider is used only once enabled, which the test takes as the puzzle being ready.
        waitFor(slide::isEnabled);

        // 120 past the expected offset makes the check fail. setProgress alone ends no touch, so
        // the listener's stop callback is called by hand.
        slide.setProgress(api.captcha.get(api.lastCaptcha) + 120);
        shadowOf(slide).getOnSeekBarChangeListener().onStopTrackingTouch(slide);
        waitFor(() -> api.captcha.size() == 1 && slide.isEnabled());
        assertTrue(dialog.isShowing());

        // The token is read again after the failed try, so the slide below matches whichever
        // puzzle is now current.
        String token = api.lastCaptcha;
        slide.setProgress(api.captcha.get(token));
        shadowOf(slide).getOnSeekBarChangeListener().onStopTrackingTouch(slide);
        waitFor(() -> !dialog.isShowing());
        assertTrue(api.captchaPassed.contains(token));
        assertTrue(login.findViewById(R.id.login_tv).isEnabled());

        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("123456");
        // The test expects the passed captcha to let this retry through, which finishes the
        // activity.
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        assertEquals("1", CommonAppConfig.getInstance().getUid());
    }
}

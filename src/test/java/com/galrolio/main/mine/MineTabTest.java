/*
 * Drives the profile ("Mine") tab against the fake backend from BackendTestBase, through the views
 * a user touches. Each test opens the tab logged in through TestUtil.openMine, then changes server
 * data, cached state or files and waits for the screen to catch up. waitFor covers work that
 * finishes on other threads. Looper idling covers work queued on the Robolectric main looper. The
 * helper dialog finds the upgrade dialog among the activity's fragments, so the update tests can
 * read its views.
 */
package com.galrolio.main.mine;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.dialog.UpgradeDialog;
import com.galrolio.common.event.UpdateFieldEvent;
import com.galrolio.core.entity.login.User;
import com.galrolio.main.R;
import com.galrolio.main.fragment.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The Mine tab itself: profile and counts, the update check and the cache clear. */
public class MineTabTest extends BackendTestBase {
    /**
     * Reads the text of the TextView with this id in the fragment's view; the fragment's view must
     * already exist and the id must name a TextView, or the cast or call fails.
     */
    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * The counts on screen come from the server on each tab selection, while name and signature
     * come from the cached User.
     */
    @Test
    public void profileAndCountsRefresh() {
        MineFragment mine = TestUtil.openMine("13900000006");
        assertEquals("铁杆球迷", text(mine, R.id.name));
        assertEquals("主队必胜", text(mine, R.id.signature_tv));
        assertEquals("2", text(mine, R.id.tv_follow));
        assertEquals("1", text(mine, R.id.tv_fans));
        assertEquals("2", text(mine, R.id.unread_msg_tv));
        // counts change on the server: re-selecting the tab asks for them again
        api.follows.add("6>3");
        api.follows.add("2>6");
        FragmentActivity main = mine.getActivity();
        // Leaving the tab and selecting it again is what makes the fragment ask the server again;
        // the reply arrives off the main thread, hence waitFor.
        main.findViewById(R.id.i_home).performClick();
        main.findViewById(R.id.i_user).performClick();
        waitFor(() -> text(mine, R.id.tv_follow).equals("3") && text(mine, R.id.tv_fans).equals("2"));
        // an edit of the cached profile redraws the header, with the server's counts, not the log-in ones
        User user = CommonAppConfig.getInstance().getUserInfo();
        user.setNickname("新名字");
        CommonAppConfig.getInstance().setUserInfo(user);
        EventBus.getDefault().post(new UpdateFieldEvent());
        // Runs whatever the event queued on the main looper, so the name can be checked at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新名字", text(mine, R.id.name));
        // Fans must stay at the server's 2; the User cached at log-in still holds the old count of
        // 1.
        waitFor(() -> text(mine, R.id.tv_fans).equals("2"));
    }

    @Test
    public void clearCacheShowsSizeBeforeAndAfter() throws Exception {
        Glide.tearDown(); // Glide is a JVM singleton: made again here, it caches in this test's app dir
        // Glide's default disk cache folder inside the app's cache dir, so the size the tab shows
        // includes this file.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"))) {
            // 2048 bytes is 2 KB, enough for the label to end in "KB" rather than "B".
            out.write(new byte[2048]);
        }
        MineFragment mine = TestUtil.openMine("13900000006");
        assertTrue(text(mine, R.id.cache_tv).endsWith("KB"));
        mine.getView().findViewById(R.id.clear_cache_rl).performClick();
        // The clear deletes files away from the test thread; wait until the seeded file is gone.
        waitFor(() -> !new File(dir, "cached.0").exists());
        // Moves the looper clock 2 s so a delayed label refresh and the toast have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("0B", text(mine, R.id.cache_tv));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsIt() {
        // The server config now names version 1.1.0, which the dialog below presents as new.
        api.config.addProperty("andriodVersion", "1.1.0");
        // Granted up front so the download after the confirm is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MineFragment mine = TestUtil.openMine("13900000006");
        FragmentActivity main = mine.getActivity();
        // A dialog may already be up from a check at start; it is dismissed so the one found after
        // the click is the one the click opened.
        UpgradeDialog atStart = dialog(main);
        if (atStart != null) atStart.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        mine.getView().findViewById(R.id.update_version_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UpgradeDialog dialog = dialog(main);
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("发现新版本 1.1.0", ((TextView) root.findViewById(R.id.tv_upgrade_title)).getText().toString());
        // The confirm starts the APK download; its success toast arrives through the main looper
        // from OkHttp's threads, so the test waits for it.
        root.findViewById(R.id.btn_upgrade_confirm).performClick();
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With the config left as seeded, the check finds nothing newer and only shows a toast.
     */
    @Test
    public void updateCheckOnTheLatestVersionSaysSo() {
        MineFragment mine = TestUtil.openMine("13900000006");
        mine.getView().findViewById(R.id.update_version_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first UpgradeDialog still attached and not on its way out, or null; a dismissed
     * dialog is skipped while its removal is pending.
     */
    private static UpgradeDialog dialog(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpgradeDialog && f.isAdded() && !f.isRemoving()) return (UpgradeDialog) f;
        }
        return null;
    }
}

/*
 * Changes one field of api.config before starting the app, then checks what MainActivity shows.
 * maintainSwitch 1 must bring a dialog titled with the notice string, with maintainTips as its
 * content, and no fragment tagged upgradeDialog. An andriodVersion of 9.9.9 must bring that
 * fragment. One back press only toasts the exit hint, and a second finishes the activity.
 */
package com.galrolio.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What MainActivity shows from the base config, and leaving it with back pressed twice. */
public class MainActivityTest extends BackendTestBase {
    @Test
    public void theMaintenanceNoticeShowsWhenTheConfigSaysSo() {
        api.config.addProperty("maintainSwitch", 1);
        MainActivity main = TestUtil.startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.main_maintain_notice), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(api.config.get("maintainTips").getAsString(), ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("upgradeDialog"));
    }

    @Test
    public void aNewerVersionInTheConfigBringsTheUpdatePrompt() {
        api.config.addProperty("andriodVersion", "9.9.9");
        MainActivity main = TestUtil.startApp();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("upgradeDialog"));
    }

    @Test
    public void backPressedTwiceLeaves() {
        MainActivity main = TestUtil.startApp();
        // Checks first that no update prompt is up, so the back presses below act on the activity
        // alone.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("upgradeDialog"));
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_click_next_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

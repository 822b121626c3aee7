/*
 * Turns off StubServer's static host-list switches and starts the app. With only the primary off,
 * UrlManage must hold the api address with a trailing slash. With both off, LauncherActivity must
 * show a toast and start nothing. The After hook turns both back on, since static switches would
 * otherwise carry into later tests.
 */
package com.galrolio.main.activity;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start-up's host list: the backup when the first fails, and both failing. */
public class LauncherActivityTest extends BackendTestBase {
    @After
    public void hostListsOn() {
        StubServer.primaryOn = true;
        StubServer.backupOn = true;
    }

    @Test
    public void theBackupHostListServesWhenTheFirstFails() {
        StubServer.primaryOn = false;
        TestUtil.startApp();
        assertEquals(api.api + "/", UrlManage.getInstance().getHostUrl());
    }

    @Test
    public void withNoHostListTheLauncherStaysWithAMessage() {
        StubServer.primaryOn = false;
        StubServer.backupOn = false;
        // Uses the package's own launch intent, so the launcher starts as it would from the home
        // screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}

/*
 * Checks the pages reachable from the Mine tab for a logged-in user: the support page, the about
 * screen's version and contact number, and the two policy pages. Each web page is checked by the
 * URL that the opened WebViewActivity loaded, built on the backend's h5 host.
 */
package com.galrolio.main.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.activity.WebViewActivity;
import com.galrolio.main.R;
import com.galrolio.main.activity.AboutUsActivity;
import com.galrolio.main.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About us and the support page from the Mine tab. */
public class AboutUsTest extends BackendTestBase {
    /**
     * Builds the WebViewActivity that the last click started and returns the URL its WebView last
     * loaded.
     */
    private static String loaded(android.app.Activity from) {
        WebViewActivity web = TestUtil.startNext(from);
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void versionSupportAndPages() {
        MineFragment mine = TestUtil.openMine("13900000006");
        mine.getView().findViewById(R.id.online_customer_rl).performClick();
        assertEquals(api.h5 + "/#/cs", loaded(mine.getActivity()));

        mine.getView().findViewById(R.id.about_us_rl).performClick();
        AboutUsActivity about = TestUtil.startNext(mine.getActivity());
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version_info_tv)).getText().toString());
        TextView qq = about.findViewById(R.id.qq_customer_tv);
        assertEquals("10000", qq.getText().toString());
        // With no matching package installed, the click only shows a toast. Once a package with
        // that name is registered in the shadow package manager, the click starts a chat intent
        // whose uin is the shown number 10000.
        qq.performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qqApp);
        qq.performClick();
        Intent chat = shadowOf(about).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000&version=1", chat.getDataString());

        about.findViewById(R.id.privacy_policy_tv).performClick();
        assertEquals(api.h5 + "/#/privacy", loaded(about));
        about.findViewById(R.id.user_agreement_tv).performClick();
        assertEquals(api.h5 + "/#/protocol", loaded(about));
    }
}

/*
 * Drives the match detail screen against the test backend. One test reaches it through the
 * football tab's fixtures for tomorrow; the other starts it directly for two known matches. Both
 * read header text views through text and poll with the football tab test's await, because the
 * detail data arrives asynchronously. The first test covers the web tabs, the anchor list, and
 * reserving then cancelling. It relies on starting logged out, which the Before step sets up.
 */
package com.galrolio.main.match;

import static com.galrolio.main.match.FootballMatchTest.await;
import static com.galrolio.main.match.FootballMatchTest.clickTitle;
import static com.galrolio.main.match.FootballMatchTest.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.MatchDetailActivity;
import com.galrolio.main.activity.UserHomeActivity;
import com.galrolio.main.fragment.FootballMatchFragment;
import com.galrolio.main.fragment.MatchAnchorFragment;
import com.galrolio.main.fragment.WebFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Match detail as the football tab opens it: header, reservations, the web and anchor tabs. */
public class MatchDetailTest extends BackendTestBase {
    /**
     * Runs before each test so both start as a guest. The reservation flow needs this to check
     * that a guest's click leads to the login screen, and the second test logs in by itself.
     */
    @Before
    public void reset() throws Exception {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    /**
     * Reads a TextView's current text by id. It is called again on every poll of an await
     * condition, so each call sees the latest binding.
     */
    private static String text(MatchDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailFromTheFootballTabReservesAndOpensAnchors() {
        MainActivity main = TestUtil.startApp();
        // Tomorrow's fixture list holds only 曼联, so position 0 below is that row, and the started
        // intent must carry match 5006.
        FootballMatchFragment tab = openTabTomorrow(main);
        RecyclerView rv = expect(tab, "曼联").getView().findViewById(R.id.rv_list);
        rv.getLayoutManager().findViewByPosition(0).performClick();
        // Peeking reads the intent's matchId without consuming it, so the intent is still there
        // for startNext to build the activity from.
        assertEquals(5006, shadowOf(main).peekNextStartedActivity().getIntExtra("matchId", 0));
        MatchDetailActivity detail = TestUtil.startNext(main);
        // The guest name stands for the whole header being bound, so the other fields are read
        // only once it shows. VS and 预约 are what this not-yet-started match shows.
        await(() -> "热刺".equals(text(detail, R.id.tv_guest_name)));
        assertEquals("英超", text(detail, R.id.tv_league_name));
        assertEquals("曼联", text(detail, R.id.tv_home_name));
        assertEquals("VS", text(detail, R.id.tv_score));
        assertEquals("预约", text(detail, R.id.tv_status));

        // the web tabs load the web host's pages for this match; 主播 lists its anchors
        List<String> urls = new ArrayList<>();
        MatchAnchorFragment anchors = null;
        // Gathers each WebFragment's last loaded URL in fragment-manager order, which the
        // assertion expects as state first, then against.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) urls.add(shadowOf((WebView) f.getView().findViewById(R.id.wv_content)).getLastLoadedUrl());
            if (f instanceof MatchAnchorFragment) anchors = (MatchAnchorFragment) f;
        }
        String web = UrlManage.getInstance().getWebHost();
        assertEquals(java.util.Arrays.asList(web + "/#/state/5006", web + "/#/against/5006"), urls);
        clickTitle(detail.findViewById(R.id.indicator), "主播");
        RecyclerView list = anchors.getView().findViewById(R.id.rv_list);
        // Idling the main looper lets the anchor list lay out its rows before position 0 is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("夜猫解说", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_nickname)).getText().toString());
        list.getLayoutManager().findViewByPosition(0).performClick();
        // The home page start is recorded on the application and the live room start on the detail
        // activity, so each intent is read from that shadow.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("5", home.getStringExtra("toUid"));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_enter).performClick();
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveAudienceActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("105", ((Live) room.getSerializableExtra("live")).getLiveId());

        // a guest is sent to log in; once logged in the match is reserved, then cancelled
        detail.findViewById(R.id.tv_status).performClick();
        // As a guest, the click opens the login screen and leaves no 7>5006 entry in the backend's
        // reservations.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(api.reservations.contains("7>5006"));
        // Once logged in, the same button toggles: it reserves first, then cancels. Each step is
        // confirmed by the new label, its toast, and the entry in api.reservations.
        TestUtil.login("13900000007", "123456");
        detail.findViewById(R.id.tv_status).performClick();
        await(() -> "取消预约".equals(text(detail, R.id.tv_status)));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(api.reservations.contains("7>5006"));
        detail.findViewById(R.id.tv_status).performClick();
        await(() -> "预约".equals(text(detail, R.id.tv_status)));
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertFalse(api.reservations.contains("7>5006"));
    }

    /** A reserved match opens as such for its user; a live one shows 直播中 and takes no click. */
    @Test
    public void theStatusFollowsTheMatchAndTheUser() {
        MainActivity main = TestUtil.startApp();
        TestUtil.login("13900000006", "123456");
        // This user already holds a reservation for 5006 on the backend, so the status opens as
        // 取消预约 without any click.
        MatchDetailActivity.start(main, 5006);
        MatchDetailActivity reserved = TestUtil.startNext(main);
        await(() -> "取消预约".equals(text(reserved, R.id.tv_status)));
        MatchDetailActivity.start(main, 5003);
        MatchDetailActivity live = TestUtil.startNext(main);
        await(() -> "直播中".equals(text(live, R.id.tv_status)));
        assertEquals("1-0", text(live, R.id.tv_score));
        // The live match's status has no click listener, so it cannot be reserved from here.
        assertFalse(live.findViewById(R.id.tv_status).hasOnClickListeners());
    }

    /**
     * 赛程 opens on today, showing 上海海港. Then the date tab titled with tomorrow's MM-dd is clicked;
     * tomorrow is now plus 86400000 ms, one day.
     */
    private static FootballMatchFragment openTabTomorrow(MainActivity main) {
        FootballMatchFragment tab = FootballMatchTest.openTab(main);
        clickTitle(tab.getView().findViewById(R.id.indicator), "赛程");
        expect(tab, "上海海港");
        clickTitle(FootballMatchTest.page(tab).getView(),
                CommonUtil.dateToString(new Date(System.currentTimeMillis() + 86400000L), "MM-dd"));
        return tab;
    }
}

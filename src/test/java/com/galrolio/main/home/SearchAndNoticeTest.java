/*
 * Opens the search and notice screens from the Home tab of a freshly started app and checks them
 * against api.follows, api.reservations and api.lives. @Before starts the app and keeps the Home
 * fragment's root view. Tests that need a user log in with TestUtil.login, and @After clears the
 * login. Robolectric records started Intents without launching them, so each screen is built from
 * its Intent with Robolectric.buildActivity(...).setup(). The tests check that one query fills
 * three tabs, that paging resumes after a failure and a new keyword, the login detour for
 * tourists, and that follow, unfollow and reservation cancel requests sent together each update
 * their own row.
 */
package com.galrolio.main.home;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.TestUtil.waitForTime;
import static com.galrolio.main.home.HomeTabTest.count;
import static com.galrolio.main.home.HomeTabTest.list;
import static com.galrolio.main.home.HomeTabTest.roomOpened;
import static com.galrolio.main.home.HomeTabTest.row;
import static com.galrolio.main.home.HomeTabTest.tapRow;
import static com.galrolio.main.home.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.NoticeActivity;
import com.galrolio.main.activity.SearchActivity;
import com.galrolio.main.activity.UserHomeActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search and notices, opened from the Home tab's search box and heart icon. */
public class SearchAndNoticeTest extends BackendTestBase {
    private MainActivity main;
    /**
     * This is the root view of the fragment in fl_content, where the search box and the notice
     * icon sit.
     */
    private View home;

    @Before
    public void start() throws Exception {
        main = TestUtil.startApp();
        home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    @After
    public void logOut() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    private static Fragment page(ViewPager pager, int i) {
        // Search pages are 0 combined, 1 anchors and 2 rooms. The notice pager puts reservations
        // at 0 and follows at 1.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private SearchActivity openSearch() {
        home.findViewById(R.id.lin_search).performClick();
        // Turns the Intent that the search box click started into a running SearchActivity.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void oneQueryFillsTheThreeTabsAndFollowsAndOpens() {
        TestUtil.login("13900000006", "123456");
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.edit);
        // A blank query only shows the content_empty toast.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        edit.setText("解说");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = search.findViewById(R.id.viewPager);
        Fragment complex = page(pager, 0), anchors = page(pager, 1), lives = page(pager, 2);
        // The lists are read only once all three pages have views.
        waitFor(() -> complex.getView() != null && anchors.getView() != null && lives.getView() != null);
        RecyclerView anchorRows = list(complex, R.id.rv_anchor), liveCells = list(complex, R.id.rv_live);
        waitFor(() -> count(anchorRows) == 2 && count(liveCells) == 2);
        assertEquals(2, count(list(anchors, R.id.rv_list)));
        assertEquals(2, count(list(lives, R.id.rv_list)));
        // The tap starts the room activity, whose Intent is checked after the badge asserts.
        tapRow(liveCells, 0);
        // the live badge follows Live.state: 1 is live, other values are replays
        assertTrue(row(liveCells, 0).findViewById(R.id.lin_going).getVisibility() == View.VISIBLE);
        assertFalse(row(liveCells, 1).findViewById(R.id.lin_going).getVisibility() == View.VISIBLE);
        assertEquals("101", roomOpened(search));

        // row 1 is 夜猫解说 (user 5), not yet followed; row 0 (user 1) is: both tapped before either answers
        assertEquals("夜猫解说", text(anchorRows, 1, R.id.name));
        assertEquals(search.getString(R.string.follow), text(anchorRows, 1, R.id.btn_follow));
        assertEquals(search.getString(R.string.followed), text(anchorRows, 0, R.id.btn_follow));
        // Row 0 unfollows and row 1 follows, both sent before either reply. The wait checks that
        // each button ends in its own row's state and that each record matches.
        row(anchorRows, 0).findViewById(R.id.btn_follow).performClick();
        row(anchorRows, 1).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> api.follows.contains("6>5") && search.getString(R.string.followed).equals(text(anchorRows, 1, R.id.btn_follow))
                && !api.follows.contains("6>1") && search.getString(R.string.follow).equals(text(anchorRows, 0, R.id.btn_follow)));
        RecyclerView anchorTab = list(anchors, R.id.rv_list);
        // The anchor tab already shows the follow made on the combined tab, and its row tap opens
        // the user's home.
        tapRow(anchorTab, 1);
        assertEquals(search.getString(R.string.followed), text(anchorTab, 1, R.id.btn_follow));

        Intent user = shadowOf(search).getNextStartedActivity();
        // The home built from that Intent shows the user as followed.
        UserHomeActivity userHome = Robolectric.buildActivity(UserHomeActivity.class, user).setup().get();
        assertEquals("夜猫解说", ((TextView) userHome.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(search.getString(R.string.followed), ((TextView) userHome.findViewById(R.id.tv_add_follow)).getText().toString());
    }

    @Test
    public void theAnchorAndRoomTabsPageOnAfterAFailureAndANewKeyword() {
        // 21 added rooms make the "解说" query return 23 results across three pages.
        HomeTabTest.addLives(21, 1);
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("解说");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = search.findViewById(R.id.viewPager);
        Fragment anchors = page(pager, 1), lives = page(pager, 2);
        waitFor(() -> anchors.getView() != null && lives.getView() != null && count(list(lives, R.id.rv_list)) == 10);
        // 23 results (10, 10, 3): a failed load-more leaves page 2 to the next one
        for (Fragment tab : new Fragment[]{anchors, lives}) {
            // Each tab first sees a failed load-more, then a good one, ending with 20 rows.
            HomeTabTest.failThenLoadMore(tab.getView().findViewById(R.id.srl_refresh));
            waitForTime(() -> count(list(tab, R.id.rv_list)) == 20);
        }
        // a new keyword (22 results: 10, 10, 2) starts the room tab's pages again
        edit.setText("焦点");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rooms = list(lives, R.id.rv_list);
        SmartRefreshLayout srl = lives.getView().findViewById(R.id.srl_refresh);
        // The new keyword resets the room tab to page 1 and an idle layout, so load-more fetches
        // page 2 of the new results.
        waitForTime(() -> count(rooms) == 10 && srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        waitForTime(() -> count(rooms) == 20);
    }

    @Test
    public void aTouristWhoFollowsLogsInFirstThenFollows() {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("夜猫");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment complex = page(search.findViewById(R.id.viewPager), 0);
        waitFor(() -> complex.getView() != null && count(list(complex, R.id.rv_anchor)) == 1);
        RecyclerView rows = list(complex, R.id.rv_anchor);
        // A tourist's follow click opens LoginActivity and sends no follow.
        row(rows, 0).findViewById(R.id.btn_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        TestUtil.login("13900000006", "123456");
        // After login the same row's button sends the follow.
        row(rows, 0).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> api.follows.contains("6>5"));
    }

    @Test
    public void aTouristIsSentToLoginForNotices() {
        home.findViewById(R.id.iv_msg).performClick();
        // The tourist's login screen is started from the application, so its Intent is read from
        // the application's shadow rather than from main's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noticesCancelAReservationUnfollowAndOpenAHome() {
        TestUtil.login("13900000006", "123456");
        // These add reservation 5103 and a follow of user 3, giving the notice lists the 2 and 3
        // rows counted below.
        api.reservations.add("6>5103");
        api.follows.add("6>3");
        home.findViewById(R.id.iv_msg).performClick();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = notice.findViewById(R.id.vp_content);
        RecyclerView reserved = list(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0), R.id.rv_list);
        waitFor(() -> count(reserved) == 2);
        tapRow(reserved, 0);
        // Each reservation row offers "取消预约".
        assertEquals("取消预约", text(reserved, 0, R.id.tv_status));
        // two rows cancelled before either answer: each answer removes its own row
        row(reserved, 0).findViewById(R.id.lin_status).performClick();
        row(reserved, 1).findViewById(R.id.lin_status).performClick();
        waitFor(() -> count(reserved) == 0);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertFalse(api.reservations.contains("6>5006") || api.reservations.contains("6>5103"));

        pager.setCurrentItem(1);
        RecyclerView followed = list(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1), R.id.rv_list);
        waitFor(() -> count(followed) == 3);
        tapRow(followed, 0);
        // two unfollowed before either answer: the third stays
        row(followed, 0).findViewById(R.id.btn_cancel_follow).performClick();
        row(followed, 1).findViewById(R.id.btn_cancel_follow).performClick();
        waitFor(() -> count(followed) == 1 && api.follows.size() == 5);
        assertEquals("绿茵阿杰", text(followed, 0, R.id.tv_nickname));

        // a row opens that anchor's home as followed, and its button unfollows
        tapRow(followed, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), opened.getComponent().getClassName());
        UserHomeActivity userHome = Robolectric.buildActivity(UserHomeActivity.class, opened).setup().get();
        assertEquals(text(followed, 0, R.id.tv_nickname), ((TextView) userHome.findViewById(R.id.tv_nickname)).getText().toString());
        TextView button = userHome.findViewById(R.id.tv_add_follow);
        assertEquals(notice.getString(R.string.followed), button.getText().toString());
        userHome.findViewById(R.id.lin_add_follow).performClick();
        waitFor(() -> api.follows.size() == 4 && notice.getString(R.string.follow).equals(button.getText().toString()));
    }
}

/*
 * Starts the whole app under Robolectric and checks the Home tab of MainActivity against the rooms
 * in api.lives: the banner, the horizontal hot strip, the category grids, the match list with its
 * sport and day filters, and a room picked through an EventBus event. Tests change api.lives
 * before start() to set how many pages each list gets. Navigation is checked by reading the next
 * started Intent from the activity's shadow instead of launching it. The static helpers
 * (collecting views, counting and laying out rows, reading the opened room, adding rooms, and
 * forcing a failed load-more) are shared with SearchAndNoticeTest.
 */
package com.galrolio.main.home;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.TestUtil.waitForTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.core.entity.home.Live;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.live.event.LiveRoomRecEvent;
import com.galrolio.main.R;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.MatchDetailActivity;
import com.galrolio.main.custom.DatePagerTitleView;
import com.galrolio.main.custom.TextPagerTitleView;
import com.galrolio.main.fragment.HomeFragment;
import com.galrolio.main.fragment.HomeSubFragment;
import com.galrolio.main.fragment.MatchFragment;
import com.galrolio.main.fragment.VideoBannerFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Home tab as MainActivity shows it: banner, hot strip, category grids, matches, a room picked elsewhere. */
public class HomeTabTest extends BackendTestBase {
    /**
     * Both fields are set by start(), which every test calls first.
     */
    private MainActivity main;
    private HomeFragment home;

    private void start() {
        main = TestUtil.startApp();
        // Right after startup fl_content holds the Home fragment, so the cast holds.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /**
     * Walks the tree depth-first, adding a parent before its children in child order, so the index
     * of a title view matches its place on screen.
     */
    static <T> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Rows shown (not counting the empty view). */
    static int count(RecyclerView rv) {
        // Returns -1 while no adapter is set, so a wait such as count == 0 cannot pass before the
        // list is bound. Any other adapter than BaseQuickAdapter would throw on the cast.
        return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Lays the list out and returns row i. */
    static View row(RecyclerView rv, int i) {
        // Robolectric gives these lists no real layout pass, so an exact 1080x4000 measure and
        // layout creates the view holders. A row outside that height would have no holder, and the
        // next line would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static void tapRow(RecyclerView rv, int i) {
        row(rv, i).performClick();
    }

    static String text(RecyclerView rv, int i, int id) {
        return ((TextView) row(rv, i).findViewById(id)).getText().toString();
    }

    /** The room the last started LiveAudienceActivity was asked to open. */
    static String roomOpened(android.app.Activity from) {
        // getNextStartedActivity consumes the Intent, so each call sees the next one started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveAudienceActivity.class.getName(), next.getComponent().getClassName());
        // The room travels as the Serializable extra "live".
        return ((Live) next.getSerializableExtra("live")).getLiveId();
    }

    static void addLives(int n, int liveType) {
        for (int i = 0; i < n; i++) {
            // Each copy of the first room gets ids 900, 901 and so on, always three digits for the
            // counts used here. HomeTabTest relies on that when it removes them later.
            JsonObject l = api.lives.get(0).deepCopy();
            l.addProperty("liveId", String.valueOf(900 + i));
            l.addProperty("liveType", liveType);
            // recommendIs 0 keeps the added rooms out of the banner. The banner test grows it by
            // setting recommendIs to 1.
            l.addProperty("recommendIs", 0);
            l.addProperty("onlineTotal", 10 + i);
            api.lives.add(l);
        }
    }

    /** A room whose anchor the server doesn't know: while it is listed, the lists that hold it fail. */
    static JsonObject brokenLive() {
        JsonObject l = api.lives.get(0).deepCopy();
        l.addProperty("anchorId", "0");
        return l;
    }

    /** Loads more on srl while the server fails, then again once it answers (the wanted rows come then). */
    static void failThenLoadMore(SmartRefreshLayout srl) {
        JsonObject broken = brokenLive();
        api.lives.add(broken);
        // Load-more is started only once the layout is idle. autoLoadMore returns false when it
        // cannot start, which the assert catches.
        waitForTime(() -> srl.getState() == RefreshState.None);
        // Clears older toasts so the wait below sees only this failure's message.
        ShadowToast.reset();
        assertTrue(srl.autoLoadMore());
        // Waits for both the "用户不存在" toast and the idle state, so the failed load is fully over
        // before the broken room is removed.
        waitForTime(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()) && srl.getState() == RefreshState.None);
        api.lives.remove(broken);
        // The failed load did not move the page on, so this call asks for page 2 again and gets
        // the normal rows.
        assertTrue(srl.autoLoadMore());
    }

    @Test
    public void aBannerPageWithoutARoomShowsWithoutPlaying() {
        start();
        // A page built with a null room must still reach the resumed state without error.
        VideoBannerFragment page = VideoBannerFragment.newInstance(null);
        home.getChildFragmentManager().beginTransaction().add(page, "no-room").commitNow();
        assertTrue(page.isResumed());
    }

    @Test
    public void theBannerPlaysTheFirstRoomUnderItsCoverAndOpensIt() {
        start();
        ViewPager banner = home.getView().findViewById(R.id.vp_banner);
        // The initial data gives three banner pages. A child count above 0 means the pager has
        // created its pages.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0);
        VideoBannerFragment first = (VideoBannerFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) banner.getAdapter()).getItem(0);
        View cover = first.getView().findViewById(R.id.iv_cover);
        // the stand-in player reaches the stream and reports the first frame, which fades the cover out
        waitForTime(() -> cover.getAlpha() == 0f);
        assertEquals("英超焦点战 全场解说", ((TextView) first.getView().findViewById(R.id.tv_name)).getText().toString());
        first.getView().performClick();
        // The first banner page is room 101.
        assertEquals("101", roomOpened(main));
        // a pull rebuilds the banner from the longer list; paging to its last page uses the new list
        api.lives.get(2).addProperty("recommendIs", 1);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        waitForTime(() -> banner.getAdapter().getCount() == 4);
        banner.setCurrentItem(3);
        // Runs the queued main-looper work so the page change settles before the index is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, banner.getCurrentItem());
    }

    @Test
    public void theHotStripPagesAndOpensARoom() {
        // With 8 rooms added, the strip shows a first page of 10, and page 2 brings the total to
        // 13.
        addLives(8, 1);
        start();
        RecyclerView strip = list(home, R.id.rv_anchor);
        waitFor(() -> count(strip) == 10);
        // the stand-in's horizontal layout holds a SmartRefreshLayout turned on its side; a failed
        // load-more leaves page 2 to the next one
        failThenLoadMore((SmartRefreshLayout) ((ViewGroup) home.getView().findViewById(R.id.srl_horizontal_refresh)).getChildAt(0));
        waitForTime(() -> count(strip) == 13);
        // Row 1 of the strip is room 102.
        tapRow(strip, 1);
        assertEquals("102", roomOpened(main));
    }

    @Test
    public void theCategoryTabsShowTheirRoomsRefreshPageAndOpen() {
        // With 11 rooms added, the football tab (pager index 2) shows 10 rooms, then 14 after one
        // load-more.
        addLives(11, 1);
        start();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        home.getView().findViewById(R.id.rbtn_football).performClick();
        assertEquals(2, pager.getCurrentItem());
        HomeSubFragment football = (HomeSubFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        RecyclerView grid = list(football, R.id.rv_list);
        waitFor(() -> count(grid) == 10);
        SmartRefreshLayout srl = football.getView().findViewById(R.id.srl_refresh);
        srl.autoLoadMore();
        waitForTime(() -> count(grid) == 14 && srl.getState() == RefreshState.None);
        // No further page exists after 14 rooms, so autoLoadMore refuses.
        assertFalse(srl.autoLoadMore()); // the last page
        // a pull on the outer layout reloads page 1 of the shown tab
        api.lives.removeIf(l -> l.get("liveId").getAsString().length() == 3 && l.get("liveId").getAsInt() >= 900);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        waitForTime(() -> count(grid) == 3);
        tapRow(grid, 0);
        assertEquals("101", roomOpened(main));
        home.getView().findViewById(R.id.rbtn_basketball).performClick();
        // The basketball tab is pager index 3 and shows two rooms.
        HomeSubFragment basketball = (HomeSubFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        waitFor(() -> count(list(basketball, R.id.rv_list)) == 2);
    }

    @Test
    public void theMatchesPageFiltersBySportAndDayAndOpensTheDetail() {
        start();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        // The matches page is the default item, index 0.
        assertEquals(0, pager.getCurrentItem());
        MatchFragment matches = (MatchFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView rows = list(matches, R.id.rv_list);
        waitFor(() -> count(rows) == 3); // today's football
        List<DatePagerTitleView> days = all(matches.getView().findViewById(R.id.indicator_date), DatePagerTitleView.class);
        // The date indicator holds six day titles.
        assertEquals(6, days.size());
        all(matches.getView().findViewById(R.id.indicator), TextPagerTitleView.class).get(1).performClick(); // 篮球
        waitFor(() -> count(rows) == 1 && "广东".equals(text(rows, 0, R.id.tv_home_name)));
        days.get(1).performClick(); // tomorrow
        waitFor(() -> count(rows) == 1 && "北京".equals(text(rows, 0, R.id.tv_home_name)));
        // The sixth day has no matches. The count reads 0 rather than -1 because the adapter is
        // already set.
        days.get(5).performClick();
        waitFor(() -> count(rows) == 0);
        days.get(1).performClick();
        waitFor(() -> count(rows) == 1);
        tapRow(rows, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        // The basketball match of the second day is 5103, passed as the int extra "matchId".
        assertEquals(5103, next.getIntExtra("matchId", 0));
        // The detail activity is built from that Intent and must load the same home team.
        MatchDetailActivity detail = org.robolectric.Robolectric.buildActivity(MatchDetailActivity.class, next).setup().get();
        waitFor(() -> "北京".equals(((TextView) detail.findViewById(R.id.tv_home_name)).getText().toString()));
    }

    @Test
    public void aRoomPickedInAClosedRoomOpensFromMain() {
        start();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start opened
        Live live = new Live();
        live.setLiveId("103");
        // An event tagged "live_room_rec" opens its room after a delay: nothing by 1900 ms, room
        // 103 by 2100 ms.
        EventBus.getDefault().post(new LiveRoomRecEvent(live, "live_room_rec"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("103", roomOpened(main));
        // Any other tag opens nothing, even after 2500 ms.
        EventBus.getDefault().post(new LiveRoomRecEvent(live, "other"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }
}

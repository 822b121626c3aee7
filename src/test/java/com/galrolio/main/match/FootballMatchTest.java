package com.galrolio.main.match;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.core.entity.match.MatchFootaball;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.SelectLeagueActivity;
import com.google.gson.reflect.TypeToken;
import com.galrolio.main.event.SelectLeagueEvent;
import com.galrolio.main.fragment.FootballMatchDateFragment;
import com.galrolio.main.fragment.FootballMatchFragment;
import com.galrolio.main.fragment.FootballMatchSubFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The football tab: fixtures by type and by date, refresh, load more, and a day change. */
public class FootballMatchTest extends BackendTestBase {
    /** Waits while letting time pass on the main looper (the refresh layout animates). */
    static void await(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static FootballMatchFragment openTab(MainActivity main) {
        main.findViewById(R.id.bottom_navigation_view).findViewById(R.id.i_match).performClick();
        await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FootballMatchFragment && f.isVisible()));
        return (FootballMatchFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FootballMatchFragment).findFirst().get();
    }

    /** The page now shown in a fragment's pager (null until it is there). */
    static Fragment page(Fragment parent) {
        ViewPager pager = parent.getView().findViewById(R.id.vp_content);
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isDetached() && f.getView() != null && f.getView().getParent() == pager
                    && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    /** The shown sub page of the football tab, once loaded; through the date page on 赛程 / 赛果. */
    static FootballMatchSubFragment shownList(FootballMatchFragment tab) {
        await(() -> {
            Fragment p = page(tab);
            if (p instanceof FootballMatchDateFragment) p = page(p);
            return p instanceof FootballMatchSubFragment && names(p) != null;
        });
        Fragment p = page(tab);
        return (FootballMatchSubFragment) (p instanceof FootballMatchDateFragment ? page(p) : p);
    }

    /** The home teams the page's list holds, or null while it is still refreshing. */
    static List<String> names(Fragment sub) {
        SmartRefreshLayout srl = sub.getView().findViewById(R.id.srl_refresh);
        if (srl.getState().isOpening || srl.getState().isFinishing) return null;
        RecyclerView rv = sub.getView().findViewById(R.id.rv_list);
        List<String> out = new ArrayList<>();
        for (Object m : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) out.add(((MatchFootaball) m).getHomeName());
        return out;
    }

    /** Waits until the shown list holds just these home teams, in this order. */
    static FootballMatchSubFragment expect(FootballMatchFragment tab, String... homes) {
        await(() -> String.join(",", homes).equals(String.join(",", names(shownList(tab)))));
        return shownList(tab);
    }

    /** Clicks the tab title (a TextView, or a date tab holding it) that shows text. */
    static void clickTitle(View view, String text) {
        View v = find(view, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static JsonObject match(int id, String day, int state, int league) {
        JsonObject m = api.matches.get(4).deepCopy();
        m.addProperty("matchId", id);
        m.addProperty("startTime", day + " 10:" + (10 + id % 50) + ":00");
        m.addProperty("state", state);
        m.addProperty("leagueId", league);
        m.addProperty("homeName", "主队" + id);
        return m;
    }

    static String day(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    @Test
    public void fixturesByTypeAndDateWithRefreshAndLoadMore() {
        for (int i = 0; i < 11; i++) api.matches.add(match(6000 + i, day(0), 3, 21));
        FootballMatchFragment tab = openTab(TestUtil.startApp());
        // 完整: every match of today, 10 a page; the rows show league, teams and score
        FootballMatchSubFragment all = shownList(tab);
        assertEquals(10, names(all).size());
        assertEquals("利物浦", names(all).get(0));
        assertTrue(find(all.getView(), "切尔西") != null && find(all.getView(), "英超") != null);
        SmartRefreshLayout srl = all.getView().findViewById(R.id.srl_refresh);
        srl.autoLoadMore();
        await(() -> names(all) != null && names(all).size() == 14);
        assertFalse(srl.autoLoadMore());
        // pull to refresh brings page 1 again, as the server now holds it
        api.matches.add(match(6100, day(0), 1, 22));
        api.matches.get(api.matches.size() - 1).addProperty("startTime", day(0) + " 00:00:00");
        srl.autoRefresh();
        await(() -> names(all) != null && names(all).size() == 10 && "主队6100".equals(names(all).get(0)));

        clickTitle(tab.getView().findViewById(R.id.indicator), "进行");
        expect(tab, "主队6100", "利物浦", "巴塞罗那");
        // 赛程 opens on today, and a date tab shows that day's fixtures
        clickTitle(tab.getView().findViewById(R.id.indicator), "赛程");
        expect(tab, "上海海港");
        Fragment dates = page(tab);
        clickTitle(dates.getView(), CommonUtil.dateToString(new Date(System.currentTimeMillis() + 86400000L), "MM-dd"));
        expect(tab, "曼联");
        // 赛果 opens on today (its last tab); yesterday's results are one tab back
        clickTitle(tab.getView().findViewById(R.id.indicator), "赛果");
        assertEquals(10, names(shownList(tab)).size());
        clickTitle(page(tab).getView(), CommonUtil.dateToString(new Date(System.currentTimeMillis() - 86400000L), "MM-dd"));
        expect(tab, "曼城", "皇家马德里");
    }

    /** A row's league colour tints its own label only: the "未" badge of a match not yet begun stays gray. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLeagueColourTintsItsOwnLabelOnly() {
        View badge = find(expect(openTab(TestUtil.startApp()), "利物浦", "巴塞罗那", "上海海港").getView(), "未");
        Bitmap shown = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(shown));
        assertEquals(0xFFBBBBBB, shown.getPixel(1, 1));
    }

    @Test
    public void theLeagueFilterIsSavedSentAndFollowed() {
        MainActivity main = TestUtil.startApp();
        FootballMatchFragment tab = openTab(main);
        expect(tab, "利物浦", "巴塞罗那", "上海海港");
        tab.getView().findViewById(R.id.iv_filter).performClick();
        assertEquals(day(0), shadowOf(main).peekNextStartedActivity().getStringExtra("date"));
        SelectLeagueActivity filter = TestUtil.startNext(main);
        RecyclerView rv = filter.findViewById(R.id.rv_list);
        TextView count = filter.findViewById(R.id.tv_select_num);
        await(() -> rv.getAdapter().getItemCount() == 3 && "已选0/3场".equals(count.getText().toString()));
        // all, then invert: none chosen, which is refused
        filter.findViewById(R.id.tv_all_select).performClick();
        assertEquals("已选3/3场", count.getText().toString());
        filter.findViewById(R.id.tv_anti_select).performClick();
        assertEquals("已选0/3场", count.getText().toString());
        filter.findViewById(R.id.btn_sure).performClick();
        assertEquals("还没选择任何选项", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        // 英超 and 中超 chosen: saved, sent, and the shown fixtures follow
        shadowOf(Looper.getMainLooper()).idle();
        rv.getLayoutManager().findViewByPosition(0).performClick();
        rv.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals("已选2/3场", count.getText().toString());
        filter.findViewById(R.id.btn_sure).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Arrays.asList("21", "23"), SPUtil.getInstance().getEntites("matchClass_football",
                new TypeToken<ArrayList<String>>() { }.getType()));
        expect(tab, "利物浦", "上海海港");
        // opened again, the filter starts from the saved choice
        tab.getView().findViewById(R.id.iv_filter).performClick();
        SelectLeagueActivity again = TestUtil.startNext(main);
        TextView count2 = again.findViewById(R.id.tv_select_num);
        await(() -> "已选2/3场".equals(count2.getText().toString()));
    }

    /**
     * After midnight a refresh rebuilds the pages, which open on the first; the shown ones are the new ones,
     * and the filter reaches them.
     */
    @Test
    public void aDayChangeRebuildsThePagesAndTheFilterReachesTheNewOnes() throws Exception {
        FootballMatchFragment tab = openTab(TestUtil.startApp());
        clickTitle(tab.getView().findViewById(R.id.indicator), "进行");
        FootballMatchSubFragment before = expect(tab, "利物浦", "巴塞罗那");
        yesterday(tab);
        ((SmartRefreshLayout) before.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        await(() -> shownList(tab) != before);
        ViewPager pager = tab.getView().findViewById(R.id.vp_content);
        assertEquals(0, pager.getCurrentItem());
        EventBus.getDefault().post(new SelectLeagueEvent("22"));
        expect(tab, "巴塞罗那");

        clickTitle(tab.getView().findViewById(R.id.indicator), "赛程");
        FootballMatchSubFragment first = expect(tab, "上海海港");
        yesterday(page(tab));
        ((SmartRefreshLayout) first.getView().findViewById(R.id.srl_refresh)).autoRefresh();
        await(() -> shownList(tab) != first);
        assertNotSame(first, shownList(tab));
        EventBus.getDefault().post(new SelectLeagueEvent("21"));
        expect(tab);
    }

    /** Sets the day a page was built to yesterday, as if the app had stayed open across midnight. */
    static void yesterday(Fragment f) throws Exception {
        java.lang.reflect.Field today = f.getClass().getDeclaredField("today");
        today.setAccessible(true);
        today.set(f, new Date(System.currentTimeMillis() - 86400000L));
    }
}

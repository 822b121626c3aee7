/*
 * Exercises the posts page of the square tab through MainActivity, with static helpers that the
 * other community tests import. openActive starts the app, logs in and stores the activity in
 * main. child, list, count, row and at then reach a feed's RecyclerView and its rows, scrolling
 * and idling the looper so a row's view exists. tap waits out the adapters' click guard, and
 * settle waits for a SmartRefreshLayout to idle. The tests cover topics and feed paging, likes and
 * follows kept in step across feeds, preview and video, the guest redirect, reporting and topic
 * pages.
 */
package com.galrolio.main.community;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.dialog.ImagePreviewDialog;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActiveAllTopicActivity;
import com.galrolio.main.activity.ActiveReportActivity;
import com.galrolio.main.activity.ActiveTopicActivity;
import com.galrolio.main.activity.ActiveVideoPlayActivity;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.adapter.ActiveAdapter;
import com.galrolio.main.fragment.ActiveFollowFragment;
import com.galrolio.main.fragment.ActiveFragment;
import com.galrolio.main.fragment.ActiveHotFragment;
import com.galrolio.main.fragment.ActiveNewFragment;
import com.galrolio.main.fragment.SquareFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** SquareFragment's posts page (动态): hot topics, the three feeds, and what a post's row offers. */
public class CommunityTest extends BackendTestBase {
    /**
     * Set by openActive and used by every test here and in the importing classes as the activity
     * that new screens start from. Being static, each openActive call replaces it.
     */
    static MainActivity main;

    @After
    public void logOut() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    /**
     * Returns the first child of the given type whose view exists, or null. Viewless fragments are
     * skipped because callers read through getView.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Starts the app, logs in, taps the square tab and its 动态 title; returns the page once its hot feed shows. */
    static ActiveFragment openActive(String user) {
        main = TestUtil.startApp();
        if (user != null) TestUtil.login(user, "123456");
        main.findViewById(R.id.bottom_navigation_view).findViewById(R.id.i_square).performClick();
        // A one-element array lets the lambda store the fragment it finds, since lambdas capture
        // only effectively final locals.
        SquareFragment[] square = new SquareFragment[1];
        waitFor(() -> (square[0] = (SquareFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareFragment && f.getView() != null).findFirst().orElse(null)) != null);
        find(square[0].getView().findViewById(R.id.indicator), "动态").performClick();
        // A guest stops here, right after the 动态 tap, because no feed loads for a guest.
        if (user == null) return null;
        // Each poll looks the page and its hot feed up again, as both are created asynchronously,
        // and waits for at least one hot row.
        waitFor(() -> child(square[0], ActiveFragment.class) != null && child(child(square[0], ActiveFragment.class), ActiveHotFragment.class) != null
                && count(list(child(child(square[0], ActiveFragment.class), ActiveHotFragment.class))) > 0);
        return child(square[0], ActiveFragment.class);
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv_list);
    }

    static int count(RecyclerView rv) {
        // Counts the adapter's data rather than the laid-out children, so rows off screen count.
        // The result is -1 with no adapter, which keeps waits on sizes of 0 or more from passing
        // early.
        return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The shown row of the post with this id in a feed list. */
    static View row(RecyclerView rv, int postId) {
        // Looks the post up in the adapter's data so its position is right even when the row is
        // off screen, and fails the test if the post is absent.
        List<Dynamic> data = ((ActiveAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == postId) return at(rv, i);
        }
        throw new AssertionError("no post " + postId);
    }

    /** Row i of a list, scrolled into view. */
    static View at(RecyclerView rv, int i) {
        // scrollToPosition only requests a layout. Idling lets it run; without that,
        // findViewByPosition can return null for a row not yet laid out.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap the adapters take (they drop taps within 500 ms of the last one). */
    static void tap(View v) {
        try {
            // 510 ms leaves a 10 ms margin over the guard.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // The method cannot throw checked exceptions, so an interruption fails the test
            // instead.
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain-text post (contentType 1, state 1) in topic 13, in the JSON form api.dynamics holds.
     * The tests give such posts ids from 900 up.
     */
    static JsonObject post(int id, int userId, String title) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("userId", userId);
        d.addProperty("contentType", 1);
        d.addProperty("title", title);
        d.addProperty("topicId", 13);
        d.addProperty("state", 1);
        d.addProperty("createTime", "2026-01-01 10:00:00");
        return d;
    }

    static void settle(SmartRefreshLayout srl) {
        // The tests call this before each autoRefresh or autoLoadMore, so each starts from the
        // idle state None.
        TestUtil.waitForTime(() -> srl.getState() == RefreshState.None);
    }

    @Test
    public void topicsAndFeedsRefreshAndLoadMore() {
        ActiveFragment active = openActive("13900000006");
        RecyclerView topics = active.getView().findViewById(R.id.rv_topic);
        waitFor(() -> count(topics) == 3);
        assertTrue(texts(topics).contains("英超"));
        // 关注: the posts of the two users 铁杆球迷 follows; 热门: most liked and commented first; 最新: all
        RecyclerView follow = list(child(active, ActiveFollowFragment.class));
        RecyclerView hot = list(child(active, ActiveHotFragment.class));
        RecyclerView latest = list(child(active, ActiveNewFragment.class));
        waitFor(() -> count(follow) == 2 && count(latest) == 5);
        assertEquals(201, ((ActiveAdapter) hot.getAdapter()).getData().get(0).getId());
        assertEquals(205, ((ActiveAdapter) latest.getAdapter()).getData().get(0).getId());

        // 11 posts by user 7 make 16 in 最新. A refresh shows 10, load more shows all 16, and a
        // further load more returns false.
        for (int i = 0; i < 11; i++) api.dynamics.add(post(900 + i, 7, "新帖" + i));
        find(active.getView().findViewById(R.id.indicator), "最新").performClick();
        SmartRefreshLayout srl = child(active, ActiveNewFragment.class).getView().findViewById(R.id.srl_refresh);
        settle(srl);
        assertTrue(srl.autoRefresh());
        TestUtil.waitForTime(() -> count(latest) == 10);
        // Post 910, the last one added, is on the first page, so the newest additions come first.
        assertEquals("新帖10", text(row(latest, 910), R.id.tv_content));
        settle(srl);
        assertTrue(srl.autoLoadMore());
        TestUtil.waitForTime(() -> count(latest) == 16);
        settle(srl);
        assertFalse(srl.autoLoadMore());
    }

    @Test
    public void aPostIsLikedFollowedPreviewedAndPlayed() {
        ActiveFragment active = openActive("13900000006");
        RecyclerView hot = list(child(active, ActiveHotFragment.class));
        RecyclerView latest = list(child(active, ActiveNewFragment.class));
        waitFor(() -> count(latest) == 5);
        // like, then unlike: the count moves here and in the other feed (ActiveLikeEvent)
        tap(row(hot, 205).findViewById(R.id.lin_like));
        waitFor(() -> "1".equals(text(row(hot, 205), R.id.tv_like_num)));
        // A post like is recorded as liker>post, here user 6 on post 205; a follow is recorded the
        // same way as follower>author.
        assertTrue(api.likes.contains("6>205"));
        assertEquals("1", text(row(latest, 205), R.id.tv_like_num));
        tap(row(latest, 205).findViewById(R.id.lin_like));
        waitFor(() -> "0".equals(text(row(latest, 205), R.id.tv_like_num)));
        assertFalse(api.likes.contains("6>205"));
        assertEquals("0", text(row(hot, 205), R.id.tv_like_num));
        // follow the author: every row of theirs says so (FollowEvent)
        assertEquals("关注", text(row(hot, 205), R.id.tv_follow));
        tap(row(hot, 205).findViewById(R.id.tv_follow));
        waitFor(() -> "已关注".equals(text(row(latest, 205), R.id.tv_follow)));
        assertTrue(api.follows.contains("6>7"));
        assertEquals("已关注", text(row(hot, 205), R.id.tv_follow));
        tap(row(hot, 205).findViewById(R.id.tv_follow));
        waitFor(() -> "关注".equals(text(row(latest, 205), R.id.tv_follow)));
        assertFalse(api.follows.contains("6>7"));
        // one's own post has no follow button
        assertEquals(View.INVISIBLE, row(hot, 203).findViewById(R.id.tv_follow).getVisibility());

        // the second picture of post 201, previewed
        ViewGroup grid = row(hot, 201).findViewById(R.id.nine_grid_layout);
        // Post 201 has two pictures; the one at index 1 is tapped.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ImagePreviewDialog") instanceof ImagePreviewDialog);
        // the video of post 202, played on the player stand-in with its cover until the first frame
        assertEquals(View.GONE, row(hot, 202).findViewById(R.id.nine_grid_layout).getVisibility());
        tap(row(hot, 202).findViewById(R.id.fl_video));
        // peekNextStartedActivity leaves the intent queued so that startNext can still take it.
        // Index 1 of api.dynamics is post 202.
        assertEquals(api.dynamics.get(1).get("href").getAsString(), shadowOf(main).peekNextStartedActivity().getStringExtra("url"));
        assertEquals(api.dynamics.get(1).get("videoPic").getAsString(), shadowOf(main).peekNextStartedActivity().getStringExtra("thumb"));
        ActiveVideoPlayActivity play = TestUtil.startNext(main);
        waitFor(() -> play.findViewById(R.id.iv_cover).getVisibility() == View.GONE);

        // a row bound again for another post keeps none of the old one's media
        Dynamic d = ((ActiveAdapter) hot.getAdapter()).getData().get(0);
        d.setPicture("");
        hot.getAdapter().notifyItemChanged(0);
        assertEquals(0, ((ViewGroup) row(hot, 201).findViewById(R.id.nine_grid_layout)).getChildCount());
        d.setContentType(1);
        hot.getAdapter().notifyItemChanged(0);
        assertEquals(View.GONE, row(hot, 201).findViewById(R.id.nine_grid_layout).getVisibility());
    }

    @Test
    public void theTitleAsksAGuestToLogIn() {
        openActive(null);
        // For a guest, tapping 动态 must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostIsReported() {
        ActiveFragment active = openActive("13900000006");
        tap(row(list(child(active, ActiveHotFragment.class)), 205).findViewById(R.id.lin_report));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        ActiveReportActivity closed;
        synchronized (api) { // the stand-in answers once this is let go: back is pressed before the reasons come
            closed = TestUtil.startNext(main);
            closed.onBackPressed();
        }
        List<Throwable> crashes = new ArrayList<>(); // what a callback throws goes here, not to the test
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The closed screen must still receive its 5 reasons without a callback failing. The
        // handler is reset straight after, so later tests get RxJava's default handling back.
        waitFor(() -> count(closed.findViewById(R.id.recyclerView)) == 5);
        RxJavaPlugins.reset();
        // Comparing as a string puts any caught exception into the failure message.
        assertEquals("[]", crashes.toString());
        // A second report, kept open this time, goes through the whole submission.
        tap(row(list(child(active, ActiveHotFragment.class)), 205).findViewById(R.id.lin_report));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        ActiveReportActivity report = TestUtil.startNext(main);
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        waitFor(() -> count(reasons) == 5);
        report.findViewById(R.id.btn_report).performClick();
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        // Row 3 is 垃圾广告, and the content sent joins that reason and the typed text with a space.
        at(reasons, 3).performClick();
        ((EditText) report.findViewById(R.id.edit)).setText("刷屏");
        report.findViewById(R.id.btn_report).performClick();
        waitFor(report::isFinishing);
        JsonObject sent = api.reports.get(api.reports.size() - 1);
        assertEquals("垃圾广告", sent.get("classify").getAsString());
        assertEquals("垃圾广告 刷屏", sent.get("content").getAsString());
        assertEquals("205", sent.get("dynamicId").getAsString());
        // toUid is user 7, the author of post 205. Both ids are sent as strings.
        assertEquals("7", sent.get("toUid").getAsString());
    }

    @Test
    public void topicsOpenTheirPosts() {
        ActiveFragment active = openActive("13900000006");
        RecyclerView strip = active.getView().findViewById(R.id.rv_topic);
        waitFor(() -> count(strip) == 3);
        // Row 1 of the strip is CBA, which has one post.
        at(strip, 1).performClick();
        ActiveTopicActivity cba = TestUtil.startNext(main);
        waitFor(() -> count(cba.findViewById(R.id.rv_list)) == 1);
        assertEquals("CBA", ((TextView) cba.findViewById(R.id.tv_name)).getText().toString());

        // tv_all opens the full topic list, whose row 0, 英超, has 2 posts from 2 users.
        active.getView().findViewById(R.id.tv_all).performClick();
        ActiveAllTopicActivity all = TestUtil.startNext(main);
        RecyclerView topics = all.findViewById(R.id.rv_list);
        waitFor(() -> count(topics) == 3);
        at(topics, 0).performClick();
        ActiveTopicActivity topic = TestUtil.startNext(all);
        RecyclerView posts = topic.findViewById(R.id.rv_list);
        waitFor(() -> count(posts) == 2);
        assertEquals("英超", ((TextView) topic.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2人参与", ((TextView) topic.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("今晚英超焦点战，大家猜猜比分？", text(row(posts, 201), R.id.tv_content));
    }

    static View find(View root, String text) {
        for (View v : all(root)) {
            // Matches only shown TextViews whose text equals the label exactly; contentEquals also
            // compares styled text. The first match in depth-first order wins.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("no view " + text);
    }

    /**
     * Collects the root and then its children depth-first, parent before children.
     */
    static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown views count, so text in hidden tabs or pages is left out.
        for (View c : all(v)) if (c instanceof TextView && c.isShown()) out.add(((TextView) c).getText().toString());
        return out;
    }
}

/*
 * Tests the news page of the square tab against the fake backend: its category pager, banner,
 * paged list with refresh and load-more, and a news item's detail with comments. Fragments here
 * are nested (square, then news page, then one list fragment per category) and created
 * asynchronously. openNews therefore waits level by level. The view helpers walk the view tree to
 * find text. Refresh-layout animations run on the looper clock, which idle100 advances 100 ms per
 * poll, so most waits move that clock while they check.
 */
package com.galrolio.main.news;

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
import androidx.viewpager.widget.ViewPager;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.main.activity.NewsDetailActivity;
import com.galrolio.main.dialog.InputDialog;
import com.galrolio.main.fragment.NewsFragment;
import com.galrolio.main.fragment.NewsSubFragment;
import com.galrolio.main.fragment.SquareFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SquareFragment's news page (头条): category tabs, banner and paged list, a news item with its comments. */
public class NewsTest extends BackendTestBase {
    /**
     * Returns the index-th child fragment of the given type; i only counts matches because of the
     * short-circuit, so index 2 is the third NewsSubFragment however many other fragments sit
     * between. null if there are fewer.
     */
    private static Fragment child(Fragment parent, Class<?> type, int index) {
        int i = 0;
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && i++ == index) return f;
        }
        return null;
    }

    /** Opens the square tab and waits for the first category's list. */
    private static NewsSubFragment openNews(MainActivity main) {
        main.findViewById(R.id.bottom_navigation_view).findViewById(R.id.i_square).performClick();
        // Each level of fragments appears only after the one above has its view, so each wait
        // needs the one before it.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SquareFragment && f.getView() != null));
        Fragment square = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SquareFragment).findFirst().get();
        waitFor(() -> child(square, NewsFragment.class, 0) != null && child(child(square, NewsFragment.class, 0), NewsSubFragment.class, 0) != null);
        NewsSubFragment sub = (NewsSubFragment) child(child(square, NewsFragment.class, 0), NewsSubFragment.class, 0);
        // The list must hold rows before callers read titles or tap rows.
        waitFor(() -> sub.getView() != null && list(sub).getAdapter().getItemCount() > 0);
        return sub;
    }

    private static RecyclerView list(Fragment sub) {
        return sub.getView().findViewById(R.id.rv_list);
    }

    /**
     * Idles first so a layout pass places the rows; findViewByPosition gives null for a row not
     * laid out, and the call then fails.
     */
    private static String title(RecyclerView rv, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * A plain item in the given category: topIs and recIs 0, so it is neither pinned first nor
     * picked for the banner.
     */
    private static JsonObject news(int id, int category) {
        return new Gson().fromJson(String.format("{id:%d,categoryId:%d,name:'资讯%d',picture:'',descInfo:'<p>正文</p>',"
                + "createTime:'2026-01-01 10:00:00',topIs:0,recIs:0}", id, category, id), JsonObject.class);
    }

    @Test
    public void newsTabsBannerListRefreshAndLoadMore() {
        // Eleven items in category 3, which with the seeded one make the 12 the third tab shows.
        for (int i = 0; i < 11; i++) api.news.add(news(500 + i, 3));
        MainActivity main = TestUtil.startApp();
        NewsSubFragment sub = openNews(main);
        Fragment newsPage = sub.getParentFragment();
        ViewPager pager = newsPage.getView().findViewById(R.id.vp_content);
        assertEquals(3, pager.getAdapter().getCount());
        // first category (足球): the top item first, then by id; the banner holds the recommended ones
        RecyclerView rv = list(sub);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("英超第20轮前瞻：榜首之争", title(rv, 0));
        ViewGroup banner = sub.getView().findViewById(R.id.banner);
        // The banner fills its pages on a later pass, so the clock keeps moving until both
        // recommended titles show.
        waitFor(() -> idle100() && texts(banner).contains("西甲德比战术解析") && texts(banner).contains("英超第20轮前瞻：榜首之争"));
        // Counts the banner's data items, not the extra pages a looping banner adds.
        assertEquals(2, ((Banner) banner).getRealCount());
        // a banner page opens its item
        View page = find(banner, "西甲德比战术解析");
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        page.performClick();
        // 402 is the seeded id of that banner item, passed as the "id" extra.
        assertEquals(402, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));

        // the third tab (综合): 12 items, 10 per page, then load more
        clickTitle(newsPage.getView().findViewById(R.id.indicator), "综合");
        waitFor(() -> pager.getCurrentItem() == 2 && child(newsPage, NewsSubFragment.class, 2) != null);
        NewsSubFragment third = (NewsSubFragment) child(newsPage, NewsSubFragment.class, 2);
        waitFor(() -> third.getView() != null && list(third).getAdapter().getItemCount() == 10);
        SmartRefreshLayout srl = third.getView().findViewById(R.id.srl_refresh);
        // Page 2 of 12 items at 10 per page adds the last 2.
        srl.autoLoadMore();
        waitFor(() -> idle100() && list(third).getAdapter().getItemCount() == 12);
        settle(srl);
        // After the last item the layout holds no more data and refuses the next load-more.
        assertFalse(srl.autoLoadMore());

        // pull to refresh brings page 1 again, with what the server now holds
        api.news.add(news(600, 3));
        settle(srl);
        assertTrue(srl.autoRefresh());
        waitFor(() -> idle100() && list(third).getAdapter().getItemCount() == 10 && "资讯600".equals(title(list(third), 0)));
        // a load-more the server fails (an item it can't sort) leaves page 2 to the next one
        JsonObject broken = news(601, 3);
        // A non-numeric topIs makes the server's sort fail, so the load-more gets an error reply.
        broken.addProperty("topIs", "x");
        api.news.add(broken);
        settle(srl);
        assertTrue(srl.autoLoadMore());
        waitFor(() -> idle100() && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        // With the bad item gone, the next load-more asks for page 2 again, because the failure
        // did not move the page on: 10 + 3 = 13 rows.
        api.news.remove(broken);
        settle(srl);
        assertTrue(srl.autoLoadMore());
        waitFor(() -> idle100() && list(third).getAdapter().getItemCount() == 13);
    }

    /** Lets the refresh layout's animations run (the looper clock moves 100 ms). */
    private static boolean idle100() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /**
     * Waits for the layout to return to None; a new refresh or load-more only starts from there.
     */
    private static void settle(SmartRefreshLayout srl) {
        waitFor(() -> idle100() && srl.getState() == RefreshState.None);
    }

    /** Taps list row i of the page and builds the NewsDetailActivity it starts. */
    private static NewsDetailActivity openItem(MainActivity main, NewsSubFragment sub, int i) {
        // Lays out the rows so findViewByPosition can find row i.
        shadowOf(Looper.getMainLooper()).idle();
        list(sub).getLayoutManager().findViewByPosition(i).performClick();
        NewsDetailActivity detail = TestUtil.startNext(main);
        // The detail page is only ready for checks once its comments have loaded.
        waitFor(() -> comments(detail).getAdapter().getItemCount() > 0);
        return detail;
    }

    private static RecyclerView comments(NewsDetailActivity detail) {
        return detail.findViewById(R.id.rv_comment);
    }

    /**
     * The input button adds an InputDialog to the detail's fragments; get() fails the test if none
     * was added.
     */
    private static InputDialog openInput(NewsDetailActivity detail) {
        detail.findViewById(R.id.btn_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (InputDialog) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InputDialog).findFirst().get();
    }

    @Test
    public void newsItemShowsCommentsAndTakesOne() {
        MainActivity main = TestUtil.startApp();
        NewsSubFragment sub = openNews(main);
        // Logs in after the tab has loaded but before the detail page opens; commenting needs a
        // login.
        TestUtil.login("13900000006", "123456");
        NewsDetailActivity detail = openItem(main, sub, 0);
        assertEquals("英超第20轮前瞻：榜首之争", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("本轮英超迎来榜首对决，两队近五场均保持不败。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().trim());
        assertEquals(2, comments(detail).getAdapter().getItemCount());

        // Added before sending so the reload triggered by the comment brings it back: 3 + 1 = 4
        // rows, with the new item after the pinned one.
        api.news.add(news(700, 1));
        InputDialog dialog = openInput(detail);
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText("好文章");
        dialog.getView().findViewById(R.id.btn_send).performClick();
        waitFor(() -> comments(detail).getAdapter().getItemCount() == 3);
        assertTrue(texts(comments(detail)).contains("好文章"));
        // The server's comment list grows from the 2 seeded comments to 3.
        assertEquals(3, api.newsComments.size());
        // the list page behind, subscribed to "news_comment_success", reloads its first page
        waitFor(() -> list(sub).getAdapter().getItemCount() == 4);
        assertEquals("资讯700", title(list(sub), 1));
    }

    @Test
    public void emptyCommentGetsTheMessageAndIsNotSent() {
        MainActivity main = TestUtil.startApp();
        NewsSubFragment sub = openNews(main);
        TestUtil.login("13900000006", "123456");
        NewsDetailActivity detail = openItem(main, sub, 0);
        InputDialog dialog = openInput(detail);
        EditText input = dialog.getView().findViewById(R.id.et_input);
        View send = dialog.getView().findViewById(R.id.btn_send);
        // Whitespace only counts as empty, so send is disabled.
        input.setText("   ");
        assertFalse(send.isEnabled());
        // The click is still made: the test expects the empty-content toast and no new comment on
        // the server (still 2).
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(2, api.newsComments.size());
    }

    @Test
    public void commentWithoutLoginOpensLogin() {
        MainActivity main = TestUtil.startApp();
        // Cleared after start-up, so the detail page runs logged out.
        CommonAppConfig.getInstance().clearLoginInfo();
        NewsDetailActivity detail = openItem(main, openNews(main), 0);
        detail.findViewById(R.id.btn_input).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickTitle(View indicator, String text) {
        find(indicator, text).performClick();
    }

    /**
     * Depth-first, the first shown TextView whose text equals the given text exactly; hidden views
     * are skipped, and no match fails the test.
     */
    private static View find(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("no view " + text);
    }

    /**
     * Flattens the tree in pre-order, the root first and then each child's subtree in child order.
     */
    private static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Texts of every TextView under v, hidden ones included.
     */
    private static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View c : all(v)) if (c instanceof TextView) out.add(((TextView) c).getText().toString());
        return out;
    }
}

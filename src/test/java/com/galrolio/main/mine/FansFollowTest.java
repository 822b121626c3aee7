/*
 * Exercises the follow and fan lists of a user picked by phone number. Ten extra users are added
 * to the backend first, so each list needs two pages of ten. pageAfterAFailure makes one
 * second-page load fail and checks that the retry brings that page. row lays the list out tall
 * enough to show every row and finds one by its text. Each test then toggles a row's follow button
 * and checks both its label and the backend's follow set.
 */
package com.galrolio.main.mine;

import static com.galrolio.TestUtil.waitForTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.FansActivity;
import com.galrolio.main.activity.FollowActivity;
import com.galrolio.main.activity.UserHomeActivity;
import com.galrolio.main.fragment.MineFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.util.Map;

/** My follows and my fans from the Mine tab: paged lists, follow back, unfollow, a user's home. */
public class FansFollowTest extends BackendTestBase {
    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    /**
     * Finds a row by its name view.
     */
    static View row(Activity a, String name) {
        return row(a, R.id.name, name);
    }

    /** The shown row of rv_list whose view textId shows the text, after a layout pass. */
    static View row(Activity a, int textId, String text) {
        RecyclerView rv = list(a);
        // Measuring at exactly 1080 by 6000 makes the RecyclerView create child views for every
        // row of these short lists. A row beyond that height would not be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView n = rv.getChildAt(i).findViewById(textId);
            if (n != null && text.equals(n.getText().toString())) return rv.getChildAt(i);
        }
        // Returns null when no laid-out row matches, which keeps the waitForTime conditions
        // polling.
        return null;
    }

    static String button(View row) {
        return ((TextView) row.findViewById(R.id.btn_follow)).getText().toString();
    }

    /** Ten more users, 90 to 99, each in a follow made from pair ("%s" standing for the user's id). */
    static void tenMore(String pair) {
        // Users 90 to 99 copy user 8 with a new id, phone and nickname. The pair 6>%s makes user 6
        // follow each of them; %s>1 makes each of them follow user 1.
        for (int i = 0; i < 10; i++) {
            JsonObject u = api.users.get("8").deepCopy();
            u.addProperty("id", "9" + i);
            u.addProperty("username", "1370000000" + i);
            u.addProperty("nickname", "球迷" + i);
            api.users.put("9" + i, u);
            api.follows.add(String.format(pair, "9" + i));
        }
    }

    /** A load-more that the server fails adds nothing; the next one brings the page it missed. */
    static void pageAfterAFailure(Activity a, int all) {
        SmartRefreshLayout srl = a.findViewById(R.id.srl_refresh);
        // The first page must hold 10 rows with the layout idle before the failure is set up, so
        // that the failing call is the load-more and not the first load.
        waitForTime(() -> list(a).getAdapter().getItemCount() == 10 && srl.getState() == RefreshState.None);
        Map<String, JsonObject> users = api.users;
        synchronized (api) {
            api.users = null; // the server answers 500
        }
        // The load-more still starts and returns to None, but the count stays at 10. The second
        // autoLoadMore must then fetch that same page and reach the total.
        assertTrue(srl.autoLoadMore());
        waitForTime(() -> srl.getState() == RefreshState.None);
        synchronized (api) {
            api.users = users;
        }
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertTrue(srl.autoLoadMore());
        waitForTime(() -> list(a).getAdapter().getItemCount() == all && srl.getState() == RefreshState.None);
    }

    @Test
    public void myFollowsUnfollowAndOpenAHome() {
        // The follow list reaches 12: a first page of 10, then a second page of 2.
        tenMore("6>%s");
        MineFragment mine = TestUtil.openMine("13900000006");
        mine.getView().findViewById(R.id.lin_follow).performClick();
        FollowActivity follow = TestUtil.startNext(mine.getActivity());
        pageAfterAFailure(follow, 12);
        waitForTime(() -> row(follow, "球评老张") != null && row(follow, "篮球小美") != null);
        assertEquals("已关注", button(row(follow, "球评老张")));
        row(follow, "球评老张").findViewById(R.id.btn_follow).performClick();
        waitForTime(() -> "关注".equals(button(row(follow, "球评老张"))));
        // Unfollowing removes the 6>1 entry on the backend. The row stays in the list, with its
        // button back to 关注.
        assertFalse(api.follows.contains("6>1"));
        row(follow, "篮球小美").performClick();
        UserHomeActivity home = TestUtil.startNext(follow);
        assertEquals("篮球小美", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void myFansFollowBackAndPageOn() {
        tenMore("%s>1");
        MineFragment mine = TestUtil.openMine("13800000001");
        mine.getView().findViewById(R.id.lin_fans).performClick();
        FansActivity fans = TestUtil.startNext(mine.getActivity());
        // There are 13 fans across two pages, and after the second page no further load-more is
        // offered.
        pageAfterAFailure(fans, 13);
        assertFalse(((SmartRefreshLayout) fans.findViewById(R.id.srl_refresh)).autoLoadMore());
        assertEquals("已关注", button(row(fans, "铁杆球迷")));
        View cat = row(fans, "看球的猫");
        assertEquals("关注", button(cat));
        // Following back a fan adds 1>7 to the backend's follow set and flips the row's label.
        cat.findViewById(R.id.btn_follow).performClick();
        waitForTime(() -> "已关注".equals(button(row(fans, "看球的猫"))));
        assertTrue(api.follows.contains("1>7"));
    }
}

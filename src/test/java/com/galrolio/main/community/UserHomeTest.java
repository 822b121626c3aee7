/*
 * Drives the Mine tab of a logged-in user into two screens and checks them against the test
 * backend `api`: the home of a user reached from the follow list, and the user's own post list.
 * Each test logs in and opens Mine through TestUtil.openMine with a phone number, clicks a Mine
 * entry, then takes the activity that click started with TestUtil.startNext. The follow toggle is
 * checked both on the button text and in api.follows, and login is cleared after every test.
 */
package com.galrolio.main.community;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.main.community.CommunityTest.count;
import static com.galrolio.main.community.CommunityTest.row;
import static com.galrolio.main.community.CommunityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.main.activity.FollowActivity;
import com.galrolio.main.activity.MyActiveActivity;
import com.galrolio.main.activity.UserHomeActivity;
import com.galrolio.main.fragment.MineFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

/** A user's home (from the Mine tab's follow list) and My posts (the Mine tab's 我的动态). */
public class UserHomeTest extends BackendTestBase {
    @After
    public void logOut() {
        // Login info lives in the CommonAppConfig singleton, so it is cleared here or the next
        // test would start already logged in.
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aUserHomeShowsTheProfileAndPostsAndFollows() {
        MineFragment mine = TestUtil.openMine("13900000006");
        mine.getView().findViewById(R.id.lin_follow).performClick();
        FollowActivity follows = TestUtil.startNext(mine.getActivity());
        RecyclerView users = follows.findViewById(R.id.rv_list);
        // The follow list holds exactly two users, and the row order is not relied on, so the next
        // line finds the right one.
        TestUtil.waitForTime(() -> count(users) == 2);
        // Picks row 0 if its texts contain the nickname, otherwise row 1.
        int i = CommunityTest.texts(CommunityTest.at(users, 0)).contains("球评老张") ? 0 : 1;
        CommunityTest.at(users, i).performClick();
        UserHomeActivity home = TestUtil.startNext(follows);
        assertEquals("球评老张", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
        RecyclerView posts = home.findViewById(R.id.rv_list);
        waitFor(() -> count(posts) == 1);
        assertEquals("今晚英超焦点战，大家猜猜比分？", text(row(posts, 201), R.id.tv_content));
        TextView button = home.findViewById(R.id.tv_add_follow);
        assertEquals("已关注", button.getText().toString());
        // The first click unfollows: the button turns to "关注" and the record "6>1" is gone; the
        // second click follows again.
        home.findViewById(R.id.lin_add_follow).performClick();
        waitFor(() -> "关注".equals(button.getText().toString()));
        // This check runs only after the button text has changed, so the backend has answered by
        // then.
        assertFalse(api.follows.contains("6>1"));
        home.findViewById(R.id.lin_add_follow).performClick();
        waitFor(() -> "已关注".equals(button.getText().toString()));
        assertTrue(api.follows.contains("6>1"));
    }

    @Test
    public void myPostsListMineWithTheirReviewState() {
        // Post 950 with state 0 is added before login so that My posts loads it with the existing
        // post 201, giving two rows.
        JsonObject pending = CommunityTest.post(950, 1, "待审核的帖子");
        pending.addProperty("state", 0);
        api.dynamics.add(pending);
        MineFragment mine = TestUtil.openMine("13800000001");
        mine.getView().findViewById(R.id.line_active).performClick();
        MyActiveActivity my = TestUtil.startNext(mine.getActivity());
        RecyclerView posts = my.findViewById(R.id.rv_list);
        waitFor(() -> count(posts) == 2);
        View waiting = row(posts, 950);
        // A state-0 post shows the active_status_0 text, and its tv_follow is INVISIBLE rather
        // than GONE.
        assertEquals(my.getString(R.string.active_status_0), text(waiting, R.id.tv_status));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.INVISIBLE, waiting.findViewById(R.id.tv_follow).getVisibility());
        // Post 201 keeps its status view invisible.
        assertEquals(View.INVISIBLE, row(posts, 201).findViewById(R.id.tv_status).getVisibility());
    }
}

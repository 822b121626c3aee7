/*
 * Checks the system message screens reached from the profile tab against the fake backend. The
 * list, a message's detail page and the tab's unread badge must agree with what the server records
 * as read. The tests reuse FansFollowTest's list and row helpers to find rows by their text. They
 * check read state through the red dot on each row. Tab re-selection refreshes the badge, and the
 * refresh layout's states decide when the next paging call may run.
 */
package com.galrolio.main.mine;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.TestUtil.waitForTime;
import static com.galrolio.main.mine.FansFollowTest.list;
import static com.galrolio.main.mine.FansFollowTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.SysMsgActivity;
import com.galrolio.main.activity.SysMsgDeatailsActivity;
import com.galrolio.main.activity.SystemMessageActivity;
import com.galrolio.main.fragment.MineFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

/** System messages from the Mine tab: the list, one read, all read, the unread mark after. */
public class SysMsgTest extends BackendTestBase {
    /**
     * NEWEST starts unread and OLDEST starts read in the seeded data, as the first assertions
     * check.
     */
    private static final String NEWEST = "你预约的比赛即将开始，快去观看吧。";
    private static final String OLDEST = "欢迎来到体育直播，注册即可发言和关注主播。";

    /**
     * A row counts as unread while its red dot is VISIBLE; the row is found by its content text.
     */
    private static boolean unread(Activity a, String content) {
        return row(a, R.id.tv_content, content).findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readOneThenAll() {
        MineFragment mine = TestUtil.openMine("13900000006");
        TextView badge = mine.getView().findViewById(R.id.unread_msg_tv);
        assertEquals("2", badge.getText().toString());
        mine.getView().findViewById(R.id.line_msg).performClick();
        SysMsgActivity msgs = TestUtil.startNext(mine.getActivity());
        // Three seeded messages; also waits until the NEWEST row is bound, since the unread check
        // needs its view.
        waitForTime(() -> list(msgs).getAdapter().getItemCount() == 3 && row(msgs, R.id.tv_content, NEWEST) != null);
        assertTrue(unread(msgs, NEWEST));
        assertTrue(!unread(msgs, OLDEST));
        // one message opened: shown, read on the server, its mark gone from the list
        row(msgs, R.id.tv_content, NEWEST).performClick();
        SysMsgDeatailsActivity detail = TestUtil.startNext(msgs);
        assertEquals(NEWEST, ((TextView) detail.findViewById(R.id.iv_msg)).getText().toString());
        // Opening the detail page records the read on the server, seen as a new entry in
        // api.reads.
        waitFor(() -> api.reads.contains("6>3"));
        // The list behind the detail page clears the dot itself, without reloading from the
        // server.
        assertTrue(!unread(msgs, NEWEST));
        FragmentActivity main = mine.getActivity();
        // Re-selecting the tab fetches the unread count again: 2 before, 1 after the single read.
        main.findViewById(R.id.i_home).performClick();
        main.findViewById(R.id.i_user).performClick();
        waitFor(() -> badge.getText().toString().equals("1"));
        // all read: every mark gone, and the tab's badge too
        msgs.findViewById(R.id.tv_has_read).performClick();
        // The read-all call leaves its own entry, and a zero count hides the badge entirely.
        waitFor(() -> api.reads.contains("6>2") && badge.getVisibility() == View.GONE);
        for (int i = 0; i < list(msgs).getChildCount(); i++) {
            // Read rows hide the dot as INVISIBLE, not GONE, so the row layout keeps its space.
            assertEquals(View.INVISIBLE, list(msgs).getChildAt(i).findViewById(R.id.iv_red_point).getVisibility());
        }
    }

    /**
     * After a page comes back empty, load-more is refused; only a refresh clears that state.
     */
    @Test
    public void anEmptyPageStopsLoadMoreUntilARefresh() {
        MineFragment mine = TestUtil.openMine("13900000006");
        SysMsgActivity msgs = Robolectric.buildActivity(SysMsgActivity.class,
                new Intent(mine.getActivity(), SysMsgActivity.class)).setup().get();
        SmartRefreshLayout srl = msgs.findViewById(R.id.srl_refresh);
        waitForTime(() -> list(msgs).getAdapter().getItemCount() == 3 && srl.getState() == RefreshState.None);
        // The first load-more asks for page 2, which holds nothing beyond the three seeded
        // messages.
        assertTrue(srl.autoLoadMore());
        waitForTime(() -> srl.getState() == RefreshState.None);
        // false: the layout now marks no more data and will not start another load.
        assertFalse(srl.autoLoadMore());
        for (int i = 10; i < 20; i++) {
            // Copies of the first message with ids 10 to 19 give 3 + 10 = 13 messages on the
            // server.
            JsonObject m = api.sysMsgs.get(0).deepCopy();
            m.addProperty("id", i);
            api.sysMsgs.add(m);
        }
        // The refresh reloads page 1 and clears the no-more-data mark; the shared helper then
        // pages through all 13.
        assertTrue(srl.autoRefresh());
        FansFollowTest.pageAfterAFailure(msgs, 13);
    }

    /**
     * The other system message list shows the same three messages and its title when it is started
     * directly.
     */
    @Test
    public void theOtherVersionsListWorksWhenStarted() {
        MineFragment mine = TestUtil.openMine("13900000006");
        SystemMessageActivity old = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent(mine.getActivity(), SystemMessageActivity.class)).setup().get();
        waitForTime(() -> list(old).getAdapter().getItemCount() == 3);
        assertTrue(row(old, R.id.tv_content, OLDEST) != null);
        assertEquals("系统消息", ((TextView) old.findViewById(R.id.tv_title)).getText().toString());
    }
}

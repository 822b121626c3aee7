/*
 * Opens a post's ActiveDetailActivity by logging in through CommunityTest.openActive and tapping
 * the post's row in the hot feed. The helpers share static state with CommunityTest: open stores
 * the hot list in hot, and the detail is started from CommunityTest.main, so open must run before
 * anything else here. One test pages through comments added to api.comments. The other expands
 * replies, likes a comment, and sends a reply and a top-level comment through
 * ActiveInputDialogFragment, checking both what api records and what the rows show.
 */
package com.galrolio.main.community;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.main.community.CommunityTest.count;
import static com.galrolio.main.community.CommunityTest.list;
import static com.galrolio.main.community.CommunityTest.row;
import static com.galrolio.main.community.CommunityTest.settle;
import static com.galrolio.main.community.CommunityTest.at;
import static com.galrolio.main.community.CommunityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActiveDetailActivity;
import com.galrolio.main.dialog.ActiveInputDialogFragment;
import com.galrolio.main.fragment.ActiveFragment;
import com.galrolio.main.fragment.ActiveHotFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A post's detail, opened from its row in the hot feed: comments, replies, comment likes, sending. */
public class ActiveDetailTest extends BackendTestBase {
    @After
    public void logOut() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    /**
     * Set by open and read afterwards to check that the feed row's comment count follows what the
     * detail sends.
     */
    static RecyclerView hot;

    /** Opens the detail of a post by tapping its row in the hot feed. */
    static ActiveDetailActivity open(int postId) {
        ActiveFragment active = CommunityTest.openActive("13900000008");
        hot = list(CommunityTest.child(active, ActiveHotFragment.class));
        row(hot, postId).performClick();
        // Under Robolectric the row tap only records the intent; startNext is what brings the
        // detail up from main.
        ActiveDetailActivity detail = TestUtil.startNext(CommunityTest.main);
        // Returns only once comments have loaded, so callers can read rows at once. count gives -1
        // before an adapter is set, so the wait cannot pass early.
        waitFor(() -> count(comments(detail)) > 0);
        return detail;
    }

    static RecyclerView comments(ActiveDetailActivity detail) {
        return detail.findViewById(R.id.rv_comment);
    }

    static ActiveInputDialogFragment input(ActiveDetailActivity detail) {
        // The input dialog appears asynchronously and findFragmentByTag returns null until it is
        // added, so this waits before casting.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("ActiveInputDialogFragment") != null);
        return (ActiveInputDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ActiveInputDialogFragment");
    }

    /**
     * Builds a top-level comment (commentType 1, parentId 0) by user 7 in the JSON form
     * api.comments holds. The reply checked later carries commentType 2 and its parent's id
     * instead.
     */
    static JsonObject comment(int id, int postId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("dynamicId", postId);
        c.addProperty("userId", 7);
        c.addProperty("commentType", 1);
        c.addProperty("content", content);
        c.addProperty("parentId", 0);
        c.addProperty("createTime", "2026-01-01 10:00:00");
        return c;
    }

    @Test
    public void commentsLoadMoreAppendsTheNextPage() {
        // The 21 added comments join the post's existing 2, making 23 in all. They show as pages
        // of 10, then 20, then 23.
        for (int i = 0; i < 21; i++) api.comments.add(comment(800 + i, 201, "评论" + i));
        ActiveDetailActivity detail = open(201);
        RecyclerView list = comments(detail);
        assertEquals(10, count(list));
        SmartRefreshLayout srl = detail.findViewById(R.id.srl_refresh);
        for (int shown : new int[]{20, 23}) {
            // The layout must be idle before each load more. The last call, with all 23 shown,
            // must return false.
            settle(srl);
            assertTrue(srl.autoLoadMore());
            TestUtil.waitForTime(() -> count(list) == shown);
        }
        // Row 22, the last one, holds one of the post's own comments, so the added ones sort
        // before it.
        assertEquals("我猜2比1", text(at(list, 22), R.id.tv_content));
        settle(srl);
        assertFalse(srl.autoLoadMore());
    }

    @Test
    public void repliesExpandACommentIsLikedAndCommentsAreSent() {
        ActiveDetailActivity detail = open(201);
        RecyclerView list = comments(detail);
        assertEquals(2, count(list));
        // 我猜2比1 (second, newest first) has two replies: the first shows, the rest on expanding
        View first = at(list, 1);
        assertEquals("查看全部2条回复>", text(first, R.id.tv_expand_msg));
        assertFalse(text(first, R.id.tv_reply).contains("我觉得平局"));
        first.findViewById(R.id.tv_expand_msg).performClick();
        waitFor(() -> text(at(list, 1), R.id.tv_reply).contains("我觉得平局"));
        assertTrue(text(at(list, 1), R.id.tv_reply).contains("有眼光"));
        assertEquals("收起更多回复>", text(at(list, 1), R.id.tv_expand_msg));
        // liked by two, now by 路人甲 too; his own comment he can't like
        at(list, 1).findViewById(R.id.lin_like).performClick();
        waitFor(() -> "3".equals(text(at(list, 1), R.id.tv_like_num)));
        // A comment like is recorded as liker>comment, here user 8 on comment 301.
        assertTrue(api.commentLikes.contains("8>301"));
        at(list, 0).findViewById(R.id.lin_like).performClick();
        assertEquals(detail.getString(R.string.video_comment_cannot_self), ShadowToast.getTextOfLatestToast());
        // Still 3 likes: tapping one's own comment only shows a toast and records nothing.
        assertEquals(3, api.commentLikes.size());

        // a reply to that comment
        at(list, 1).findViewById(R.id.iv_comment).performClick();
        EditText field = input(detail).getRootView().findViewById(R.id.input);
        assertEquals("回复铁杆球迷", field.getHint().toString().replace(" ", ""));
        field.setText("同意");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The reply makes 6 entries in api.comments and raises the expand label to 3 replies.
        // Index 5 is the entry just added.
        waitFor(() -> api.comments.size() == 6 && text(at(list, 1), R.id.tv_expand_msg).equals("查看全部3条回复>"));
        JsonObject reply = api.comments.get(5);
        assertEquals(2, reply.get("commentType").getAsInt());
        assertEquals(301, reply.get("parentId").getAsInt());

        // a comment on the post: shown first, and the post's count moves here and in the feed
        detail.findViewById(R.id.btn_input).performClick();
        // Needs the new dialog's root attached as well as the tag found, so the field below
        // belongs to a dialog that is on screen.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("ActiveInputDialogFragment") != null
                && input(detail).getRootView() != null && input(detail).getRootView().isAttachedToWindow());
        EditText field2 = input(detail).getRootView().findViewById(R.id.input);
        field2.setText("来了");
        field2.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> count(list) == 3 && "来了".equals(text(at(list, 0), R.id.tv_content)));
        // Both the header row of rv_active and the hot feed's row for 201 must show the raised
        // count.
        assertEquals("6", text(detail.<RecyclerView>findViewById(R.id.rv_active).getChildAt(0), R.id.tv_comment_num));
        assertEquals("6", text(row(hot, 201), R.id.tv_comment_num));
    }
}

/*
 * Logs in through CommunityTest.openActive, then fills ActivePubActivity from the square page's
 * add button: a circle chosen on ActiveChooseTopicActivity, one album picture, and some text.
 * Results of the started activities are handed back with receiveResult, and the main looper is
 * idled so the result's UI updates land before they are checked. The published post, the last
 * entry in api.dynamics, must carry contentType 2, topicId 12 and a picture key found in
 * api.files. A refresh of 最新 must then show that post first, with its circle and one picture.
 */
package com.galrolio.main.community;

import static com.galrolio.TestUtil.waitFor;
import static com.galrolio.main.community.CommunityTest.at;
import static com.galrolio.main.community.CommunityTest.child;
import static com.galrolio.main.community.CommunityTest.count;
import static com.galrolio.main.community.CommunityTest.find;
import static com.galrolio.main.community.CommunityTest.list;
import static com.galrolio.main.community.CommunityTest.settle;
import static com.galrolio.main.community.CommunityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActiveChooseTopicActivity;
import com.galrolio.main.activity.ActivePubActivity;
import com.galrolio.main.fragment.ActiveFragment;
import com.galrolio.main.fragment.ActiveNewFragment;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

/** A post published from the posts page's + button: text, a picture from the album, a circle; then in the feed. */
public class ActivePubTest extends BackendTestBase {
    @After
    public void logOut() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aPostWithAPictureAndACircleIsPublished() {
        ActiveFragment active = CommunityTest.openActive("13900000006");
        // The add button sits on the parent square fragment, not on ActiveFragment itself.
        Fragment square = active.getParentFragment();
        View add = square.getView().findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        ActivePubActivity pub = TestUtil.startNext(CommunityTest.main);

        // the circle, chosen on ActiveChooseTopicActivity
        pub.findViewById(R.id.tv_topic).performClick();
        // Kept so its request code can go back to pub together with the chooser's result.
        ShadowActivity.IntentForResult choose = shadowOf(pub).getNextStartedActivityForResult();
        ActiveChooseTopicActivity topics = TestUtil.startNext(pub);
        RecyclerView rv = topics.findViewById(R.id.rv_list);
        waitFor(() -> count(rv) == 3);
        // Row 1 is CBA, the circle later sent as topicId 12. Tapping it sets a result and finishes
        // the chooser.
        at(rv, 1).performClick();
        assertTrue(topics.isFinishing());
        shadowOf(pub).receiveResult(choose.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CBA", ((TextView) pub.findViewById(R.id.tv_topic)).getText().toString());

        // a picture from the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Any bytes serve here: the test only checks that one item shows and that an upload is
        // recorded.
        shadowOf(pub.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("picture".getBytes()));
        pub.findViewById(R.id.iv_add).performClick();
        // The add button opens a choice dialog, and its 相册 entry must start an ACTION_PICK intent.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(pub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(pub.findViewById(R.id.recyclerView)));

        ((EditText) pub.findViewById(R.id.et_content)).setText("今晚一起看球");
        pub.findViewById(R.id.btn_publish).performClick();
        waitFor(pub::isFinishing);
        JsonObject post = api.dynamics.get(api.dynamics.size() - 1);
        assertEquals(2, post.get("contentType").getAsInt());
        assertEquals(12, post.get("topicId").getAsInt());
        assertTrue(api.files.containsKey(post.get("picture").getAsString()));

        // then first in 最新, once pulled to refresh
        find(active.getView().findViewById(R.id.indicator), "最新").performClick();
        Fragment latest = child(active, ActiveNewFragment.class);
        SmartRefreshLayout srl = latest.getView().findViewById(R.id.srl_refresh);
        // Waits for the layout to idle, since autoRefresh is asserted true and must not run into a
        // layout that is still busy.
        settle(srl);
        assertTrue(srl.autoRefresh());
        // 最新 held 5 posts before, so 6 means the new post came in.
        TestUtil.waitForTime(() -> count(list(latest)) == 6);
        View first = at(list(latest), 0);
        assertEquals("今晚一起看球", text(first, R.id.tv_content));
        assertEquals("CBA", text(first, R.id.tv_topic));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.nine_grid_layout)).getChildCount());
    }
}

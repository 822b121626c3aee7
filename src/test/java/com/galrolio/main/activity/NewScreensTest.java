package com.galrolio.main.activity;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.main.R;
import com.galrolio.main.dialog.InputDialog;
import com.galrolio.stub.StubApi;
import com.galrolio.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens main/ lacked, opened as their callers open them, doing what the callers hand them. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    private static StubApi api;

    @BeforeClass
    public static void server() throws Exception {
        api = StubServer.start();
    }

    @Before
    public void logIn() throws Exception {
        api.reset();
        TestUtil.login("13800000001", "123456");
    }

    @After
    public void logOut() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent a caller's start(...) sends from an activity. */
    private static Intent started(java.util.function.Consumer<Activity> caller) {
        Activity host = Robolectric.setupActivity(Activity.class);
        caller.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theNicknameIsEditedFromTheProfile() {
        EditProfileActivity profile = open(EditProfileActivity.class, null);
        profile.findViewById(R.id.btn_name).performClick();
        Intent sent = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditNameActivity edit = open(EditNameActivity.class, sent);
        EditText field = edit.findViewById(R.id.edit);
        assertEquals("球评老张", field.getText().toString());
        field.setText("新昵称");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("新昵称", api.users.get("1").get("nickname").getAsString());
        shadowOf(profile).receiveResult(sent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新昵称", ((TextView) profile.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aNewsItemShowsWithItsCommentsAndTakesOne() {
        NewsDetailActivity detail = open(NewsDetailActivity.class, started(a -> NewsDetailActivity.start(a, 401)));
        TextView name = detail.findViewById(R.id.tv_name);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        long seeded = api.newsComments.stream().filter(c -> c.get("analyseId").getAsInt() == 401).count();
        waitFor(() -> name.getText().length() > 0);
        assertEquals(api.news.get(0).get("name").getAsString(), name.getText().toString());
        assertEquals(seeded, count(comments));
        detail.findViewById(R.id.btn_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog input = (InputDialog) detail.getSupportFragmentManager().findFragmentByTag("InputDialog");
        ((EditText) input.getRootView().findViewById(R.id.et_input)).setText("好文");
        input.getRootView().findViewById(R.id.btn_send).performClick();
        waitFor(() -> count(comments) == seeded + 1);
    }

    @Test
    public void myPostsAreListed() {
        MyActiveActivity mine = open(MyActiveActivity.class, null);
        long posts = api.dynamics.stream().filter(d -> d.get("userId").getAsInt() == 1).count();
        waitFor(() -> count(mine.findViewById(R.id.rv_list)) == posts);
    }

    @Test
    public void aPostsVideoPlays() {
        String href = api.dynamics.stream().filter(d -> d.get("contentType").getAsInt() == 3)
                .findFirst().get().get("href").getAsString();
        ActiveVideoPlayActivity play = open(ActiveVideoPlayActivity.class, started(a -> ActiveVideoPlayActivity.forward(a, href, href)));
        waitFor(() -> play.findViewById(R.id.iv_cover).getVisibility() == View.GONE);
    }

    @Test
    public void aPostIsPublishedInTheChosenCircle() {
        ActivePubActivity pub = open(ActivePubActivity.class, null);
        pub.findViewById(R.id.tv_topic).performClick();
        Intent choose = shadowOf(pub).getNextStartedActivityForResult().intent;
        assertEquals(ActiveChooseTopicActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(pub).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("classID", 11).putExtra("className", "英超"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pub.findViewById(R.id.et_content)).setText("今晚一起看球");
        pub.findViewById(R.id.btn_publish).performClick();
        waitFor(pub::isFinishing);
        JsonObject post = api.dynamics.get(api.dynamics.size() - 1);
        assertEquals("今晚一起看球", post.get("title").getAsString());
        assertEquals(11, post.get("topicId").getAsInt());
        assertTrue(((TextView) pub.findViewById(R.id.tv_topic)).getText().toString().contains("英超"));
    }
}

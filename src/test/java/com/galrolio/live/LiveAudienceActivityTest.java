/*
 * Opens LiveAudienceActivity the way LiveAudienceActivity.forward does, against the StubServer
 * backend from BackendTestBase. Peer clients on their own websockets join, chat, follow, leave and
 * moderate. setUp points UrlManage at that server and logs out, and open builds the activity step
 * by step so it can watch player_container for barrage views. The tests read results from the chat
 * rows (rebound from the adapter), from the recorded barrage lines, from the player's fields by
 * reflection, and from toasts and the backend's recorded data. tearDown destroys the last room
 * opened, which ends its socket.
 */
package com.galrolio.live;

import static com.galrolio.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.BackendTestBase;
import com.galrolio.TestUtil;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.Constants;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.live.activity.SuggestActivity;
import com.galrolio.live.adapter.ChatMsgAdapter;
import com.galrolio.live.socket.LiveWsManager;
import com.galrolio.main.activity.MainActivity;
import com.galrolio.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The live room as LiveAudienceActivity.forward opens it, against the stand-in backend and its websocket. */
public class LiveAudienceActivityTest extends BackendTestBase {
    /**
     * The room opened last, or null if the test opened none.
     */
    private ActivityController<LiveAudienceActivity> controller;
    private LiveAudienceActivity room;
    /**
     * Text of each TextView added over the player, in order. JUnit makes a new test instance per
     * method, so the list starts empty for each test.
     */
    private final List<String> danmu = new ArrayList<>();

    /** Another user in the room, on its own websocket. */
    static final class Peer extends WebSocketListener {
        /**
         * OkHttp calls onMessage on its own thread while the test thread reads, hence a
         * copy-on-write list.
         */
        final List<String> frames = new CopyOnWriteArrayList<>();
        final String roomNum;
        final WebSocket ws;

        Peer(String uid, String liveId) throws IOException {
            // Maps this token to the uid in the backend's token table, so the enter call is made
            // as that user.
            api.tokens.put("tk-peer" + uid, uid);
            OkHttpClient client = new OkHttpClient();
            Request enter = new Request.Builder().url(StubServer.baseUrl() + "user/mylive/enterLive/" + liveId)
                    .header("Authorization", "tk-peer" + uid).post(RequestBody.create("{}", MediaType.get("application/json"))).build();
            JsonObject info;
            try (Response response = client.newCall(enter).execute()) {
                info = new JsonParser().parse(response.body().string()).getAsJsonObject();
            }
            // The enter response gives the room number used in every frame and the token for the
            // websocket query.
            roomNum = info.getAsJsonObject("user").get("roomNum").getAsString();
            ws = client.newWebSocket(new Request.Builder().url(api.ws + "/ws?token=" + info.get("token").getAsString()).build(), this);
            send(0, "");
            // Sends action 0 and waits for a frame with action 1, so the peer has joined before
            // the constructor returns.
            waitFor(() -> frames.toString().contains("\"action\":1"));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(text);
        }

        /** Sends {"action":a,"chatMsg":{"roomNum":..,<chat>},<more>}; chat and more are JSON members or "". */
        void send(int action, String chat, String... more) {
            // Example: send(7, "\"receiverId\":\"7\"", "\"extend\":\"2\"") in room R sends
            // {"action":7,"chatMsg":{"roomNum":"R","receiverId":"7"},"extend":"2","id":"p<nanos>"}.
            // Only more[0] is used, and the nanoTime id differs per frame.
            ws.send("{\"action\":" + action + ",\"chatMsg\":{\"roomNum\":\"" + roomNum + "\"" + (chat.isEmpty() ? "" : "," + chat) + "}"
                    + (more.length > 0 ? "," + more[0] : "") + ",\"id\":\"p" + System.nanoTime() + "\"}");
        }
    }

    @Before
    public void setUp() throws IOException {
        UrlManage.getInstance().setHostUrl(StubServer.baseUrl());
        UrlManage.getInstance().setSocketUrl(api.ws);
        CommonAppConfig.getInstance().clearLoginInfo();
        InfiniteServiceJadapter.getInstance().refreshHeaders();
        // -1 lets a test tell whether the room set a login jump (2).
        Constants.JUMP_TO_LOGIN_STATE = -1;
    }

    @After
    public void tearDown() {
        // Skipped when the test opened no room.
        if (controller != null) controller.pause().stop().destroy(); // the room's socket and heartbeat end with it
    }

    /** Opens the room as the app does (forward from a screen), waits for the chat to join when it should. */
    private LiveAudienceActivity open(String liveId, boolean joins) {
        // A bare activity as caller, so the next intent it started is the room's.
        return open(liveId, joins, Robolectric.buildActivity(Activity.class).setup().get());
    }

    private LiveAudienceActivity open(String liveId, boolean joins, Activity caller) {
        // A fallback Live for ids the backend does not list, such as "999". It is replaced by the
        // backend's own entry when the id matches.
        Live live = new Gson().fromJson("{\"liveId\":\"" + liveId + "\",\"title\":\"t\",\"state\":1}", Live.class);
        for (JsonObject l : api.lives) {
            if (l.get("liveId").getAsString().equals(liveId)) live = new Gson().fromJson(l, Live.class);
        }
        LiveAudienceActivity.forward(caller, live);
        // forward only starts an activity, so the intent is taken from the caller's shadow and
        // built here.
        return open(shadowOf(caller).getNextStartedActivity(), joins);
    }

    private LiveAudienceActivity open(Intent intent, boolean joins) {
        // Only create, so the listener on player_container is in place before start and resume add
        // any barrage views.
        controller = Robolectric.buildActivity(LiveAudienceActivity.class, intent).create();
        room = controller.get();
        try { // the manifest's screenOrientation, which the system applies and Robolectric does not
            room.setRequestedOrientation(room.getPackageManager().getActivityInfo(room.getComponentName(), 0).screenOrientation);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        ((ViewGroup) view(R.id.player_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) danmu.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The remaining lifecycle steps, with no saved state.
        controller.start().postCreate(null).resume().visible();
        // The roomNotice system row marks that the room has joined the chat.
        if (joins) waitFor(() -> shows("系统消息：" + api.config.get("roomNotice").getAsString()));
        return room;
    }

    private <T extends View> T view(int id) {
        return room.findViewById(id);
    }

    /** The chat rows as the list renders them. */
    private List<String> rows() {
        RecyclerView list = view(R.id.chat_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound into a fresh holder, so rows outside the laid-out area count too.
            // Each item view is read as a TextView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    private boolean shows(String text) {
        for (String row : rows()) if (row.contains(text)) return true;
        return false;
    }

    /** Barrage lines that have run over the player. */
    private int danmu(String text) {
        int n = 0;
        // Counts every line containing the text, so a repeated barrage counts more than once.
        for (String line : danmu) if (line.contains(text)) n++;
        return n;
    }

    private static void idleFor(int ms) {
        // Moves the main looper's clock forward and runs the posts that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Object player(String field) {
        // Reads a field of the room's mPlayer object by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(room, "mPlayer"), field);
    }

    private void rotate(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        // setQualifiers changes the configuration, and configurationChange delivers it to the
        // room.
        controller.configurationChange();
    }

    /** The strip of recommended rooms over the player, if shown. */
    private RecyclerView recommendations() {
        // Looked up under player_container, so null means the strip is not shown.
        return view(R.id.player_container).findViewById(R.id.recyclerView);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void roomIsWatched() throws IOException {
        open("101", true);
        TextView online = view(R.id.room_online_num);
        assertEquals("英超焦点战 全场解说", ((TextView) view(R.id.room_title)).getText().toString());
        waitFor(() -> view(R.id.loading).getVisibility() == View.GONE); // the player reached the stream
        // Room 101's URL from the backend is an FLV stream.
        assertEquals(TXLivePlayer.PLAY_TYPE_LIVE_FLV, (int) ReflectionHelpers.getField(room, "mPlayType"));
        waitFor(() -> shows("欢迎 游客 进入直播间")); // the room's own entry is counted before the peer's
        // For example "12人在看" becomes 12, so the join and the leave below can be checked as +1 and
        // back.
        int count = Integer.parseInt(online.getText().toString().replace("人在看", ""));
        Peer peer = new Peer("7", "101");
        waitFor(() -> online.getText().toString().equals((count + 1) + "人在看"));
        // Action 10 is the peer leaving, which lowers the count back.
        peer.send(10, "");
        waitFor(() -> online.getText().toString().equals(count + "人在看"));

        // the overlays hide after 3 s, a tap on the player shows them again
        View title = view(R.id.rl_title);
        // Hidden means moved up by 1.5 times the move distance in px. 3600 ms is past the 3 s hide
        // delay and leaves time for the animation.
        float off = -DpUtil.dp2px(LiveAudienceActivity.LAYOUT_MOVE_DISTANCE) * 1.5f;
        idleFor(3600);
        assertEquals(off, title.getTranslationY(), 1);
        // An ACTION_DOWN on the player brings the overlays back.
        view(R.id.player_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(600);
        assertEquals(0, title.getTranslationY(), 1);

        // full screen and back
        view(R.id.iv_full_screen).performClick();
        // The tap only requests landscape. rotate applies that configuration so the layouts
        // switch.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        rotate("+land");
        assertEquals(View.VISIBLE, view(R.id.ll_bottom_orientation_landscape).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_bottom_chat).getVisibility());
        // In landscape, back returns to portrait instead of finishing.
        room.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        rotate("+port");
        assertEquals(View.VISIBLE, view(R.id.ll_bottom_orientation_portrait).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_bottom_chat).getVisibility());
        assertFalse(room.isFinishing());

        // the "network poor" label when loading lasts over 6 s
        room.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        waitFor(() -> view(R.id.tv_net_offline).getVisibility() == View.VISIBLE);

        // Joined before the room leaves, so it can receive the leave message.
        Peer other = new Peer("8", "101");
        room.onBackPressed();
        assertTrue(room.isFinishing());
        waitFor(() -> other.frames.toString().contains("游客离开了直播间"));
    }

    @Test
    public void switches() throws IOException {
        open("101", true);
        Peer peer = new Peer("7", "101");
        // Action 4 is chat. It shows as a row "name:msg" with an ASCII colon, and as a barrage
        // line with a full-width colon.
        peer.send(4, "\"msg\":\"弹幕一\"");
        waitFor(() -> danmu("看球的猫：弹幕一") == 1);

        view(R.id.cb_switch_barrage).performClick();
        // The portrait and landscape checkboxes mirror each other.
        assertFalse(((CheckBox) view(R.id.cb_switch_barrage_ls)).isChecked());
        peer.send(4, "\"msg\":\"弹幕二\"");
        waitFor(() -> shows("看球的猫:弹幕二"));
        // With barrage off, the message still gets its row but no barrage line.
        assertEquals(0, danmu("弹幕二"));

        view(R.id.cb_switch_voice_ls).performClick();
        assertTrue(((CheckBox) view(R.id.cb_switch_voice)).isChecked());
        // Muting sets the player's volume to 0, and unmuting sets it to 100.
        assertEquals(0, player("volume"));
        view(R.id.cb_switch_voice).performClick();
        assertEquals(100, player("volume"));

        view(R.id.cb_switch_play).performClick();
        assertTrue(((CheckBox) view(R.id.cb_switch_play_ls)).isChecked());
        // A checked play switch means the player is paused.
        assertEquals(true, player("paused"));
        view(R.id.cb_switch_play_ls).performClick();
        assertFalse(((CheckBox) view(R.id.cb_switch_play)).isChecked());
        assertEquals(false, player("paused"));
    }

    @Test
    public void chat() throws IOException {
        Peer early = new Peer("8", "101");
        early.send(4, "\"msg\":\"开球了\"");
        // Waits for the action-13 frame back before the room opens, so the message arrives as
        // history.
        waitFor(() -> early.frames.toString().contains("\"action\":13"));
        open("101", true);
        assertTrue(shows("路人甲:开球了")); // history
        // Messages from history also run as barrage.
        waitFor(() -> danmu("路人甲：开球了") == 1);

        Peer peer = new Peer("7", "101");
        waitFor(() -> shows("欢迎 看球的猫 进入直播间"));
        peer.send(4, "\"msg\":\"好球\"");
        waitFor(() -> shows("看球的猫:好球"));
        assertEquals(1, danmu("看球的猫：好球"));
        // Action 11 is a follow, shown as a system row.
        peer.send(11, "");
        waitFor(() -> shows("系统消息：看球的猫关注了主播"));
        peer.send(10, "");
        waitFor(() -> shows("系统消息：看球的猫离开了直播间"));
    }

    @Test
    public void sendMessage() throws IOException {
        TestUtil.login("13900000006", "123456");
        open("101", true);
        Peer peer = new Peer("7", "101");
        // The tap opens LiveInputDialogFragment. The 300 ms give its posted show time to run.
        view(R.id.et_live_input).performClick();
        idleFor(300);
        DialogFragment dialog = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveInputDialogFragment");
        assertNotNull(dialog);
        EditText input = dialog.getDialog().findViewById(R.id.input);
        View send = dialog.getDialog().findViewById(R.id.btn_send);

        send.performClick();
        // An empty send only toasts, and the dialog stays open.
        assertEquals(str(R.string.empty_message_tips), toast());

        input.setText("我也来了");
        // A message from someone else must not close the dialog or clear its text.
        peer.send(4, "\"msg\":\"插一句\""); // another's message leaves the dialog open
        waitFor(() -> shows("看球的猫:插一句"));
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("我也来了", input.getText().toString());

        send.performClick();
        // The user's own send shows a row with the logged-in nickname, removes the dialog, clears
        // the input and reaches other users.
        waitFor(() -> shows("铁杆球迷:我也来了"));
        assertFalse(dialog.isAdded());
        assertEquals("", input.getText().toString());
        waitFor(() -> peer.frames.toString().contains("我也来了"));
    }

    @Test
    public void touristGetsLoginLink() {
        open("101", true);
        EditText input = view(R.id.et_live_input);
        // For a tourist the input ends with the login text. Its clickable span sets the login jump
        // to 2 and finishes the room.
        assertTrue(input.getText().toString().endsWith(str(R.string.live_input_login)));
        ClickableSpan[] spans = input.getText().getSpans(0, input.length(), ClickableSpan.class);
        spans[0].onClick(input);
        assertEquals(2, Constants.JUMP_TO_LOGIN_STATE);
        assertTrue(room.isFinishing());
    }

    /** The anchor tab shows the anchor of the room and follows / unfollows it. */
    @Test
    public void anchorTab() {
        TestUtil.login("13900000006", "123456");
        ViewPager pager;
        TextView follow;
        // While this thread holds api's monitor the backend answers nothing, so the tab and follow
        // taps happen before the anchor's info has loaded. The early follow tap changes nothing:
        // fans stay at 1 and the button still reads follow.
        synchronized (api) { // the stand-in answers nothing meanwhile: a tap before the anchor's info has loaded
            open("103", false);
            pager = view(R.id.viewPager);
            tab(str(R.string.live_anchor)).performClick();
            follow = pager.getChildAt(1).findViewById(R.id.follow);
            follow.performClick();
        }
        // A logged-in user is taken to the anchor page.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> "绿茵阿杰".equals(((TextView) view(R.id.name)).getText().toString()));
        TextView fans = view(R.id.fans);
        assertEquals("1" + str(R.string.fans), fans.getText().toString());
        assertEquals(str(R.string.follow), follow.getText().toString());

        follow.performClick();
        waitFor(() -> ("2" + str(R.string.fans)).equals(fans.getText().toString()));
        // The backend records the logged-in user's follow of this room's anchor as "6>3", and
        // following posts a chat row to the room.
        assertTrue(api.follows.contains("6>3"));
        assertEquals(str(R.string.followed), follow.getText().toString());
        waitFor(() -> shows("系统消息：铁杆球迷关注了主播")); // websocket action 11

        follow.performClick();
        waitFor(() -> ("1" + str(R.string.fans)).equals(fans.getText().toString()));
        // Unfollowing removes the record and brings fans back to 1.
        assertFalse(api.follows.contains("6>3"));
        assertEquals(str(R.string.follow), follow.getText().toString());
    }

    @Test
    public void anchorTabAsksTouristToLogIn() {
        open("103", true);
        tab(str(R.string.live_anchor)).performClick();
        // A tourist stays on page 0 and gets login jump state 2.
        assertEquals(0, ((ViewPager) view(R.id.viewPager)).getCurrentItem());
        assertEquals(2, Constants.JUMP_TO_LOGIN_STATE);
    }

    private View tab(String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList, hence the raw cast.
        view(R.id.indicator_live_audience).findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void shareCopiesRoomLink() {
        // baseConfig must be in SPUtil for the share dialog to list its single entry.
        SPUtil.getInstance().setEntity("baseConfig", new Gson().fromJson(api.config, BaseConfig.class));
        open("101", true);
        view(R.id.iv_share).performClick();
        idleFor(100);
        DialogFragment dialog = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveShareDialogFragment");
        RecyclerView grid = dialog.getDialog().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the H5 base plus "/#/share?roomnum=" and the room number.
        assertEquals(api.h5 + "/#/share?roomnum=880101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void reportAnchor() {
        TestUtil.login("13900000006", "123456");
        open("101", true);
        view(R.id.lin_report).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        SuggestActivity report = Robolectric.buildActivity(SuggestActivity.class, intent).setup().get();
        report.findViewById(R.id.btn_submit).performClick();
        // Submitting with no content only toasts.
        assertEquals("请输入举报内容", toast());
        ((Spinner) report.findViewById(R.id.spiner_item)).setSelection(2);
        idleFor(100);
        ((EditText) report.findViewById(R.id.et_content)).setText("直播内容违规");
        report.findViewById(R.id.btn_submit).performClick();
        // The report screen finishes once the backend accepts the report.
        waitFor(report::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject sent = api.reports.get(0);
        // toUid is the anchor of room 101.
        assertEquals("1", sent.get("toUid").getAsString());
        assertEquals("3", sent.get("type").getAsString());
        assertEquals("直播内容违规", sent.get("content").getAsString());
    }

    /** A room without a stream shows recommended rooms; picking one leaves it and the main screen opens that room, with its chat. */
    @Test
    public void recommendationsWhenNoStream() {
        SPUtil.getInstance().setEntity("baseConfig", new Gson().fromJson(api.config, BaseConfig.class));
        // MainActivity is the caller, since it starts the picked room once the closed room is
        // gone.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        open("105", true, main.get());
        // The backend offers three recommended rooms.
        waitFor(() -> recommendations() != null && recommendations().getAdapter().getItemCount() == 3);
        RecyclerView strip = recommendations();
        waitFor(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        assertTrue(room.isFinishing());
        // The room is destroyed before the queued frame is handed over.
        controller.pause().stop().destroy();
        // a frame still queued for the closed room reaches no page
        LiveWsManager.getInstance().dealWithMessage("{\"action\":2,\"chatMsg\":{\"msg\":\"x\"},\"extend\":{\"nickname\":\"n\"}}");
        // 2100 ms lets MainActivity's delayed start of the picked room run.
        idleFor(2100);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LiveAudienceActivity.class.getName(), next.getComponent().getClassName());
        // The first recommendation is room 101.
        assertEquals("101", ((Live) next.getSerializableExtra("live")).getLiveId());
        // The newly opened room must join its chat, which open(next, true) waits for.
        open(next, true); // and the room opened next gets its chat
        main.pause().stop().destroy();
    }

    /** Moderation as its target sees it, sent by the anchor on the room's websocket. */
    @Test
    public void moderation() throws IOException {
        TestUtil.login("13900000006", "123456");
        open("101", true);
        Peer anchor = new Peer("1", "101");
        // Action 7 with extend 2 mutes its receiverId. Only the frame aimed at uid 6, the
        // logged-in user, shows a row here.
        anchor.send(7, "\"receiverId\":\"7\"", "\"extend\":\"2\"");
        anchor.send(7, "\"receiverId\":\"6\"", "\"extend\":\"2\"");
        waitFor(() -> shows("系统消息：铁杆球迷已被禁言"));
        assertFalse(shows("看球的猫已被禁言")); // aimed at another user
        // Extend 5 makes the receiver an admin, actions 8 and 9 turn the room-wide mute on and
        // off, and extend 3 kicks the user, which finishes the room with a toast.
        anchor.send(7, "\"receiverId\":\"6\"", "\"extend\":\"5\"");
        waitFor(() -> shows("系统消息：铁杆球迷已被设为管理员"));
        anchor.send(8, "");
        waitFor(() -> shows("系统消息：主播开启了全员禁言"));
        anchor.send(9, "");
        waitFor(() -> shows("系统消息：主播解除了全员禁言"));
        anchor.send(7, "\"receiverId\":\"6\"", "\"extend\":\"3\"");
        waitFor(room::isFinishing);
        assertEquals(str(R.string.live_kicked_2), toast());
    }

    // ---------------------------------------------------------------- branches

    @Test
    public void recommendationsWhenEnterFailsWith500() {
        // "999" is not listed by the backend, so entering fails, the room shows recommendations,
        // and no chat join is awaited.
        open("999", false);
        waitFor(() -> recommendations() != null);
        assertEquals("直播间不存在", toast());
    }

    @Test
    public void recommendationsWhenPlayFails() {
        // Index 2 is room 103. Its URL now points at a local port where playback cannot connect.
        api.lives.get(2).addProperty("url", "rtmp://127.0.0.1:1/live/103");
        open("103", true);
        waitFor(() -> recommendations() != null);
        assertEquals(str(R.string.live_play_error), toast());
    }

    @Test
    public void recommendationsWhenAnchorClosesRoom() throws IOException {
        open("101", true);
        // Action 12 from the anchor closes the room. Recommendations appear and the activity stays
        // open.
        new Peer("1", "101").send(12, "");
        waitFor(() -> recommendations() != null);
        assertFalse(room.isFinishing());
    }

    @Test
    public void playTypeFollowsUrl() {
        open("101", true);
        // The play type is chosen from the URL: the rtmp scheme, then .flv, .m3u8 and .mp4
        // endings.
        String[] urls = {"rtmp://h/live/s", "https://h/live/s.flv", "https://h/v/s.m3u8", "https://h/v/s.mp4"};
        int[] types = {TXLivePlayer.PLAY_TYPE_LIVE_RTMP, TXLivePlayer.PLAY_TYPE_LIVE_FLV, TXLivePlayer.PLAY_TYPE_VOD_HLS,
                TXLivePlayer.PLAY_TYPE_VOD_MP4};
        for (int i = 0; i < urls.length; i++) {
            room.play(urls[i]);
            assertEquals(urls[i], types[i], (int) ReflectionHelpers.getField(room, "mPlayType"));
        }
        // An unknown ending toasts and leaves the previous play type in place.
        room.play("https://h/v/s.avi");
        assertEquals(str(R.string.live_play_error_2), toast());
        assertEquals(TXLivePlayer.PLAY_TYPE_VOD_MP4, (int) ReflectionHelpers.getField(room, "mPlayType"));
    }

    /** Frames the chat ignores or answers with a toast only. */
    @Test
    public void messageActionsWithoutRow() {
        open("101", true);
        int before = rows().size();
        LiveWsManager socket = LiveWsManager.getInstance();
        // None of these frames adds a row: action 3, an action 13 whose id is not this room's
        // send, action 7 with extend 4 aimed at another receiver, and action 6.
        socket.dealWithMessage("{\"action\":3,\"chatMsg\":{\"roomNum\":\"880101\"}}");
        socket.dealWithMessage("{\"action\":13,\"id\":\"not-mine\",\"chatMsg\":{\"msg\":\"x\"},\"extend\":{\"nickname\":\"n\"}}");
        socket.dealWithMessage("{\"action\":7,\"extend\":\"4\",\"chatMsg\":{\"receiverId\":\"-1\",\"msg\":\"x\"}}");
        socket.dealWithMessage("{\"action\":6}");
        assertEquals(before, rows().size());
        // Action 14 only toasts its msg.
        socket.dealWithMessage("{\"action\":14,\"chatMsg\":{\"msg\":\"请先登录\"}}");
        assertEquals("请先登录", toast());
        assertEquals(before, rows().size());
        // an action-3 entry (history may hold one) bound to a row that showed a message shows nothing
        RecyclerView list = view(R.id.chat_recyclerView);
        ChatMsgAdapter adapter = (ChatMsgAdapter) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // Row 0 is bound first so the holder already shows text. Rebinding it to the inserted
        // action-3 entry must leave it empty.
        adapter.bindViewHolder(row, 0);
        adapter.insertItem(new Gson().fromJson("{\"action\":3}", ChatMessage.class));
        adapter.bindViewHolder(row, before);
        assertEquals("", ((TextView) row.itemView).getText().toString());
    }
}

/*
 * Runs the chat panel of a live audience room: it joins the room's socket, lists incoming messages
 * and shows them as on-screen barrage. initSocket runs once initData has built the socket URL and
 * the view exists, in whichever order those two happen. LiveWsManager then calls the
 * WebSocketMessageListener methods, which insert messages into ChatMsgAdapter, pass them to
 * LiveDanmuPresenter or call LiveAudienceActivity, so the host must be that activity. A system
 * message brings the room history, which is kept in recordMsgList and replayed as barrage on a
 * timer. onDestroy calls release to close the socket and stop that replay.
 */
package com.galrolio.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.event.MessageEvent;
import com.galrolio.common.utils.RouteUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordFilterUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.core.entity.chat.ChatMsg;
import com.galrolio.core.entity.chat.OExtend;
import com.galrolio.core.entity.live.LiveInfo;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.live.R;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.live.activity.SuggestActivity;
import com.galrolio.live.adapter.ChatMsgAdapter;
import com.galrolio.live.presenter.LiveDanmuPresenter;
import com.galrolio.live.socket.LiveWsManager;
import com.galrolio.live.socket.WebSocketMessageListener;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间聊天
 */
public class ChatFragment extends BaseFragment implements WebSocketMessageListener {

    /**
     * Set in initView from getActivity and cast to LiveAudienceActivity in several handlers.
     */
    private Activity mContext;
    private RecyclerView mChatRecyclerView;
    private EditText contentEditTxt;
    private ChatMsgAdapter mLiveChatAdapter;
    private LiveDanmuPresenter mLiveDanmuPresenter;
    //连接token
    private String token;
    //房间号码
    private String roomNum;
    /**
     * Built by initData; initViewAndData connects only when it is non-null.
     */
    private String socket_url;
    private String sendContent = "";
    private LiveInfo liveInfo;
    /**
     * Gates both live barrage in onChat and the history replay; changed through setBarrageState.
     */
    private boolean barrage = true;
    /**
     * History from the latest system message, stored in reverse of the received order; release
     * sets it to null.
     */
    private List<ChatMessage> recordMsgList = new ArrayList<>();
    /**
     * Subscription of the replay timer started by showBarrage.
     */
    private Disposable disposable;
    /**
     * Position in recordMsgList of the next history message the replay shows; each tick advances
     * it.
     */
    private int index = 0;
    private LiveWsManager liveWsManager;

    private void initSocket() {
        try {
            liveWsManager = LiveWsManager.getInstance();
            // The listener is registered before connSocket so callbacks from the new connection
            // reach this fragment.
            liveWsManager.setListener(this);
            // The host must be an RxAppCompatActivity; any exception here, a failed cast included,
            // is printed and swallowed.
            liveWsManager.connSocket((RxAppCompatActivity) getActivity(), socket_url, roomNum);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装连接地址
     */
    private String initSocketUrl() {
        // The result is the socket base plus "/ws?token=" and the token; the room number is not in
        // the URL but goes to connSocket separately.
        String baseUrl = UrlManage.getInstance().getSocketUrl() + "/ws?";
        LogUtil.d("***" + baseUrl + "***");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append("token=" + token);

        return urlBuilder.toString();
    }

    private void initView() {
        mContext = getActivity();
        mChatRecyclerView = mView.findViewById(R.id.chat_recyclerView);
        mChatRecyclerView.setHasFixedSize(true);
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mLiveChatAdapter = new ChatMsgAdapter(mContext);
        mChatRecyclerView.setAdapter(mLiveChatAdapter);

        mView.findViewById(R.id.iv_share).setOnClickListener(this);
        contentEditTxt = mView.findViewById(R.id.et_live_input);
        contentEditTxt.setFocusableInTouchMode(false);
        ((LiveAudienceActivity) mContext).isTtourist(contentEditTxt);
        mView.findViewById(R.id.iv_share).setOnClickListener(this);
        mView.findViewById(R.id.lin_report).setOnClickListener(this);

        // The presenter draws barrage into the activity's player_container and is created only
        // once, even if initView runs again.
        if (mLiveDanmuPresenter == null) {
            mLiveDanmuPresenter = new LiveDanmuPresenter(mContext, (ViewGroup) (((LiveAudienceActivity) mContext).findViewById(R.id.player_container)));
        }
    }

    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showHistoryChatMsg(ChatMessage chatMessage) {
        // Only SYSTEM_MSG messages carry history; other system messages are just inserted by
        // onSystemMsg.
        if (chatMessage.getAction() == ChatMessage.SYSTEM_MSG) {
            recordMsgList.clear();
            List<OExtend> msgList = chatMessage.getList();
            if (msgList != null && msgList.size() > 0) {
                // Walks from the last entry down, so a received list [a, b, c] becomes [c, b, a]
                // in recordMsgList.
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    ChatMessage chatMsg = new ChatMessage();
                    chatMsg.setAction(msgList.get(i).getAction());
                    chatMsg.setExtend(msgList.get(i).getExtend());
                    chatMsg.setChatMsg(msgList.get(i).getChatMsg());
                    recordMsgList.add(chatMsg);
                }
            }
            // The adapter flag makes the history insert and replay happen once per adapter; later
            // system messages still refill recordMsgList but show nothing.
            if (mLiveChatAdapter != null && !mLiveChatAdapter.getHistoryChatMsg()) {
                if (barrage) {
                    // The replay starts before the inserts but only shows its first item on the
                    // main thread after this loop has finished.
                    showBarrage((RxAppCompatActivity) getActivity());
                }
                for (ChatMessage item : recordMsgList) {
                    insertChat(item);
                }
                mLiveChatAdapter.setHistoryChatMsg(true);
            }
        }
    }

    public void chatScrollToBottom() {
        if (mLiveChatAdapter != null) {
            mLiveChatAdapter.scrollToBottom();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_chat_room;
    }

    public void initData(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        this.token = liveInfo.getToken();
        this.roomNum = liveInfo.getLiveUser().getRoomNum();
        // The socket opens here only if the view already exists; otherwise initViewAndData opens
        // it.
        socket_url = initSocketUrl();
        if (mView != null) {
            initSocket();
        }
    }

    @Override
    public void initViewAndData() {
        initView();
        // enterLive may answer before the pager has attached this page
        if (socket_url != null) {
            initSocket();
        }
    }

    public void insertChat(ChatMessage chatMsg) {
        if (mLiveChatAdapter != null) {
            mLiveChatAdapter.insertItem(chatMsg);
        }
    }

    @Override
    public void onAllLiftBan(ChatMessage chatMsg) {
        insertChat(chatMsg);
    }

    @Override
    public void onAllMute(ChatMessage chatMsg) {
        insertChat(chatMsg);
    }

    @Override
    public void onAnchorCloseRoom(ChatMessage chatMsg) {
        ((LiveAudienceActivity) getActivity()).dismissInputDialog();
        ((LiveAudienceActivity) getActivity()).recommandLiveRoom();
    }

    @Override
    public void onBanned(ChatMessage chatMsg) {
        // Ban notices are shown only to the user they name; a notice without a receiver id is
        // dropped.
        ChatMsg msgBean = chatMsg.getChatMsg();
        if (msgBean != null) {
            String receiverId = msgBean.getReceiverId();
            if (!TextUtils.isEmpty(receiverId)) {
                if (receiverId.equals(CommonAppConfig.getInstance().getUid())) {
                    insertChat(chatMsg);
                }
            }
        }
    }

    @Override
    public void onChat(ChatMessage chatMsg) {
        // A message with action CHAT_MSG_RETURN_STATUS also closes the activity's input dialog.
        if (chatMsg.getAction() == ChatMessage.CHAT_MSG_RETURN_STATUS) {
            ((LiveAudienceActivity) getActivity()).dismissInputDialog();
        }
        if (barrage) {
            showDanmu(chatMsg);
        }
        insertChat(chatMsg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_share) {
            ((LiveAudienceActivity) mContext).openShareWindow();


        } else if (id == R.id.lin_report) {
            if (CommonAppConfig.getInstance().getUserInfo() == null) {
                RouteUtil.forwardLogin(null);
            } else {
                SuggestActivity.start(getActivity(), liveInfo.getLiveUser().getId());
            }

        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();

    }

    @Override
    public void onEnterRoom(ChatMessage chatMsg) {
        ((LiveAudienceActivity) getActivity()).enterRoomOnLineNums();
        insertChat(chatMsg);
    }

    @Override
    public void onError(ChatMsg chatMsg) {
        ToastUtil.show(chatMsg.getMsg());
    }

    @Override
    public void onKick(ChatMessage chatMsg) {
        // Only the kicked user sees the toast and has the host activity finished; others see
        // nothing.
        ChatMsg msgBean = chatMsg.getChatMsg();
        if (msgBean != null) {
            String receiverId = msgBean.getReceiverId();
            if (!TextUtils.isEmpty(receiverId)) {
                if (receiverId.equals(CommonAppConfig.getInstance().getUid())) {
                    ToastUtil.show(WordUtil.getString(R.string.live_kicked_2));
                    if (mContext != null) {
                        mContext.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onLeaveRoom(ChatMessage chatMsg) {
        insertChat(chatMsg);
        ((LiveAudienceActivity) getActivity()).leaveRoomOnLineNums();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // AnchorFragment posts "follow_notice" after a follow succeeds; it is relayed to the room
        // over the socket, which needs liveWsManager from initSocket.
        if (!TextUtils.isEmpty(event.getMessage()) && event.getMessage().equals("follow_notice")) {
            liveWsManager.followAnchor(roomNum);
        }
    }

    @Override
    public void onSetManager(ChatMessage chatMsg) {
        // Manager notices follow the same rule as bans: shown only when the receiver id matches
        // the current uid.
        ChatMsg msgBean = chatMsg.getChatMsg();
        if (msgBean != null) {
            String receiverId = msgBean.getReceiverId();
            if (!TextUtils.isEmpty(receiverId)) {
                if (receiverId.equals(CommonAppConfig.getInstance().getUid())) {
                    insertChat(chatMsg);
                }
            }
        }
    }

    @Override
    public void onSystemMsg(ChatMessage chatMsg) {
        // The message is listed first, then checked for history.
        insertChat(chatMsg);
        showHistoryChatMsg(chatMsg);
    }

    /**
     * Runs from onDestroy. It closes the socket, stops its frames reaching this page and drops
     * history. It also stops any barrage replay still running.
     */
    protected void release() {
        if (liveWsManager != null) {
            // The connection is released before the listener is removed, so the fragment stops
            // receiving frames only after the connection is closed.
            liveWsManager.release();
            liveWsManager.removeListener();
        }
        if (recordMsgList != null) {
            recordMsgList.clear();
            recordMsgList = null;
        }
        // Stops a replay that has not reached the end of the history yet.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void sendChatMsg(String content) {
        // The filtered text is what gets sent and kept in sendContent; each send carries a fresh
        // random UUID, and liveWsManager must already be set by initSocket.
        this.sendContent = WordFilterUtil.getInstance().filter(content);
        liveWsManager.sendChatMsg(roomNum, sendContent, UUID.randomUUID().toString());
    }

    public void setBarrageState(boolean barrage) {
        this.barrage = barrage;
    }

    public void showBarrage(RxAppCompatActivity activity) {
        // Ticks at 0, 300, 600 ms and so on: with three history messages, ticks one to three show
        // items 0 to 2, and the fourth tick, at index 3, disposes the timer.
        disposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Any index past the last entry ends the replay instead of showing an
                        // item.
                        if (index >= 0 && index <= recordMsgList.size() - 1) {
                            ChatMessage item = recordMsgList.get(index);
                            showDanmu(item);
                        } else {
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }
                        index++;
                    }
                });
    }

    public void showDanmu(ChatMessage chatMsg) {
        if (mLiveDanmuPresenter != null) {
            mLiveDanmuPresenter.showDanmu(chatMsg);
        }
    }

    public void userLeaveRoom() {
        if (liveWsManager != null) {
            // Sends the leave only if the socket manager was ever set up.
            liveWsManager.leaveRoom(roomNum);
        }
    }
}

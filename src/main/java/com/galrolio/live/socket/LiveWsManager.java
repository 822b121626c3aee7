/*
 * Maintains one shared live-room WebSocket connection. It turns room actions into JSON commands
 * and parses incoming frames into ChatMessage objects for a single registered listener. connSocket
 * must run first: it builds the WsManager, and when the socket opens it sends the enter-room
 * command and starts a five-second heartbeat tied to the activity's lifetime. Each incoming frame
 * is moved onto the UI thread and dispatched by its numeric action. All outgoing builders reuse
 * two static JSON objects, and sendChatMsg records its text and id so a later status reply can be
 * matched and shown as a chat entry.
 */
package com.galrolio.live.socket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.core.entity.chat.ChatMsg;
import com.galrolio.core.entity.chat.Extend;
import com.galrolio.core.entity.chat.OExtend;
import com.galrolio.core.http.websocket.WsManager;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.LogUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveWsManager {

    /**
     * Created on the first getInstance call and returned on every later call, so all callers share
     * one connection state.
     */
    private static LiveWsManager           instance;
    /**
     * Scratch objects that every outgoing builder clears and refills; each builder serializes them
     * with toJSONString before another builder may clear them again.
     */
    private static final JSONObject        data    = new JSONObject();
    private static final JSONObject        chatMsg = new JSONObject();
    /**
     * Static, so a new connSocket call replaces the connection of any earlier one; it stays null
     * until connSocket(activity, url, room) runs, and send, isConnect, release and connSocket()
     * all dereference it.
     */
    private static WsManager               manager;
    private static String                  wsUrl;
    /**
     * Heartbeat subscription; onOpen uses it to tell a first open (null or disposed) from a
     * reopen.
     */
    private              Disposable        disposable;
    private              RxAppCompatActivity activity;
    /**
     * Room used by each heartbeat tick; set by connSocket.
     */
    private              String            roomNum = "";
    /**
     * Text and id of the last sendChatMsg call, compared against CHAT_MSG_RETURN_STATUS replies.
     */
    private              String            sendMsg = "";
    private              String            msgId   = "";
    private WebSocketMessageListener mListener;

    public static LiveWsManager getInstance() {
        if (instance == null) {
            instance = new LiveWsManager();
        }
        return instance;
    }

    /**
     * Attaches the frame's extend object, parsed as Extend, to chatMessage; if the key is absent
     * or null, the message keeps its existing extend.
     */
    private void setExtend(JSONObject object, ChatMessage chatMessage) {
        if (object.containsKey("extend")) {
            JSONObject extendObject = object.getJSONObject("extend");
            if (extendObject != null && !TextUtils.isEmpty(extendObject.toJSONString())) {
                Extend extend = JSON.parseObject(extendObject.toJSONString(), Extend.class);
                chatMessage.setExtend(extend);
            }
        }
    }

    /**
     * Same shape as the other room commands, an action plus a chatMsg holding only roomNum; the
     * timer calls it on every tick.
     */
    public void sendHeartPackage(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.HEART_MSG);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }


    public void allLiftBan(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.ALL_LIFT_BAN);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }

    public void allMute(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.ALL_MUTE);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }

    public void anchorCloseRoom(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.ANCHOR_CLOSE_ROOM);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }

    public void connSocket(RxAppCompatActivity activity, String wsUrl, String roomNum) {
        sendMsg = "";
        this.roomNum = roomNum;
        LiveWsManager.wsUrl = wsUrl;
        this.activity = activity;
        // An open or connecting socket is disconnected and released before it is replaced, so only
        // one manager keeps running; a closed old manager is simply dropped.
        if (manager != null && (manager.isSockeOpen() ||manager.isConnecting())) {
            manager.disConnect();
            manager.release();
        }
        manager = new WsManager(LiveWsManager.wsUrl);
        manager.setWebSocketListener(new WsManager.OnWebSocketListener() {
            @Override
            public void onMessage(String text) {
                LogUtil.d("***" + text + "***");
                // Frames arrive off the main thread, so parsing and every listener callback are
                // posted to the UI thread through the stored activity.
                LiveWsManager.this.activity.runOnUiThread(() -> dealWithMessage(text));
            }

            @Override
            public void onOpen() {
                LogUtil.d("***Socket is open now!***");
                // A missing or disposed timer means this is the first open, so the room is joined;
                // on a reopen the old timer is disposed and the room is not entered again. Either
                // way a fresh timer is started.
                if (disposable == null || disposable.isDisposed()) {
                    LogUtil.d("进房间第一次");
                    enterRoom(roomNum);
                } else {
                    disposable.dispose();
                }
                startTimer(activity);
            }
        });
        manager.connect();
    }


    /**
     * Reconnects the existing manager with its earlier URL and listener, so it requires a prior
     * connSocket(activity, url, room).
     */
    public void connSocket() {
        manager.connect();
    }

    /**
     * Parses a frame, drops heartbeat echoes, and builds a ChatMessage from the action and
     * chatMsg. It then checks each action with its own if, so a frame whose action matches none is
     * ignored; a missing action reads as 0, and empty text returns at once.
     */
    public void dealWithMessage(String text) {
        if (TextUtils.isEmpty(text)) return;
        JSONObject jsonData = JSON.parseObject(text);
        if (jsonData != null) {
            int action = jsonData.getIntValue("action");//消息的动作
            String id = "";
            if (jsonData.containsKey("id")) {
                id = jsonData.getString("id");
            }
            if (action == ChatMessage.HEART_MSG) {
                LogUtil.d("***发送心跳包后返回的数据***");
            } else {
                ChatMsg chatMsg = null;
                if (jsonData.containsKey("chatMsg")) {
                    JSONObject chatMsgJson = jsonData.getJSONObject("chatMsg");
                    if (chatMsgJson != null && !TextUtils.isEmpty(chatMsgJson.toJSONString())) {
                        chatMsg = JSON.parseObject(chatMsgJson.toJSONString(), ChatMsg.class);
                    }
                }
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setAction(action);
                chatMessage.setChatMsg(chatMsg);

                // System frames carry extend as an array; a non-array extend leaves the list null,
                // and the list is set only when the key exists.
                if (action == ChatMessage.SYSTEM_MSG) {
                    if (jsonData.containsKey("extend")) {
                        Object extend = jsonData.get("extend");
                        List<OExtend> list = null;
                        if (extend instanceof JSONArray) {
                            list = JSON.parseArray(((JSONArray) extend).toJSONString(), OExtend.class);
                        }
                        chatMessage.setList(list);
                    }
                    if (mListener != null) {
                        mListener.onSystemMsg(chatMessage);
                    }

                }
                if (action == ChatMessage.WELCOME_MSG) {//进房间

                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onEnterRoom(chatMessage);
                    }
                }
                if (action == ChatMessage.CHAT_MSG) {//聊天消息
                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onChat(chatMessage);
                    }
                }
                if (action == ChatMessage.LEAVE_ROOM) {
                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onLeaveRoom(chatMessage);
                    }
                }
                // Here extend is a code string: "2" calls onBanned, "3" onKick and "5"
                // onSetManager, while "4" and any other value produce no callback.
                if (action == ChatMessage.SET_STATE) {//状态变更
                    if (jsonData.containsKey("extend")) {
                        String extend = jsonData.getString("extend");
                        if (!TextUtils.isEmpty(extend)) {
                            if (mListener != null) {
                                //2-禁言 3-踢出 4-不处理 5-设置管理员
                                switch (extend) {
                                    case "2":
                                        mListener.onBanned(chatMessage);
                                        break;
                                    case "3":
                                        mListener.onKick(chatMessage);
                                        break;
                                    case "4":
                                        break;
                                    case "5":
                                        mListener.onSetManager(chatMessage);
                                        break;
                                }
                            }
                        }
                    }
                }
                if (action == ChatMessage.ALL_MUTE) {
                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onAllMute(chatMessage);
                    }
                }
                if (action == ChatMessage.ALL_LIFT_BAN) {
                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onAllLiftBan(chatMessage);
                    }
                }
                // Follow notices are delivered through onSystemMsg rather than a dedicated
                // callback.
                if (action == ChatMessage.FOLLOW_ANCHOR) {
                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onSystemMsg(chatMessage);
                    }
                }
                if (action == ChatMessage.ANCHOR_CLOSE_ROOM) {
                    setExtend(jsonData, chatMessage);
                    if (mListener != null) {
                        mListener.onAnchorCloseRoom(chatMessage);
                    }
                }
                // Acknowledges our own chat, handled only when the frame id equals msgId from the
                // last sendChatMsg. For example, after sendChatMsg("101", "hi", "a1"), a reply
                // with id "a1", an extend object and a chatMsg has its msg overwritten with "hi"
                // and goes to onChat; a reply carrying an earlier id is ignored.
                if (action == ChatMessage.CHAT_MSG_RETURN_STATUS) {
                    if (!TextUtils.isEmpty(id) && id.equals(msgId)) {
                        if (jsonData.containsKey("extend")) {
                            JSONObject extendObject = jsonData.getJSONObject("extend");
                            if (extendObject != null && !TextUtils.isEmpty(extendObject.toJSONString())) {
                                Extend extend = JSON.parseObject(extendObject.toJSONString(), Extend.class);
                                if (extend != null) {
                                    chatMessage.setExtend(extend);
                                    if (chatMsg != null) {
                                        chatMsg.setMsg(sendMsg);
                                        if (mListener != null) {
                                            mListener.onChat(chatMessage);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (action == ChatMessage.ERROR_INFO) {
                    if (mListener != null) {
                        // Passes the parsed chatMsg, which is null when the frame has no chatMsg
                        // object.
                        mListener.onError(chatMsg);
                    }
                }
            }
        }

    }


    public void deleteAllMsg(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.DELETE_ALL_MSG);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }


    public void deleteOneMsg(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.DELETE_ONE_MSG);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }


    public void enterRoom(String roomNum) {
        data.clear();
        chatMsg.clear();

        data.put("action", ChatMessage.ENTER_ROOM);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }


    public void followAnchor(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.FOLLOW_ANCHOR);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }

    /**
     * Requires a prior connSocket, since manager is created there.
     */
    public boolean isConnect() {
        return manager.isSockeOpen();
    }

    public void leaveRoom(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.LEAVE_ROOM);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }


    /**
     * Stops the heartbeat, then closes and releases the static manager; this also needs a prior
     * connSocket.
     */
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        manager.disConnect();
        manager.release();
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * When the socket is not open, the message is not handed to the manager; only a connect is
     * started, so the payload of that call is not sent by this method.
     */
    public void send(String msg) {
        if (manager.isSockeOpen()) {
            LogUtil.d("send=" + msg);
            manager.send(msg);
        } else {
            LogUtil.d("reconnect ");
            manager.connect();
        }
    }

    /*
     * 发送聊天消息
     * */
    public void sendChatMsg(String roomNum, String msg, String id) {
        data.clear();
        chatMsg.clear();

        // Stored before sending so that a status reply with a matching id can restore the text.
        this.sendMsg = msg;
        this.msgId = id;
        data.put("action", ChatMessage.CHAT_MSG);
        chatMsg.put("roomNum", roomNum);
        chatMsg.put("msg", msg);
        data.put("chatMsg", chatMsg);
        data.put("id", id);
        send(data.toJSONString());
        // Reads data after send; it still holds this payload because nothing cleared it in
        // between.
        LogUtil.d("***这是发送的字段：" + data.toJSONString() + "***");
    }

    public void setListener(WebSocketMessageListener listener) {
        mListener = listener;
    }

    public void setState(String roomNum) {
        data.clear();
        chatMsg.clear();
        data.put("action", ChatMessage.SET_STATE);
        chatMsg.put("roomNum", roomNum);
        data.put("chatMsg", chatMsg);
        send(data.toJSONString());
    }

    public void startTimer(RxAppCompatActivity activity) {
        // The first tick comes after five seconds and then every five. Ticks run on the main
        // thread, stop when the activity is destroyed, skip the heartbeat while no network is
        // available, and use the roomNum field.
        disposable = Observable.interval(5, 5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        LogUtil.d("accept=" + aLong.toString());
                        if (CommonUtil.isNetworkAvailable(AppManager.getsApplication())) {
                            sendHeartPackage(roomNum);
                        }
                    }
                });
    }
}

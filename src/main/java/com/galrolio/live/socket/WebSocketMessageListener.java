/*
 * Receives the room events decoded by LiveWsManager, one callback per handled action, called on
 * the UI thread once set with setListener.
 */
package com.galrolio.live.socket;

import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.core.entity.chat.ChatMsg;

public interface WebSocketMessageListener {
    void onAllLiftBan(ChatMessage message);

    void onAllMute(ChatMessage message);

    void onAnchorCloseRoom(ChatMessage message);

    void onBanned(ChatMessage message);

    void onChat(ChatMessage message);

    void onEnterRoom(ChatMessage message);

    /**
     * Gets the bare ChatMsg, possibly null, instead of a ChatMessage.
     */
    void onError(ChatMsg chatMsg);

    void onKick(ChatMessage message);

    void onLeaveRoom(ChatMessage message);

    void onSetManager(ChatMessage message);

    void onSystemMsg(ChatMessage message);
}

/*
 * Shows live-room chat messages as single TextView rows and keeps the newest message in view.
 * insertItem appends a message, and scrollToBottom then jumps to the last row through the
 * RecyclerView captured in onAttachedToRecyclerView. Each row's text comes from ChatMsgRender,
 * picked by the message's action code.
 */
package com.galrolio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.live.R;
import com.galrolio.live.utils.ChatMsgRender;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<ChatMessage> mList;

    private LayoutInflater mInflater;

    /**
     * Stays null until the adapter is attached, and each scroll call checks for that.
     */
    private RecyclerView mRecyclerView;

    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    private boolean hasHistoryChatmsg;

    public ChatMsgAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // Repeats the scroll after a delay and checks the size and view again, because the list
        // may have been cleared or the view may be gone by the time it runs.
        mRunnable=new Runnable() {
            @Override
            public void run() {
                if(mList.size()>0&&mRecyclerView!=null){
                    mRecyclerView.scrollToPosition(mList.size() - 1);
                }
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatMsgViewHolder(mInflater.inflate(R.layout.item_chat_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMsgViewHolder viewHolder = (ChatMsgViewHolder) holder;
        viewHolder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void clear() {
        if (mList != null)
            mList.clear();
        notifyDataSetChanged();
    }

    public boolean getHistoryChatMsg() {
        return hasHistoryChatmsg;
    }

    public void setHistoryChatMsg(boolean hasHistoryChatmsg) {
        this.hasHistoryChatmsg = hasHistoryChatmsg;
    }

    public void insertItem(ChatMessage item) {
        if (item == null)
            return;
        // The old size is the index of the new item, so adding to a list of 5 inserts at position
        // 5.
        int start = mList.size();
        mList.add(item);
        notifyItemInserted(start);
        scrollToBottom();
    }

    private Runnable mRunnable;

    public void scrollToBottom() {
        if (mList.size() > 0 && mRecyclerView!=null) {
            mRecyclerView.scrollToPosition(mList.size() - 1);
            // The first scroll runs at once. The second runs 50 ms later and lands on the true
            // last row once the new item has been laid out.
            mRecyclerView.postDelayed(mRunnable,50);
        }
    }


    class ChatMsgViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ChatMsgViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of item_chat_msg to be a TextView; any other root throws
            // ClassCastException here.
            textView = (TextView) itemView;
        }

        public void setData(ChatMessage data) {
            if (data == null)
                return;
            int action = data.getAction();
            // Listed actions render as system messages, a heartbeat renders an empty row, and every
            // other action goes through the normal renderer.
            switch (action) {
                // system-style actions
                case ChatMessage.ENTER_ROOM:
                case ChatMessage.SYSTEM_MSG:
                case ChatMessage.WELCOME_MSG:
                case ChatMessage.SET_STATE:
                case ChatMessage.ALL_MUTE:
                case ChatMessage.ALL_LIFT_BAN:
                case ChatMessage.LEAVE_ROOM:
                case ChatMessage.FOLLOW_ANCHOR:
                    ChatMsgRender.renderSystemMsg(textView, data);
                    break;
                // not shown in the chat list
                case ChatMessage.HEART_MSG:
                    // Setting the text to null clears any text left over from a recycled row.
                    textView.setText(null);
                    break;
                default:
                    ChatMsgRender.renderMsg(textView,data);
                    break;
            }
        }
    }
}

/*
 * Turns chat-room messages into styled text for a TextView. Ordinary chat shows the sender's
 * nickname and a colon in the global color, followed by the message text. System messages get a
 * red 系统消息： prefix, and follow events replace the body with the follower's nickname, colored, plus
 * a fixed phrase. Sizes and spans are read once in the static initializer through
 * CommonAppContext.sInstance, so that field must be set before this class is first loaded.
 */
package com.galrolio.live.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.galrolio.common.CommonAppContext;
import com.galrolio.common.utils.DensityUtils;
import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.core.entity.chat.ChatMsg;
import com.galrolio.core.entity.chat.Extend;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.live.R;

public class ChatMsgRender {
    private static int dp15;
    private static int dp30;
    private static StyleSpan sNormalSpan;
    private static AbsoluteSizeSpan sFontSizeSpan;
    private static int sp12 ;
    static {
        dp15 = (int)CommonAppContext.sInstance.getResources().getDimension(R.dimen.dp15);
        dp30=(int)CommonAppContext.sInstance.getResources().getDimension(R.dimen.dp30);
        sp12 = DensityUtils.dp2px(CommonAppContext.sInstance, CommonAppContext.sInstance.getResources().getDimension(R.dimen.sp12));
        sNormalSpan = new StyleSpan(Typeface.NORMAL);
        sFontSizeSpan = new AbsoluteSizeSpan(sp12, true);
    }

    /**
     * 文本消息渲染
     */
    public static void  renderMsg(TextView textView, ChatMessage chatMsgEntity) {
        // Both accepted actions render the same way. Any other action leaves the TextView
        // untouched, so a recycled view keeps whatever it showed before.
        if (chatMsgEntity.getAction() == ChatMessage.CHAT_MSG) {
                setChatMsg(textView,chatMsgEntity, R.color.global);
        }
        if (chatMsgEntity.getAction() == ChatMessage.CHAT_MSG_RETURN_STATUS) {
            setChatMsg(textView,chatMsgEntity, R.color.global);
        }
    }

    /**
     * 系统消息渲染
     */
    public static void  renderSystemMsg(TextView textView,ChatMessage bean) {
        // Welcome messages show the raw text with no prefix and keep the view's current text
        // color.
        if (bean.getAction() == ChatMessage.WELCOME_MSG) {
            textView.setText(bean.getChatMsg().getMsg());
        } else {
            textView.setTextColor(CommonAppContext.sInstance.getResources().getColor(R.color.white));
            ChatMsg chatMsgEntity = bean.getChatMsg();
            Extend extendEntity = bean.getExtend();
            // With no ChatMsg the text is left as it was, although the color has already been
            // switched to white.
            if (chatMsgEntity != null) {
                String content = chatMsgEntity.getMsg();
                SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder("系统消息：");
                spannableStringBuilder=spannableStringBuilder.append(content);
                int redColor = CommonAppContext.sInstance.getResources().getColor(R.color.red);
                ForegroundColorSpan prefixSpan = new ForegroundColorSpan(redColor);
                // Range 0 to 5 covers exactly the prefix: four characters plus the full-width
                // colon.
                spannableStringBuilder.setSpan(prefixSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For follow events the builder is rebuilt from scratch, so the server text in
                // content is dropped and replaced with the nickname and a fixed phrase.
                if (bean.getAction() == ChatMessage.FOLLOW_ANCHOR && extendEntity != null) {
                   String  nickname = extendEntity.getNickname();
                   content=nickname+"关注了主播";
                   spannableStringBuilder=new SpannableStringBuilder("系统消息：");
                   spannableStringBuilder=spannableStringBuilder.append(content);
                   spannableStringBuilder.setSpan(new ForegroundColorSpan(redColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int nicknameColor = ColorUtils.getColor(R.color.global);
                    ForegroundColorSpan nicknameSpan = new ForegroundColorSpan(nicknameColor);
                    // The nickname starts right after the five-character prefix. For nickname Ann
                    // the span is 5 to 8, which leaves 关注了主播 in the view's white.
                    spannableStringBuilder.setSpan(nicknameSpan, 5, 5+nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(spannableStringBuilder);
            }
        }
    }




    /**
     * Nothing is written to the view if either the Extend or the ChatMsg is missing.
     */
    private static void setChatMsg(TextView textView,ChatMessage chatMsgEntity,  int colorRes) {
        Extend extendEntity = chatMsgEntity.getExtend();
        if (extendEntity == null) {
            return;
        }
        int color = ColorUtils.getColor(colorRes);
        ForegroundColorSpan foregroundColorSpan= new ForegroundColorSpan(color);
        String nickname = extendEntity.getNickname() + ":";
        ChatMsg chatMsg = chatMsgEntity.getChatMsg();
        if (chatMsg != null) {
            String content = chatMsg.getMsg();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(nickname);
            // The span is set before the body is appended, and SPAN_EXCLUSIVE_EXCLUSIVE does not
            // grow over text inserted at its end. For nickname Bob only Bob: (0 to 4) is colored,
            // and the message keeps the default color.
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(content);
            textView.setText(spannableStringBuilder);
        }
    }


}

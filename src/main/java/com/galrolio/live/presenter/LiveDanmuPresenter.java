/*
 * Turns each chat message into single-line white text with a shadow and adds it to the container
 * on one of four rows, taken in turn. The text slides linearly from the right edge until it is
 * fully past the left edge in six seconds. The view is removed when the animation ends, so views
 * do not pile up in the container.
 */
package com.galrolio.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrolio.common.utils.DpUtil;
import com.galrolio.core.entity.chat.ChatMessage;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.live.R;

/**
 * 弹幕：每条消息一行文字，从播放区右侧滚到左侧后移除，依次占用顶部的几条轨道。
 */
public class LiveDanmuPresenter {
    private static final int LINES = 4;
    private static final long DURATION = 6000;
    private final Context mContext;
    private final ViewGroup mContainer;
    /**
     * Counts the messages shown so far; its remainder modulo LINES picks the row.
     */
    private int mLine;

    public LiveDanmuPresenter(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    public void showDanmu(ChatMessage chatMessage) {
        if (mContainer == null || chatMessage == null || chatMessage.getChatMsg() == null
                || TextUtils.isEmpty(chatMessage.getChatMsg().getMsg())) {
            return;
        }
        final TextView textView = new TextView(mContext);
        String nickname = chatMessage.getExtend() == null ? null : chatMessage.getExtend().getNickname();
        // The nickname and a full-width colon come first when the sender has a nickname; otherwise
        // only the message is shown.
        textView.setText(TextUtils.isEmpty(nickname) ? chatMessage.getChatMsg().getMsg()
                : nickname + "：" + chatMessage.getChatMsg().getMsg());
        textView.setTextColor(ColorUtils.getColor(R.color.white));
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        textView.setSingleLine();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows sit 25 dp apart starting at 45 dp: messages 1 to 4 get 45, 70, 95 and 120 dp, and
        // the fifth goes back to 45.
        params.topMargin = DpUtil.dp2px(45 + (mLine++ % LINES) * 25);
        mContainer.addView(textView, params);
        // Measuring here gives the text's natural width before layout, which sets the end position
        // past the left edge.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The distance is container width plus text width, covered in a fixed time, so longer
        // messages move faster.
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", mContainer.getWidth(), -textView.getMeasuredWidth());
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContainer.removeView(textView);
            }
        });
        animator.start();
    }
}

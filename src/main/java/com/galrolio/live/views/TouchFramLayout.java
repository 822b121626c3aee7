/*
 * A FrameLayout that consumes all touches and, on each press down, posts a message to a shared
 * Handler that calls the registered OnDanJiListener. The listener runs later from the Handler's
 * queue, on the looper of the thread that built the newest instance, not inside the touch event
 * itself.
 */
package com.galrolio.live.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 按下时通过Handler通知单击监听
 */

public class TouchFramLayout extends FrameLayout {
    /**
     * The listener and handler are static, so they are shared by every instance. A new instance
     * replaces the handler, and setting a listener on any instance replaces it for all of them.
     * The listener is held weakly, so it does not keep a finished activity alive.
     */
    private static WeakReference<OnDanJiListener> mListener = new WeakReference<>(null);
    public TouchFramLayout(Context context) {
        super(context);
        pressHandler = new PressHandler(context);
    }

    protected void readAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        readAction(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != pressHandler) {
                // The what value -1 is never read, because handleMessage treats every message as a
                // press.
                pressHandler.sendEmptyMessage(-1);
            }
        }
        // Returning true claims the whole gesture, so this view keeps receiving the following move
        // and up events, and the parents' onTouchEvent does not see them.
        return true;
    }

    public static Handler pressHandler = null;

    public static final long DOUBLE_TIME = 500;

    public interface OnDanJiListener {
        void onDanJiClick();
    }

    /**
     * Static and holding the context weakly, so queued messages do not keep the view's context
     * alive. Once that context is collected, messages are dropped.
     */
    private static class PressHandler extends Handler {
        private WeakReference<Context> mContext;

        public PressHandler(Context activity) {
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mContext.get() == null) {
                return;
            }
            OnDanJiListener listener = mListener.get();
            if (listener != null) {
                listener.onDanJiClick();
            }
        }
    }

    public void setOnDanJiListener(OnDanJiListener listener) {
        TouchFramLayout.mListener = new WeakReference<>(listener);
    }

    public TouchFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressHandler = new PressHandler(context);
    }

    public TouchFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pressHandler = new PressHandler(context);
    }
}

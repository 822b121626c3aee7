/*
 * start adds this object as a global layout listener on parent's tree, and each layout pass then
 * recomputes the height. release removes the listener and nulls both references. A pass that
 * arrives after release returns early.
 */
package com.galrolio.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galrolio.common.interfaces.KeyBoardHeightChangeListener;

/**
 * Watches the layouts of parent and reports the soft keyboard height (window height minus the
 * bottom of the visible frame, 0 when hidden) with the window height, each time it changes.
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mParent;
    private KeyBoardHeightChangeListener mListener;
    private final Rect mRect = new Rect();
    /**
     * The last reported height starts at 0, so a keyboard that is hidden when start is called is
     * never reported.
     */
    private int mKeyboardHeight;

    public KeyBoardHeightUtil(Context context, View parent, KeyBoardHeightChangeListener listener) {
        mParent = parent;
        mListener = listener;
    }

    public void start() {
        if (mParent != null) {
            mParent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Both fields are null after release, so a layout pass still pending at that point does
        // nothing.
        if (mParent == null || mListener == null) {
            return;
        }
        mParent.getWindowVisibleDisplayFrame(mRect);
        int windowHeight = mParent.getRootView().getHeight();
        // For a 2400 px root whose visible frame ends at 1500, the height is 900. The max keeps a
        // visible frame that reaches past the root from giving a negative value.
        int keyboardHeight = Math.max(windowHeight - mRect.bottom, 0);
        if (keyboardHeight != mKeyboardHeight) {
            mKeyboardHeight = keyboardHeight;
            mListener.onKeyBoardHeightChanged(keyboardHeight, windowHeight);
        }
    }

    public void release() {
        if (mParent != null) {
            mParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        mParent = null;
        mListener = null;
    }
}

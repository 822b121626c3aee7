/*
 * The constructor registers on the content view right away, and the listener can be set later.
 * Changes that happen before a listener is set are still recorded in mShowing and are not reported
 * again. destroy unregisters the layout listener and drops the keyboard listener.
 */
package com.galrolio.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard over the activity's content opens or closes (a covered bottom
 * part taller than a quarter of the window counts as open). Only changes are reported.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mContentView;
    private KeyboardListener mKeyboardListener;
    /**
     * Starts false, so the first change ever reported is an opening.
     */
    private boolean mShowing;
    private final Rect mRect = new Rect();

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        mContentView.getWindowVisibleDisplayFrame(mRect);
        int windowHeight = mContentView.getRootView().getHeight();
        int keyboardHeight = Math.max(windowHeight - mRect.bottom, 0);
        // With a 2400 px window the threshold is 600. A 900 px covered strip counts as open, while
        // a 120 px strip counts as closed.
        boolean showing = keyboardHeight > windowHeight / 4;
        if (showing != mShowing) {
            mShowing = showing;
            if (mKeyboardListener != null) {
                // A closing is always reported with height 0, whatever strip is still covered.
                mKeyboardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        // mContentView is final and stays referenced. Only the observer registration and the
        // listener are dropped.
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mKeyboardListener = null;
    }
}

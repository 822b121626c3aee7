/*
 * Heights are pixel values as KeyBoardHeightUtil measures them; the keyboard height is 0 when
 * hidden.
 */
package com.galrolio.common.interfaces;

/**
 * 软键盘高度变化监听。
 */
public interface KeyBoardHeightChangeListener {
    void onKeyBoardHeightChanged(int keyboardHeight, int windowHeight);

    boolean isSoftInputShowed();
}

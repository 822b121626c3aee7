package com.galrolio.main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search box that only shows its hint: it takes no focus and no touch, so a tap goes to its
 * parent (the home page's lin_search opens the search screen).
 */
public class EditTextNoOnClick extends AppCompatEditText {

    public EditTextNoOnClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

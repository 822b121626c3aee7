package com.galrolio.common.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Follow button: a tap does not change its checked look; only doChecked does, once the follow
 * state is known.
 */
public class MyRadioButton extends DrawableRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
    }

    public void doChecked(boolean checked) {
        setChecked(checked);
    }
}

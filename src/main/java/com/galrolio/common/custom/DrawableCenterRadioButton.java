package com.galrolio.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DrawableCenterRadioButton extends AppCompatRadioButton {
    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // CHECKSTYLE:OFF
        final float contentWidth = getWidth();
        Layout layout = getLayout();
        float textWidth = 0;
        // With no layout yet, the text width stays 0.
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                // Right edge of the widest line, so any offset within the layout counts as width.
                textWidth = Math.max(textWidth,layout.getLineRight(i));
            }
        }

        // Index 0 is the left drawable; the top, right and bottom ones are not measured.
        Drawable drawable = getCompoundDrawables()[0];
        final int drawableWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;

        // pad both sides so text and left drawable sit centered
        int padding = (int) (contentWidth - (textWidth + drawableWidth
                + ((textWidth > 0 && drawable != null) ? getCompoundDrawablePadding() : 0))) / 2;

        // Example: width 200 with text 60, drawable 24 and gap 8 gives a padding of 54 on each
        // side, whatever padding the button had before.
        if (padding != 0) {
            setPadding(padding, 0, padding, 0);
        }
        // CHECKSTYLE:ON
        super.onDraw(canvas);
    }
}

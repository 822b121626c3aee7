/*
 * Extends the library's simple text tab with a larger selected size and optional bold, both undone
 * on deselection. setNormalTextSize applies its size right away and stores it. The selected size
 * and bold wait for onSelected.
 */
package com.galrolio.main.custom;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Text tab title: the selected one takes the selected colour and size (sp), and bold if asked.
 */
public class TextPagerTitleView extends SimplePagerTitleView {

    private float mNormalTextSize;
    private float mSelectedTextSize;
    private boolean mSelectBold;

    public TextPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalTextSize(float sp) {
        mNormalTextSize = sp;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setSelectedTextSize(float sp) {
        mSelectedTextSize = sp;
    }

    public void setSelectBold(boolean selectBold) {
        mSelectBold = selectBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // A size of 0, the default, means unset, so the text keeps its current size.
        if (mSelectedTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize);
        }
        if (mSelectBold) {
            // Fake bold thickens the strokes of the current font. invalidate forces a redraw,
            // since changing the paint does not request one.
            getPaint().setFakeBoldText(true);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (mNormalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize);
        }
        // Bold is cleared only when mSelectBold is on, the same flag that set it.
        if (mSelectBold) {
            getPaint().setFakeBoldText(false);
            invalidate();
        }
    }
}

/*
 * Draws one tab of a date strip for MagicIndicator as two stacked, centred 12sp texts: the date
 * above the week day. Callers set the texts, two colours and two background resources first. The
 * indicator then calls onSelected or onDeselected, and each applies its own colour and background
 * through show. onLeave and onEnter do nothing, so the look changes at once instead of fading
 * during a swipe.
 */
package com.galrolio.main.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Date tab title: the date ("MM-dd") over the week day; the selected one takes the selected colour
 * and background.
 */
public class DatePagerTitleView extends LinearLayout implements IPagerTitleView {

    private final TextView mDateText;
    private final TextView mWeekText;
    /**
     * Colours and backgrounds start at 0 until they are set. show would then apply a transparent
     * text colour, and a background id of 0 removes the background.
     */
    private int mNormalColor;
    private int mSelectedColor;
    private int mNormalBgResId;
    private int mSelectBgResId;

    public DatePagerTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mDateText = new TextView(context);
        mWeekText = new TextView(context);
        mDateText.setTextSize(12);
        mWeekText.setTextSize(12);
        addView(mDateText);
        addView(mWeekText);
    }

    public void setDateText(String text) {
        mDateText.setText(text);
    }

    public void setWeekText(String text) {
        mWeekText.setText(text);
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void setNormalBgResId(int resId) {
        mNormalBgResId = resId;
    }

    public void setSelectBgResId(int resId) {
        mSelectBgResId = resId;
    }

    private void show(int color, int bgResId) {
        mDateText.setTextColor(color);
        mWeekText.setTextColor(color);
        // The background is set on the whole layout, so it sits behind both lines at once.
        setBackgroundResource(bgResId);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        show(mSelectedColor, mSelectBgResId);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        show(mNormalColor, mNormalBgResId);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}

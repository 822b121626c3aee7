/*
 * Draws mCount dots, 6dp across with 6dp gaps, centered in the view. attachToViewPager takes the
 * count and the current page from a ViewPager, and a page listener repaints the dots when the
 * selection changes.
 */
package com.galrolio.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots for a ViewPager's pages; the current page's dot is white, the others faded.
 */
public class UIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mSelected;

    public UIndicator(Context context) {
        this(context, null);
    }

    public UIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    /**
     * Reads the page count from the pager's adapter, so call it after the adapter is set.
     */
    public void attachToViewPager(ViewPager viewPager) {
        // 0 when there is no adapter. The count is read only here, so a later change to the
        // adapter is not reflected.
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        mSelected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelected = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 dots at density 2 (radius 6, gap 12): 3 * 12 + 2 * 12 = 60px, plus padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float totalWidth = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // Centers the row, and x starts at the first dot's center.
        float x = (getWidth() - totalWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // Unselected dots are white at about half alpha.
            mPaint.setColor(i == mSelected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}

/*
 * Lays out one square ImageView per item, up to nine, in a three-column grid with 4dp gaps.
 * setData rebuilds the children and asks the listener to load each image. onMeasure sizes the
 * cells from the width, and onLayout places each child by its index.
 */
package com.galrolio.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of up to nine square images, three to a row. The listener loads each image and hears taps
 * (with the whole list and the tapped index).
 */
public class NineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int mSpacing;
    private ActionListener mActionListener;
    private List<?> mData;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp; at density 3 this is 12px.
        mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setData(List<?> data) {
        mData = data;
        removeAllViews();
        // Items after the ninth are not shown.
        int count = Math.min(data.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (mActionListener != null) {
                    // mData is read at tap time, so the tap reports the list from the latest
                    // setData.
                    mActionListener.onItemClick(mData, position);
                }
            });
            addView(imageView);
            // The listener must be set before setData, or these images are never loaded.
            if (mActionListener != null) {
                mActionListener.displayImage(data.get(i), imageView);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 330 with no padding and 12px spacing: (330 - 24) / 3 = 102px per cell.
        int cell = (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mSpacing) / COLUMNS;
        // Rounds up: 4 children give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Two rows of 102px: 2 * 102 + 12 = 216.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            // Index 4 goes to column 4 % 3 = 1 and row 4 / 3 = 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    public interface ActionListener {
        void displayImage(Object o, ImageView imageView);

        void onItemClick(List<?> imgs, int itemPos);
    }
}

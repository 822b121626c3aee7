/*
 * Radio button that draws up to four compound drawables at sizes set in XML rather than their own
 * size. The constructor reads the sizes and drawables from the DrawableTextView styleable. Each
 * onDraw hands the stored drawables to the overridden setCompoundDrawablesWithIntrinsicBounds,
 * which sizes every non-null one before setting it.
 */
package com.galrolio.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.galrolio.common.R;

public class DrawableRadioButton extends AppCompatRadioButton {
    /**
     * Drawables from the dt_*_drawable attributes or the setters; null leaves that side empty.
     */
    private Drawable mTopDrawable;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    private Drawable mBottomDrawable;

    /**
     * Pixel sizes from the dt_*_width and dt_*_height attributes; an unset one is 0, which draws
     * that drawable at zero size.
     */
    private int mTopWidth;
    private int mTopHeight;
    private int mLeftWidth;
    private int mLeftHeight;
    private int mRightWidth;
    private int mRightHeight;
    private int mBottomWidth;
    private int mBottomHeight;

    public DrawableRadioButton(Context context) {
        this(context,null);
    }

    public DrawableRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DrawableRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // The int cast truncates, so 24.6px becomes 24.
        mTopWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_top_width,0);
        mTopHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_top_height,0);

        mLeftWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_left_width,0);
        mLeftHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_left_height,0);

        mRightWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_right_width,0);
        mRightHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_right_height,0);

        mBottomWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_bottom_width,0);
        mBottomHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_dt_bottom_height,0);

        mTopDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_dt_top_drawable);
        mLeftDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_dt_left_drawable);
        mRightDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_dt_right_drawable);
        mBottomDrawable = typedArray.getDrawable(R.styleable.DrawableTextView_dt_bottom_drawable);

        // Must come after the last read, since recycle hands the TypedArray back for reuse.
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the drawables set on the previous pass before the stored ones are applied,
        // so a drawable changed through a setter first appears on a later draw.
        super.onDraw(canvas);
        this.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable,mTopDrawable,mRightDrawable,mBottomDrawable);
    }

    /**
     * Only stores the drawable, like the other setters; it is applied during a later onDraw.
     */
    public void setBottomDrawable(Drawable mBottomDrawable) {
        this.mBottomDrawable = mBottomDrawable;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Bounds come from the XML sizes, not the intrinsic size: dt_left_width and dt_left_height
        // of 20dp at density 2 give bounds 0, 0, 40, 40.
        if(left != null) {
            left.setBounds(0, 0, mLeftWidth, mLeftHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, mTopWidth, mTopHeight);
        }
        if(right != null){
            right.setBounds(0, 0, mRightWidth, mRightHeight);
        }
        if(bottom != null){
            bottom.setBounds(0,0,mBottomWidth,mBottomHeight);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    public void setLeftDrawable(Drawable mLeftDrawable) {
        this.mLeftDrawable = mLeftDrawable;
    }

    public void setRightDrawable(Drawable mRightDrawable) {
        this.mRightDrawable = mRightDrawable;
    }

    public void setTopDrawable(Drawable mTopDrawable) {
        this.mTopDrawable = mTopDrawable;
    }
}

/*
 * A VideoView that takes the size its layout offers instead of sizing itself to the video's aspect
 * ratio.
 */
package com.galrolio.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED, so the video is stretched to fill the offered space.
        int mWidth = getDefaultSize(0, widthMeasureSpec);
        int mHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }
}

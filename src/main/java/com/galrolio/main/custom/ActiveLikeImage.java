package com.galrolio.main.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The like icon of a post: drawables[0] when not liked, drawables[1] when liked, with a short
 * pop when asked to animate.
 */
public class ActiveLikeImage extends AppCompatImageView {

    private Drawable[] mDrawables;

    public ActiveLikeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable[] drawables) {
        mDrawables = drawables;
    }

    public void setLike(boolean isLike, boolean animate) {
        if (mDrawables != null) {
            setImageDrawable(mDrawables[isLike ? 1 : 0]);
        }
        if (animate) {
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}

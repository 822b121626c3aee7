/*
 * A Glide bitmap transformation that rounds an image's corners by painting it through a shader
 * onto a round rectangle, with an optional centre crop to the requested size first. Without the
 * crop the output keeps the source's own size, and outWidth and outHeight are ignored. The radius
 * is in pixels and is used for both corner axes.
 */
package com.galrolio.core.tools.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public class RadiusTransformation extends BitmapTransformation {
    private int radius;
    /**
     * False unless the two-argument constructor sets it.
     */
    private boolean centerCrop = false;

    public RadiusTransformation(int radius) {
        super();
        this.radius = radius;
    }
    public RadiusTransformation(int radius, boolean centerCrop) {
        super();
        this.radius = radius;
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = toTransform;
        if(centerCrop) {
            // Scales and crops to exactly outWidth by outHeight, so the rounding applies at the
            // size the target asked for.
            bitmap = TransformationUtils.centerCrop(pool,toTransform,outWidth,outHeight);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the output as having alpha, so the corner areas left unpainted stay transparent.
        output.setHasAlpha(true);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, width, height);
        // Only pixels inside the round rectangle are painted: on a 100x100 output with radius 20,
        // each corner outside a 20-pixel arc stays empty.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on radius and centerCrop; hashCode only on radius.
        if (!(o instanceof RadiusTransformation)) return false;
        RadiusTransformation rt = (RadiusTransformation) o;
        return this.radius == rt.radius && this.centerCrop == rt.centerCrop;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(),
                Util.hashCode(this.radius));
    }

    private final String ID = getClass().getName();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name followed by the radius and centerCrop, so each pair is cached
        // separately.
        messageDigest.update((ID + radius + centerCrop).getBytes(Key.CHARSET));
    }
}

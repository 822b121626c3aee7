/*
 * A Glide bitmap transformation that cuts the centre square out of an image, paints it as a circle
 * and can stroke a coloured ring along its edge. The output's side is the shorter side of the
 * source, whatever size Glide asks for. Equality by identity and a cache key that includes the
 * border settings decide how Glide reuses results.
 */
package com.galrolio.core.tools.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation {

    private float mBorderWidth;
    private Paint mBorderPaint;

    /**
     * borderDpWidth is in dp and is converted with the system density: 2 at density 3 gives a
     * 6-pixel stroke.
     */
    public CircleTransformation(int borderDpWidth, int borderColor) {
        super();
        float density = Resources.getSystem().getDisplayMetrics().density;
        mBorderWidth = borderDpWidth * density;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }
    /**
     * Leaves the border paint null, so transform draws no ring and the cache key is the class name
     * alone.
     */
    public CircleTransformation() {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        // Centres the square: a 200x100 image gives size 100, left 50 and top 0.
        int left = (toTransform.getWidth() - size) / 2;
        int top = (toTransform.getHeight() - size) / 2;
        Bitmap bitmap = Bitmap.createBitmap(toTransform, left, top, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // The stroke is centred on its path, so moving the radius in by half the width keeps
            // the whole ring inside the bitmap and stops half of it being clipped.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleTransformation)) return false;
        return this == o;
    }

    @Override
    public int hashCode() {
        // Depends only on the class name, so all instances share one hash, while equals needs the
        // very same object.
        return Util.hashCode(ID.hashCode());
    }


    private final String ID = getClass().getName();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The border's width and colour are part of the key, so each border is cached separately.
        String key = mBorderPaint == null ? ID : ID + mBorderWidth + "," + mBorderPaint.getColor();
        messageDigest.update(key.getBytes(Key.CHARSET));
    }
}

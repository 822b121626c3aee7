/*
 * Wraps Glide loading into ImageViews or targets. Each string URL first passes through checkUrl,
 * so relative paths resolve against an image host taken from the stored base config. Overloads add
 * a placeholder, error image, blur, circle crop, ringed circle or rounded corners. Resource-id and
 * File loads skip checkUrl.
 */
package com.galrolio.core.tools.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.tools.SPUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideImgManager {
    /**
     * Cached after the first non-empty read and kept for the life of the process, so a later
     * change to the stored base config is not picked up.
     */
    private static String imgHost;
    /**
     * Null, empty and any URL starting with "http", "https" included, pass through unchanged; a
     * path such as "a/b.png" becomes imgHost + "/a/b.png". The base config is read only when a
     * relative path meets an empty imgHost.
     */
    private static String checkUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            if(TextUtils.isEmpty(imgHost)) {
                imgHost = SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class).getQiniuUrl();
            }
            return imgHost+ "/" + url;
        }
        return url;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(checkUrl(url)).into(imageView);
    }

    public static void loadGifImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).asGif().load(checkUrl(url)).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int res) {
        // dontAnimate drops the fade between the placeholder and the loaded image.
        GlideApp.with(context).load(checkUrl(url)).placeholder(res).dontAnimate().into(imageView);
    }

    public static void loadImage(Context context, int resourceId, ImageView imageView) {
        GlideApp.with(context).load(resourceId).into(imageView);
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        GlideApp.with(context).load(file).into(imageView);
    }

    public static void loadImage(Context context, String url, int error, int placeholder,ImageView imageView) {
        GlideApp.with(context).load(checkUrl(url)).placeholder(placeholder).error(error).into(imageView);
    }
    public static void loadBlurImage(Context context, String url, ImageView imageView, int error, int placeholder, int radius, int sampling) {
        // The blur radius comes first, then the sampling: 25, 3 blurs at radius 25 on a third-size copy.
        GlideApp.with(context).load(checkUrl(url)).placeholder(placeholder).error(error).apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling))).into(imageView);
    }

    public static void loadImageTarget(Context context, String url, SimpleTarget<Drawable> simpleTarget) {
        // Loads into a caller-supplied target instead of a view, so the caller receives the
        // Drawable itself.
        GlideApp.with(context).asDrawable().load(new GlideUrl(checkUrl(url))).into(simpleTarget);
    }


    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(checkUrl(url)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }
    public static void loadCircleImage(Context context, String url, ImageView imageView,int res) {
        GlideApp.with(context).load(checkUrl(url)).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(res).into(imageView);
    }
    /**
     * width is a border width in dp and color the ring colour, both handed to
     * CircleTransformation, unlike the two overloads above that use Glide's plain CircleCrop with
     * no ring.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int width, int color) {
        GlideApp.with(context).load(checkUrl(url)).transform(new CircleTransformation(width, color)).into(imageView);
    }
    public static void loadCircleImage(Context context, String url, ImageView imageView, int width, int color, int error) {
        GlideApp.with(context).load(checkUrl(url)).transform(new CircleTransformation(width, color)).error(error).into(imageView);
    }

    public static void loadCornerImage(Context context, String url, ImageView imageView,int res) {
        // res is passed to RoundedCorners as the corner radius in pixels.
        GlideApp.with(context).load(checkUrl(url)).apply(RequestOptions.bitmapTransform(new RoundedCorners(res))).into(imageView);
    }
    public static void loadCornerImage(Context context, String url, ImageView imageView,int res, boolean centerCrop) {
        // Uses RadiusTransformation, which can centre-crop to the requested size before rounding.
        GlideApp.with(context).load(checkUrl(url)).transform(new RadiusTransformation(res,centerCrop)).into(imageView);
    }
    public static void loadCornerImage(Context context, String url, ImageView imageView,int placeholder ,int res, boolean centerCrop) {
        // placeholder also serves as the error image, and res is again the corner radius.
        GlideApp.with(context).load(checkUrl(url)).placeholder(placeholder).error(placeholder).transform(new RadiusTransformation(res,centerCrop)).into(imageView);
    }
}

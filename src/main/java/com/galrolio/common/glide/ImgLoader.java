package com.galrolio.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.galrolio.core.tools.glide.GlideImgManager;

public class ImgLoader {

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        GlideImgManager.loadCircleImage(context, url, imageView);
    }
}

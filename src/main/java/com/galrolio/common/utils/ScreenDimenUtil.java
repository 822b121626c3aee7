/*
 * Lazy singleton that reads the status bar height once from the platform "status_bar_height"
 * dimen, using the application context. The value is cached and never read again.
 */
package com.galrolio.common.utils;

import android.content.res.Resources;

import com.galrolio.common.CommonAppContext;

public class ScreenDimenUtil {
    private static ScreenDimenUtil sInstance;
    private final int mStatusBarHeight;

    private ScreenDimenUtil() {
        Resources resources = CommonAppContext.sInstance.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, and the height then
        // defaults to 0.
        mStatusBarHeight = resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 状态栏高度 (px)
     */
    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }
}

package com.galrolio.common.utils;

import android.content.res.Resources;

import com.galrolio.common.CommonAppContext;

/**
 * 字符串工具类
 */

public class WordUtil {

    private static Resources sResources = CommonAppContext.sInstance.getResources();

    /**
     * 获取资源字符串
     *
     * @param resId 资源id
     * @return 字符串
     */
    public static String getString(int resId) {
        if (resId == 0) {
            return "";
        }
        return sResources.getString(resId);
    }

    /**
     * 获取资源字符串
     *
     * @param resId         资源id
     * @param formatArgs    字符串格式化变量
     * @return 字符串
     */
    public static String getString(int resId, Object... formatArgs) {
        if (resId == 0) {
            return "";
        }
        return sResources.getString(resId, formatArgs);
    }
}

/*
 * Writes debug messages under one tag only while the flag is on; String.valueOf turns null into
 * the text "null" instead of failing.
 */
package com.galrolio.core.tools;

import android.util.Log;

import com.galrolio.common.utils.L;

/**
 * 调试日志，只在 L.sDeBug 为 true 时输出。
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        if (L.sDeBug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void object(Object object) {
        d(String.valueOf(object));
    }
}

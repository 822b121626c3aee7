/*
 * Writes error-level Android log messages, but only while the shared static debug flag is on.
 */
package com.galrolio.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "log--->";
    /** 是否为调试模式 true，则为调试模式;false，则关闭调试模式 **/
    public static boolean sDeBug;


    public static void e(String msg) {
        // Untagged messages always use the fixed TAG.
        e(TAG, msg);
    }

    public static void setDeBug(boolean isDeBug){
        sDeBug = isDeBug;
    }

    public static void e(String tag, String msg) {
        if (sDeBug) {
            Log.e(tag, msg);
        }
    }

}

/*
 * Appends text to a file, and does nothing when the file is null or the text is null or empty.
 */
package com.galrolio.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;

public class LogUtil {
    public static void print(File file, String s) {
        if (file != null && !TextUtils.isEmpty(s)) {
            FileWriter fw = null;
            try {
                // Append mode keeps the earlier content instead of overwriting it.
                fw = new FileWriter(file, true);
                fw.write(s);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This is null only when opening failed, so there is nothing to close.
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Resolves a color resource to an ARGB int through the Application held by AppManager, so
 * AppManager.init must have run first.
 */
package com.galrolio.core.tools;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ColorUtils {

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(AppManager.getsApplication(), colorRes);
    }
}

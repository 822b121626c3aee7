/*
 * Conversions that take a Context and only forward to CommonUtil.dp2px and CommonUtil.px2sp,
 * keeping whatever rounding those apply.
 */
package com.galrolio.common.utils;

import android.content.Context;

import com.galrolio.core.tools.CommonUtil;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return CommonUtil.dp2px(context, dp);
    }

    public static int px2sp(Context context, float px) {
        return CommonUtil.px2sp(context, px);
    }
}

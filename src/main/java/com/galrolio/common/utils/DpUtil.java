/*
 * Converts using CommonAppContext.sInstance, so callers need no Context of their own.
 */
package com.galrolio.common.utils;

import com.galrolio.common.CommonAppContext;
import com.galrolio.core.tools.CommonUtil;

public class DpUtil {

    public static int dp2px(int dp) {
        return CommonUtil.dp2px(CommonAppContext.sInstance, dp);
    }
}

package com.galrolio.common.utils;

import androidx.annotation.StringRes;

import com.galrolio.core.tools.ToastUtils;

/**
 * Short toasts on the application context: the same toasts as core.tools.ToastUtils shows.
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void show(@StringRes int resId) {
        ToastUtils.show(resId);
    }
}

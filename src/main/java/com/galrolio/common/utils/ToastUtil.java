package com.galrolio.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.galrolio.core.tools.AppManager;

/**
 * Short toasts on the application context. Null or empty text (e.g. an error without message)
 * shows nothing. core.tools.ToastUtils delegates its plain toasts here.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(AppManager.getsApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        show(AppManager.getsApplication().getString(resId));
    }
}

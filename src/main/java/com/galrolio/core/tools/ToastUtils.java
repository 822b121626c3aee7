/*
 * Shows short messages from anywhere through the application context from AppManager. Messages
 * appear as plain Android toasts or as Toasty's styled error, info, success, warning and custom
 * toasts, and take either text or a string resource.
 */
package com.galrolio.core.tools;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.StringRes;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppManager.getsApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(String msg, int duration) {
        Toast.makeText(AppManager.getsApplication(), msg, duration).show();
    }

    /**
     * Resolves the resource to text first and then takes the plain-toast path, while the Toasty
     * resource overloads pass the id through.
     */
    public static void show(@StringRes int resId) {
        show(AppManager.getsApplication().getString(resId));
    }

    public static void custom(Drawable icon, @StringRes int resId) {
        Toasty.custom(AppManager.getsApplication(), resId, icon, 2000, true).show();
    }

    public static void error(String msg) {
        Toasty.error(AppManager.getsApplication(), msg).show();
    }

    public static void info(String msg) {
        Toasty.info(AppManager.getsApplication(), msg).show();
    }

    public static void success(String msg) {
        Toasty.success(AppManager.getsApplication(), msg).show();
    }

    public static void warning(String msg) {
        Toasty.warning(AppManager.getsApplication(), msg).show();
    }

    public static void error(@StringRes int resId) {
        Toasty.error(AppManager.getsApplication(), resId).show();
    }

    public static void info(@StringRes int resId) {
        Toasty.info(AppManager.getsApplication(), resId).show();
    }

    public static void success(@StringRes int resId) {
        Toasty.success(AppManager.getsApplication(), resId).show();
    }

    public static void warning(@StringRes int resId) {
        Toasty.warning(AppManager.getsApplication(), resId).show();
    }
}

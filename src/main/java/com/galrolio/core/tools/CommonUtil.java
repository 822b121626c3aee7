/*
 * Static helpers for Android screens: dp, sp and pixel conversion, date formatting and parsing,
 * soft keyboard and clipboard access, screen and view geometry, network state and manifest
 * meta-data. No method keeps state; the weekday table is the only shared data.
 */
package com.galrolio.core.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which Calendar numbers 1, comes first.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // Uses scaledDensity, which includes the user's font scale, so the result is in sp rather
        // than dp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * date 为 null 时返回 ""。
     */
    public static String dateToString(Date date, String pattern) {
        // A new formatter is built per call because SimpleDateFormat keeps mutable state and must
        // not be shared across threads.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 无法解析时返回 null。
     */
    public static Date stringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 例如 "周一"。
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: a Wednesday has DAY_OF_WEEK 4, which gives index 3.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Compares calendar days in the default time zone by formatting both dates as yyyyMMdd;
        // two null dates both become an empty string and count as the same day, while a single
        // null never matches.
        return dateToString(date1, "yyyyMMdd").equals(dateToString(date2, "yyyyMMdd"));
    }

    /**
     * 光标移到文字（含首尾空格）末尾；空白内容不移动。
     */
    public static void setEditeTextCursor(EditText editText) {
        String string = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            editText.setSelection(editText.getText().length());
        }
    }

    public static void showInput(Context context, EditText editText) {
        // Focus comes first because the input method attaches only to a focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden without knowing which view
        // holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 复制到剪贴板
     */
    public static void copyMsg(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", msg));
    }

    /**
     * 屏幕真实尺寸(含状态栏、导航栏)
     */
    public static Point getRealDisplay(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * View 在屏幕上的位置
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Turns the on-screen top-left corner plus width and height into screen coordinates; a
        // view not yet laid out has zero width and height.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时为 null。
     */
    public static String getAppMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.getString(key);
    }

    public static int getAppMetaDataInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Returns 0 both when there is no meta-data and when the key is missing, so a stored 0
        // cannot be told apart from an absent value.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData itself is null when the manifest declares no meta-data, which the callers
            // treat the same as a missing package.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

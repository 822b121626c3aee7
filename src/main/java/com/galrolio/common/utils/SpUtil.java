package com.galrolio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrolio.common.CommonAppContext;

import java.util.Map;

/**
 * Plain string values in the app's SharedPreferences.
 */
public class SpUtil {
    private static SpUtil sInstance;

    private SpUtil() {
    }

    /** Looked up on each call, like SPUtil's, so it is always the running Application's. */
    private SharedPreferences prefs() {
        return CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * "" when the key is not stored.
     */
    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The values in the order of the keys, or null as soon as one key is not stored.
     */
    public String[] getMultiStringValue(String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = prefs().getString(keys[i], null);
            if (values[i] == null) {
                return null;
            }
        }
        return values;
    }

    public void setMultiStringValue(Map<String, String> pairs) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> entry : pairs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}

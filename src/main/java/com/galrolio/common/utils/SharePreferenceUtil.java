/*
 * Keeps a saved phone number, password and remember-password flag in one private SharedPreferences
 * file, reached through a single lazily created instance. Getters read straight from the
 * preferences with empty-string or false defaults. Each setter writes through one shared editor
 * and commits at once.
 */
package com.galrolio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private static final String SP_FILE_NAME = "sp_file_name";
    private static SharePreferenceUtil INSTANCE;
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public static SharePreferenceUtil getInstance(Context context) {
        // The first call builds the instance from its context, and contexts passed in later calls
        // are ignored.
        if (INSTANCE == null) {
            synchronized (SharePreferenceUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharePreferenceUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    private SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String getPhoneNumber() {
        return sp.getString("phonenumber", "");
    }
    public String getPwd() {
        return sp.getString("pwd", "");
    }
    public boolean getRemPwd() {
        return sp.getBoolean("checked", false);
    }

    public void setPhoneNumber(String phoneNumber) {
        editor.putString("phonenumber", phoneNumber);
        // commit() writes synchronously and blocks until the write finishes.
        editor.commit();
    }
    public void setPwd(String pwd) {
        editor.putString("pwd", pwd);
        editor.commit();
    }

    public void setRemPwd(boolean remPwd) {
        editor.putBoolean("checked", remPwd);
        editor.commit();
    }


}

package com.galrolio.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrolio.core.entity.AbsUser;
import com.galrolio.core.entity.login.User;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 应用配置存储(SharedPreferences)：对象以 Gson JSON 字符串保存，未保存的键读出为 null。
 */
public class SPUtil {
    private static final String SP_NAME = "app_config";
    private static SPUtil instance;

    /**
     * Looked up on each call (the framework caches it), so it always belongs to the current Application.
     */
    private static SharedPreferences sp() {
        return AppManager.getsApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * 传入 null 即删除该键。
     */
    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public <T> T getEntity(String key, Class<T> clazz) {
        return GsonUtil.fromJson(sp().getString(key, null), clazz);
    }

    public void setEntity(String key, Object entity) {
        setString(key, GsonUtil.toJson(entity));
    }

    public <T> T getEntites(String key, Type type) {
        return GsonUtil.fromJson(sp().getString(key, null), type);
    }

    public void setEntites(String key, List<?> list) {
        setString(key, GsonUtil.toJson(list));
    }

    /**
     * The stored AbsUser is read back as login.User, its only kind.
     */
    public AbsUser getUser() {
        return getEntity("userInfo", User.class);
    }

    public String getUserToken() {
        return getString("userToken", null);
    }

    /**
     * 退出登录时清除登录用户与 token(服务器地址、配置等保留)。
     */
    public void cleanDataWhenLoginOut() {
        sp().edit().remove("userInfo").remove("userToken").apply();
    }
}

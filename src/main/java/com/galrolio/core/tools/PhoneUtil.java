/*
 * Returns a random UUID kept in the private device_info preferences under the key uuid, and
 * creates it on the first call.
 */
package com.galrolio.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneUtil {

    /**
     * 设备标识：首次调用时生成 UUID 并保存，之后不变(卸载重装后重新生成)。
     */
    public static String getUniqueID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but later reads in this process see the new
            // value at once.
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }
}

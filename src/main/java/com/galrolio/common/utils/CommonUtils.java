/*
 * Static helpers. checkApkExist answers through CommonAppConfig.isAppExist, openQQ builds a QQ
 * deep link, and hideSoftKeyboard2 forwards to CommonUtil.closeKeybord.
 */
package com.galrolio.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.tools.CommonUtil;

public class CommonUtils {

    public static boolean checkApkExist(Context context, String packageName) {
        return CommonAppConfig.isAppExist(packageName);
    }

    /**
     * Opens QQ: type 1 a chat with the QQ number, otherwise the card of the QQ group.
     */
    public static void openQQ(Context context, int type, String qq) {
        String url = type == 1
                ? "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"
                : "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qq + "&card_type=group&source=qrcode";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when context is not an Activity, since starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void hideSoftKeyboard2(Activity activity) {
        CommonUtil.closeKeybord(activity);
    }
}

/*
 * Moves between screens through ARouter by building a route from one of the path constants. Login
 * and user-home navigation pass extras under fixed key names, and the login route also updates
 * shared state in Constants.
 */
package com.galrolio.common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galrolio.common.Constants;

public class RouteUtil {
    public static final String PATH_LIVE = "/live/LiveAudienceActivity";
    public static final String PATH_LOGIN = "/app/LoginActivity";
    public static final String PATH_LAUNCHER = "/app/LauncherActivity";
    public static final String PATH_USER_HOME = "/app/UserHomeActivity";
    public static final String PATH_ACTIVE_VIDEO_PLAY = "/app/ActiveVideoPlayActivity";

    public static void forward(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void forwardLogin(String tip) {
        // The shared JUMP_TO_LOGIN_STATE becomes 2 before navigation to the login screen is
        // requested.
        Constants.JUMP_TO_LOGIN_STATE = 2;
        ARouter.getInstance().build(PATH_LOGIN).withString("tip", tip).navigation();
    }

    public static void forwardUserHome(Context context, String toUid) {
        // Delegates with fromLiveRoom set to false and a null liveUid.
        forwardUserHome(context, toUid, false, null);
    }

    public static void forwardUserHome(Context context, String toUid, boolean fromLiveRoom, String liveUid) {
        ARouter.getInstance().build(PATH_USER_HOME).withString("toUid", toUid).withBoolean("fromLiveRoom", fromLiveRoom).withString("liveUid", liveUid).navigation();
    }
}

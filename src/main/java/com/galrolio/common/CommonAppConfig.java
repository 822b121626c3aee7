/*
 * A process-wide singleton that holds login state, the user and visitor profiles, location, server
 * config, channel and app version, with static file-system paths alongside. Most getters read
 * lazily: when the in-memory field is empty they pull a value from SpUtil key-value storage, parse
 * JSON with fastjson where needed, and cache it, while setters write the field and usually the
 * stored copy too. The static paths are computed when the class is first initialized, so
 * CommonAppContext.sInstance must already be set by then. clearLoginInfo is the reverse path,
 * wiping the login fields, their stored keys and the HTTP headers.
 */
package com.galrolio.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.galrolio.common.bean.LevelBean;
import com.galrolio.common.utils.SpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.entity.ConfigBean;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.login.VisitorInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.GsonUtil;
import com.galrolio.core.tools.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAppConfig {
    public static final Map<String, String> HEADER = new HashMap<>();
    private User user;
    private VisitorInfo visitorInfo;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile CommonAppConfig sInstance;
    /**
     * Starts at "0", then the constructor replaces it with the stored "channel" value when one
     * exists.
     */
    public String channel = "0";
    public static final boolean GAME_ENABLE = true;
    public static final boolean QQ_LOGIN_WITH_PC = false;


    public static final boolean LIVE_SDK_CHANGED = true;
    public static final int LIVE_SDK_USED = 1;
    private String mVersion;
    /**
     * An empty string means "not loaded yet", so getUid and getToken go back to storage on the
     * next call.
     */
    private String mUid = "";// 用户id
    private String mToken = "";
    /**
     * 当前城市
     */
    private String mCity;
    private String mProvince;
    /**
     * 当前区域
     */
    private String mDistrict;
    /**
     * 当前 纬度
     */
    private double mLat;
    /**
     * 当前 经度
     */
    private double mLng;
    /**
     * 等级Map
     */
    private SparseArray<LevelBean> mLevelMap;
    /**
     * 主播等级Map
     */
    private SparseArray<LevelBean> mAnchorLevelMap;

    private ConfigBean mConfig;
    /**
     * 系统相册目录
     */
    public static final String DCMI_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Evaluated during class initialization; a null CommonAppContext.sInstance at that moment
     * throws and leaves the class unusable.
     */
    public static final String INNER_PATH = CommonAppContext.sInstance.getFilesDir().getAbsolutePath();

    /**
     * Server host from the manifest meta-data SERVER_HOST, sent as the referer of the older API.
     */
    public static final String HOST = CommonUtil.getAppMetaData(CommonAppContext.sInstance, "SERVER_HOST");

    //缓存目录名称
    private static final String DIR_NAME = "rongyao";

    /**
     * 视频缓存地址
     */
    public static final String VIDEO_PATH = DCMI_PATH + "/" + DIR_NAME + "/video/";

    /**
     * 录屏视频缓存地址
     */
    public static final String VIDEO_PATH_RECORD = DCMI_PATH + "/" + DIR_NAME + "/video/record";

    /**
     * 音乐缓存地址
     */

    public static final String MUSIC_PATH = DCMI_PATH + "/" + DIR_NAME + "/music/";

    /**
     * 相机时图片的地址
     */
    public static final String CAMERA_IMAGE_PATH = DCMI_PATH + "/" + DIR_NAME + "/camera/";

    public static final String LOG_PATH = DCMI_PATH + "/" + DIR_NAME + "/log/";

    /**
     * gif缓存地址
     */
    public static final String GIF_PATH = INNER_PATH + "/gif/";

    /**
     * 数字水印目录
     */
    public static final String WATER_MARK_PATH = INNER_PATH + "/water/";

    /**
     * A missing or empty stored channel falls back to "0", so channel is never empty right after
     * construction.
     */
    private CommonAppConfig() {
        channel = SpUtil.getInstance().getStringValue("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = "0";
        }

    }


    /**
     * The lock is taken only while sInstance is null; the second check stops two racing threads
     * from each creating an instance.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否应用已安装
     */
    public static boolean isAppExist(String packageName) {
        // A null or empty name returns false without querying the package manager; otherwise every
        // installed package is scanned, ignoring case.
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo;
            List<PackageInfo> packageInfos = CommonAppContext.sInstance.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                packageInfo = packageInfos.get(i);
                if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        // Both memory and the stored "uid", "token" and "userInfo" keys are cleared, so the lazy
        // getters cannot reload the old login; headers are refreshed only after that.
        mUid = "";
        mToken = "";
        user = null;
        SpUtil.getInstance().removeValue("uid", "token", "userInfo");
        SPUtil.getInstance().cleanDataWhenLoginOut();
        InfiniteServiceJadapter.getInstance().refreshHeaders();
    }

    public String getChannel() {
        // A non-empty stored value always wins over the field, and otherwise the field (default
        // "0") is returned.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getStringValue("channel"))) {
            channel = SpUtil.getInstance().getStringValue("channel");
        }
        return channel;
    }

    public String getCity() {
        // Only a non-empty value stays cached, and null is turned into "" for callers.
        if (TextUtils.isEmpty(mCity)) {
            mCity = SpUtil.getInstance().getStringValue("locationCity");
        }
        return mCity == null ? "" : mCity;
    }

    /**
     * 根据名字获取直播类型id
     */
    public int getClassIdByName(String name) {
        // No config or a name with no match gives -1. A non-numeric id throws
        // NumberFormatException.
        if (mConfig == null) {
            return -1;
        }
        // For example, an entry named "Music" with id "3" makes getClassIdByName("Music") return
        // 3.
        List<ConfigBean.LiveclassBean> list = mConfig.getLiveclass();
        for (ConfigBean.LiveclassBean bean : list) {
            if (TextUtils.equals(bean.getName(), name)) {
                return Integer.parseInt(bean.getId());
            }
        }
        return -1;
    }

    public ConfigBean getConfig() {
        // Stored JSON is parsed only while nothing is cached; setConfig replaces just the
        // in-memory copy and does not write storage.
        if (mConfig == null) {
            String value = SpUtil.getInstance().getStringValue("config");
            if (!TextUtils.isEmpty(value)) {
                mConfig = JSON.parseObject(value, ConfigBean.class);
            }
        }
        return mConfig;
    }

    public String getDistrict() {
        // Same load-and-cache rule as getCity, using the "locationDistrict" key.
        if (TextUtils.isEmpty(mDistrict)) {
            mDistrict = SpUtil.getInstance().getStringValue("locationDistrict");
        }
        return mDistrict == null ? "" : mDistrict;
    }

    public double getLat() {
        // Zero counts as unset, so a stored latitude of exactly 0.0 is re-read on every call; an
        // unparsable string is logged and 0 is returned.
        if (mLat == 0) {
            String lat = SpUtil.getInstance().getStringValue("locationLat");
            if (!TextUtils.isEmpty(lat)) {
                try {
                    mLat = Double.parseDouble(lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mLat;
    }


    public double getLng() {
        // Same rule as getLat, using the "locationLng" key.
        if (mLng == 0) {
            String lng = SpUtil.getInstance().getStringValue("locationLng");
            if (!TextUtils.isEmpty(lng)) {
                try {
                    mLng = Double.parseDouble(lng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mLng;
    }

    public String getProvince() {
        // Same load-and-cache rule as getCity, using the "locationProvince" key.
        if (TextUtils.isEmpty(mProvince)) {
            mProvince = SpUtil.getInstance().getStringValue("locationProvince");
        }
        return mProvince == null ? "" : mProvince;
    }


    public String getToken() {
        // The uid and token load as a pair and are cached only when both are non-empty. A stored
        // uid with no token leaves "" returned; a null array returns "-1" and caches nothing.
        if (TextUtils.isEmpty(mToken)) {
            String uidAndToken[] = SpUtil.getInstance().getMultiStringValue("uid", "token");
            if (uidAndToken == null) {
                return "-1";
            }
            if (!TextUtils.isEmpty(uidAndToken[0]) && !TextUtils.isEmpty(uidAndToken[1])) {
                mUid = uidAndToken[0];
                mToken = uidAndToken[1];
            }
        }
        return mToken;
    }

    public String getUid() {
        // Mirrors getToken: one storage read fills both fields, so either getter primes the other.
        if (TextUtils.isEmpty(mUid)) {
            String uidAndToken[] = SpUtil.getInstance().getMultiStringValue("uid", "token");
            if (uidAndToken == null) {
                return "-1";
            }
            if (!TextUtils.isEmpty(uidAndToken[0]) && !TextUtils.isEmpty(uidAndToken[1])) {
                mUid = uidAndToken[0];
                mToken = uidAndToken[1];
            }
        }
        return mUid;
    }


    public User getUserInfo() {
        // The profile is stored by setUserInfo as Gson JSON and parsed back here with fastjson.
        if (user == null) {
            String value = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(value)) {
                user = JSON.parseObject(value, User.class);
            }
        }
        return user;
    }


    public String getVersion() {
        // A failed lookup is logged and null is returned; since nothing is cached, the next call
        // tries again.
        if (TextUtils.isEmpty(mVersion)) {
            try {
                PackageManager pm = CommonAppContext.sInstance.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0);
                mVersion = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    public VisitorInfo getVisitorInfo() {
        if (visitorInfo == null) {
            String value = SpUtil.getInstance().getStringValue("visitorInfo");
            if (!TextUtils.isEmpty(value)) {
                visitorInfo = JSON.parseObject(value, VisitorInfo.class);
            }
        }
        return visitorInfo;
    }


    public boolean isTourist(String msg) {
        // Only the field is checked, not getUserInfo, so a stored profile counts as a tourist
        // until getUserInfo or setUserInfo loads it. The toast appears only for a non-empty
        // message.
        if (user == null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg);
            }
            return true;
        }
        return false;
    }

    public boolean isMarketBlock(Context context) {
        // Returns false for every context.
        return false;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        SpUtil.getInstance().setStringValue("channel", channel);
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    /**
     * 存储登录信息
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        // Memory is always updated, but storage only when save is true. An unsaved login still
        // wins while the process lives, because the getters read storage only when the fields are
        // empty.
        mUid = uid;
        mToken = token;
        if (save) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            SpUtil.getInstance().setMultiStringValue(map);
        }
    }

    public void setUserInfo(User user) {
        // The cached object and the stored JSON are replaced together, so getUserInfo will not
        // parse storage again.
        this.user = user;
        SpUtil.getInstance().setStringValue("userInfo", GsonUtil.toJson(user));
    }

    public void setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        SpUtil.getInstance().setStringValue("visitorInfo", GsonUtil.toJson(visitorInfo));
    }

    /**
     * 重要域名切换动态获取默认连接
     */
    public static String getdDynamicUrlDefault() {
        // Both dynamic-address getters return fixed constants, one the default and one the backup.
        return "https://config.example/domain/raw/master/q8Url";
    }

    /**
     * 重要域名切换动态获取备用连接
     */
    public static String getdDynamicUrlBackup() {
        return "https://config-backup.example/main/q8Url";
    }

}

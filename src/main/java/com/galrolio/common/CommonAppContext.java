package com.galrolio.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.openinstall.OpenInstall;
import com.galrolio.common.utils.L;
import com.galrolio.common.utils.SharePreferenceUtil;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.CommonUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

/**
 * The Application: sInstance is set before anything else, since CommonAppConfig, WordUtil and
 * ChatMsgRender read it while their classes load.
 */
public class CommonAppContext extends Application {
    // The refresh layouts' header and footer; autoRefresh() does nothing without a header.
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static CommonAppContext sInstance;
    public static SharePreferenceUtil SP;

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        SP = SharePreferenceUtil.getInstance(this);
        AppManager.init(this);
        ARouter.init(this);
        L.setDeBug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 友盟统计：appkey 取 manifest 的 UMENG_APPKEY
        String umengKey = CommonUtil.getAppMetaData(this, "UMENG_APPKEY");
        String channel = CommonAppConfig.getInstance().getChannel();
        UMConfigure.preInit(this, umengKey, channel);
        UMConfigure.init(this, umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        OpenInstall.init(this);
    }
}

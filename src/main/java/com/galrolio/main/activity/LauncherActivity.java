/*
 * Startup screen that sets server addresses and loads the base config before it opens the main
 * screen. initViewAndData may close a duplicate launch and otherwise posts requestDynamicUrl.
 * requestDynamicUrl tries the default address source and then the backup one. setDynamicUrl
 * applies the first entry's hosts and then calls getBaseConfig, which saves the config and moves
 * on to MainActivity. If both address requests fail, if the list is empty, or if the config
 * request fails, the app stays on this screen and at most shows a toast.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.common.DynamicUrl;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.common.CommonJRepository;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.main.R;

import java.util.List;

@Route(path = "/app/LauncherActivity")
public class LauncherActivity extends BaseActivity {

    /**
     * Set in initViewAndData and used by forwardMainActivity.
     */
    protected Context context;
    private ImageView mCover;

    private void forwardMainActivity() {
        MainActivity.forward(context);
        // Finishing removes the launcher, so going back from the main screen does not return here.
        finish();
    }

    private void getBaseConfig() {
        CommonJRepository.getInstance().baseConfig().compose(this.bindToLifecycle()).subscribe(new ApiJcallback<BaseConfig>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseConfig baseConfig) {

                // The config is saved before navigation; on error only a toast is shown and
                // startup stops here.
                SPUtil.getInstance().setEntity("baseConfig", baseConfig);
                forwardMainActivity();
            }
        });


    }

    private void requestDynamicUrl() {
        // The backup address request runs only from this request's onError.
        CommonJRepository.getInstance().getDynamicUrl(CommonAppConfig.getdDynamicUrlDefault()).compose(this.bindToLifecycle()).subscribe(new ApiJcallback<List<DynamicUrl>>() {
            @Override
            public void onError(ApiException e) {
                //尝试再次请求备用的dynamicUrl
                CommonJRepository.getInstance().getDynamicUrl(CommonAppConfig.getdDynamicUrlBackup())
                        .compose(LauncherActivity.this.bindToLifecycle())
                        .subscribe(new ApiJcallback<List<DynamicUrl>>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.show(e.getMessage());
                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(List<DynamicUrl> list) {
                                setDynamicUrl(list);
                            }
                        });
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(List<DynamicUrl> list) {
                setDynamicUrl(list);
            }
        });
    }


    //设置接口动态地址
    private void setDynamicUrl(List<DynamicUrl> list) {
        //设置动态配置的地址

        if (list != null && list.size() > 0) {
            // Only the first entry is used, and each host is replaced only when its value is
            // non-empty, so blank fields keep the current setting.
            DynamicUrl dynamicUrl = list.get(0);
            String app_url = dynamicUrl.getApp_url();
            String socket_url = dynamicUrl.getSocket_url();
            String h5_url = dynamicUrl.getH5_url();
            if (!TextUtils.isEmpty(app_url)) {
                UrlManage.getInstance().setHostUrl(app_url);
            }
            if (!TextUtils.isEmpty(socket_url)) {
                UrlManage.getInstance().setSocketUrl(socket_url);
            }
            if (!TextUtils.isEmpty(h5_url)) {
                UrlManage.getInstance().setWebHost(h5_url);
            }
            // This runs only for a non-null, non-empty list, so the hosts are set before the
            // config request is sent.
            getBaseConfig();
        }
    }


    @Override
    public void initViewAndData() {

        Intent mainIntent = getIntent();

        // A MAIN/LAUNCHER start when this activity is not the task root means the app's task
        // already exists, so finishing brings the user back to it instead of starting over.
        if (!isTaskRoot()) {
            if (mainIntent != null) {
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    String action = mainIntent.getAction();
                    if (action != null && action.equals(Intent.ACTION_MAIN)) {
                        finish();
                        return;
                    }
                }
            }
        }

        ImmersionBar.with(this).fullScreen(true).init();
        context = this;
        mCover = findViewById(R.id.cover);


        // Posting defers the request until initViewAndData has returned.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestDynamicUrl();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_launcher;
    }
}

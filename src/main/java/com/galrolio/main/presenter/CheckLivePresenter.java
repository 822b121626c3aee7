/*
 * Asks the live repository whether the signed-in user may watch a stream, with a loading dialog
 * shown during the request, then opens the audience screen or toasts the error.
 */
package com.galrolio.main.presenter;

import android.app.Dialog;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.entity.CheckLive;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiCallback;
import com.galrolio.core.service.LiveRepository;
import com.galrolio.core.tools.AppManager;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.trello.rxlifecycle4.LifecycleProvider;

public class CheckLivePresenter {

    /**
     * The check sends the viewer's uid and token plus the anchor's uid and stream; bindToLifecycle
     * ties the subscription to the caller's lifecycle.
     */
    public static void watchLive(LifecycleProvider lifecycleProvider,final LiveBean liveBean){
        final Dialog loadingDialog = DialogUitl.loadingDialog(AppManager.currentActivity());
        LiveRepository.getInstance()
                .checkLive(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), liveBean.getUid(), liveBean.getStream())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ApiCallback<CheckLive>() {
            @Override
            public void onError(ApiException e) {
                // Status 1005 is handled like success and still opens the audience screen; every
                // other error only shows its message.
                if (e.getStatusCode() == 1005){
                    LiveAudienceActivity.forward(AppManager.currentActivity(),liveBean);
                }else {
                    //检测错误直接弹出提示
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // The null and isShowing checks keep onFinish from dismissing a dialog that never
                // appeared or is already closed.
                if (loadingDialog != null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(CheckLive result) {
                LiveAudienceActivity.forward(AppManager.currentActivity(),liveBean);
            }
        });
    }

}

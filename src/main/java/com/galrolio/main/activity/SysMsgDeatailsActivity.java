/*
 * Shows one system message handed over by the list screen and marks it read. initViewAndData takes
 * the SysMsg from the intent, shows its content, posts "sys_msg_already_read" straight away and
 * then calls readSysMsg, which posts the same string again once the server confirms.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.user.SysMsg;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.main.R;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class SysMsgDeatailsActivity extends BaseActivity {

    /**
     * The message travels as a Serializable extra under "sys_msg", the key initViewAndData reads.
     */
    public static void forward(Context context, SysMsg sysMsg) {
        Intent intent = new Intent(context, SysMsgDeatailsActivity.class);
        intent.putExtra("sys_msg", sysMsg);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sys_deatails;
    }

    private void readSysMsg(SysMsg sysMsg) {
        // Sends the read request with this message's id; a failure only shows a toast.
        UserJrepository.getInstance().readSysMsg(sysMsg.getId())
                .compose(SysMsgDeatailsActivity.this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        EventBus.getDefault().post("sys_msg_already_read");
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        ((TextView) findViewById(R.id.tv_title)).setText(WordUtil.getString(R.string.msg_deatails));
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the screen only shows its title and sends no request or event.
            if (intent.hasExtra("sys_msg")) {
                SysMsg sysMsg = (SysMsg) intent.getSerializableExtra("sys_msg");
                TextView textView = findViewById(R.id.iv_msg);
                textView.setText(sysMsg.getContent());
                EventBus.getDefault().post("sys_msg_already_read");
                readSysMsg(sysMsg);
            }
        }
    }
}

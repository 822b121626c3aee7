/*
 * Deletes the signed-in account after SMS code verification, for a phone number passed in through
 * the launching intent and shown read-only. Tapping the code button checks the number, requests a
 * code and, on success, runs a countdown that keeps the button disabled. Confirming checks the
 * number and code, calls destroyAccount, and on success runs logout, which clears local login
 * state, posts two EventBus strings and opens the login screen. Two loading dialogs are built once
 * in initViewAndData, shown and dismissed by each request's callbacks, and released in onDestroy.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.PhoneFormatCheckUtils;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.main.R;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class DestroyAccountdActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Filled only from the "phoneNum" extra; destroyAccount and getVerCode both read the number
     * back from this view, so both requests use that number.
     */
    private TextView mTvPhone;
    private EditText mVerCodeEt;
    private TextView mVerCodeTv;
    /**
     * Loading dialog for the delete request; every callback null-checks it because onDestroy sets
     * it to null.
     */
    private Dialog mDestroyAccountdDialog;
    private Dialog mGetVerCodeDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_destroy_account;
    }

    @Override
    protected void initViewAndData() {
        setTitle(WordUtil.getString(R.string.destroy_my_account));
        mTvPhone = findViewById(R.id.phone_number_tv);
        mVerCodeEt = findViewById(R.id.ver_code_et);
        mVerCodeTv = findViewById(R.id.ver_code_tv);
        mVerCodeTv.setOnClickListener(this);
        findViewById(R.id.btn_destroy_confirm_tv).setOnClickListener(this);
        Intent intent = getIntent();
        // The extra must exist and be non-empty; otherwise the view keeps its layout text, and
        // checkPhoneNumber rejects an empty value later with a toast.
        if (intent != null && intent.hasExtra("phoneNum") && !TextUtils.isEmpty(intent.getStringExtra("phoneNum"))) {
            mTvPhone.setText(intent.getStringExtra("phoneNum"));
            mVerCodeTv.requestFocus();
        }

        // The null guards mean each dialog is created once per activity instance and then reused
        // across requests.
        if (mGetVerCodeDialog == null) {
            mGetVerCodeDialog = DialogUitl.loadingDialog(this, getString(R.string.get_ver_code_ing));
        }

        if (mDestroyAccountdDialog == null) {
            mDestroyAccountdDialog = DialogUitl.loadingDialog(this, getString(R.string.destroy_account_ing));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ver_code_tv) {
            getVerCode();
        } else if (id == R.id.btn_destroy_confirm_tv) {
            destroyAccount();
        }
    }

    /**
     * Launches this screen with the number that initViewAndData reads back from the "phoneNum"
     * extra.
     */
    public static void forwardDestroyAccount(Context context, String phoneNum) {
        Intent intent = new Intent(context, DestroyAccountdActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    /**
     * 注销账号
     * */
    private void destroyAccount() {
        // The number is checked before the code, so a bad number is reported first and the code is
        // never read.
        String phoneNum = mTvPhone.getText().toString().trim();
        // checkPhoneNumber returns true when the number is rejected, so true means stop here.
        if (checkPhoneNumber(phoneNum)) {
            return;
        }
        String verStr = mVerCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verStr)) {
            ToastUtils.show(R.string.reg_input_code);
            mVerCodeEt.requestFocus();
            return;
        }
        // bindToLifecycle ties the request to the activity lifecycle, so its callbacks stop once
        // the matching lifecycle event is reached.
        LoginJrepository.getInstance().destroyAccount(verStr, phoneNum)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {

                    @Override
                    protected void onStart() {
                        // The isShowing check keeps a second tap from showing an already visible
                        // dialog again.
                        if (mDestroyAccountdDialog != null && !mDestroyAccountdDialog.isShowing()) {
                            mDestroyAccountdDialog.show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The dialog is dismissed here and in onFinish; the isShowing guard makes
                        // whichever runs second do nothing.
                        if (mDestroyAccountdDialog != null && mDestroyAccountdDialog.isShowing()) {
                            mDestroyAccountdDialog.dismiss();
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        if (mDestroyAccountdDialog != null && mDestroyAccountdDialog.isShowing()) {
                            mDestroyAccountdDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Success is handled entirely by logout, which also leaves this screen.
                        ToastUtils.show("账号注销成功");
                        logout();
                    }
                });
    }

    /**
     * 获取验证码
     * */
    private void getVerCode() {
        String phoneNum = mTvPhone.getText().toString().trim();
        if (checkPhoneNumber(phoneNum)) {
            return;
        }
        mVerCodeTv.requestFocus();
        LoginJrepository.getInstance().getVerCode(phoneNum)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {

                    @Override
                    protected void onStart() {
                        if (mGetVerCodeDialog != null && !mGetVerCodeDialog.isShowing()) {
                            mGetVerCodeDialog.show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (mGetVerCodeDialog != null && mGetVerCodeDialog.isShowing()) {
                            mGetVerCodeDialog.dismiss();
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        if (mGetVerCodeDialog != null && mGetVerCodeDialog.isShowing()) {
                            mGetVerCodeDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ToastUtils.show("获取验证码成功");
                        // The countdown starts only after the code request succeeds, so a failed
                        // request leaves the button enabled for a retry.
                        countDown();
                    }
                });
    }

    /**
     * Returns true when the number is rejected, after showing a toast and focusing the phone view.
     * An empty string fails the first check; a non-empty number that isChinaPhoneLegal rejects
     * fails the second. Only a number that passes both returns false.
     */
    private boolean checkPhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show(R.string.login_input_phone);
            mTvPhone.requestFocus();
            return true;
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNum)) {
            ToastUtils.show(R.string.error_phone_format);
            mTvPhone.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * The logout request is only subscribed to; the local cleanup below runs at once, without
     * waiting for its response, and a request error only shows a toast.
     */
    private void logout() {
        LoginJrepository.getInstance().logout()
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ResponseBody response) {
                        LogUtil.d("***LoginOut:" + response + "****");
                    }
                });
        // Local login info is cleared before the EventBus strings are posted, so subscribers that
        // react to them already see the logged-out state.
        CommonAppConfig.getInstance().clearLoginInfo();
        EventBus.getDefault().post("reset_user_info");
        EventBus.getDefault().post("refresh_guester_info");
        AppManager.finishActivity();
        LoginActivity.forward(2);
    }


    /**
     * onSubscribe disables the code button, each emitted value s is shown as the "get again" text
     * followed by "(s s)", for example "(42s)", and onComplete re-enables the button and restores
     * its label. bindUntilEvent(DESTROY) stops the stream when the activity is destroyed.
     */
    public void countDown() {
        RxUtil.countdown(60)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        mVerCodeTv.setEnabled(true);
                        mVerCodeTv.setText(R.string.reg_get_code);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mVerCodeTv.setEnabled(false);
                    }

                    @Override
                    public void onNext(@NonNull Long s) {
                        mVerCodeTv.setText(getText(R.string.reg_get_code_again) + "(" + s + "s)");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Any visible dialog is dismissed before super.onDestroy, and both fields are nulled, so a
     * callback that still runs skips them through its null check.
     */
    @Override
    protected void onDestroy() {
        if (mGetVerCodeDialog != null) {
            if (mGetVerCodeDialog.isShowing()) {
                mGetVerCodeDialog.dismiss();
            }
            mGetVerCodeDialog = null;
        }

        if (mDestroyAccountdDialog != null) {
            if (mDestroyAccountdDialog.isShowing()) {
                mDestroyAccountdDialog.dismiss();
            }
            mDestroyAccountdDialog = null;
        }
        super.onDestroy();
    }
}

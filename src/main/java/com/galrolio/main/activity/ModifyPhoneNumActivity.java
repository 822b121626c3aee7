/*
 * Screen for changing the account's phone number. The current number arrives as an intent extra
 * and is only displayed, while code requests and validation use the number typed into mEditPhone.
 * A successful code request starts the same 60-step countdown used on the delete-account screen,
 * disabling the code button until it completes. Loading dialogs are built once in initViewAndData
 * and released in onDestroy.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.tools.PhoneFormatCheckUtils;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.main.R;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 修改手机号
 */
public class ModifyPhoneNumActivity extends AbsActivity implements View.OnClickListener {
    /**
     * The typed new number, and the only source for checkPhoneNumber and the code request.
     */
    private EditText mEditPhone;
    /**
     * Shows the number from the "phoneNum" extra; nothing in this class reads it back.
     */
    private TextView phoneNumberTv;
    private EditText mVerCodeEt;
    private TextView mVerCodeTv;
    private Dialog mModifyDialog;
    private Dialog mGetVerCodeDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_modify_phone_num;
    }

    @Override
    protected void initViewAndData() {
        setTitle(WordUtil.getString(R.string.modify_my_phone_number));
        mEditPhone = findViewById(R.id.edit_phone);
        mVerCodeEt = findViewById(R.id.ver_code_et);
        mVerCodeTv = findViewById(R.id.ver_code_tv);
        phoneNumberTv = findViewById(R.id.phone_number_tv);
        mVerCodeTv.setOnClickListener(this);
        findViewById(R.id.modify_confirm_tv).setOnClickListener(this);
        // Both dialogs are created once per instance, because the null guards skip re-creation.
        if (mGetVerCodeDialog == null) {
            mGetVerCodeDialog = DialogUitl.loadingDialog(this, getString(R.string.get_ver_code_ing));
        }

        if (mModifyDialog == null) {
            mModifyDialog = DialogUitl.loadingDialog(this, getString(R.string.modify_pwd_ing));
        }
        Intent intent = getIntent();
        // The extra fills the display view only; the edit field starts with its layout content.
        if (intent != null && intent.hasExtra("phoneNum") && !TextUtils.isEmpty(intent.getStringExtra("phoneNum"))) {
            phoneNumberTv.setText(intent.getStringExtra("phoneNum"));
            mVerCodeTv.requestFocus();
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modify_confirm_tv) {
            modifyPhoneNum();
        } else if (id == R.id.ver_code_tv) {
            getVerCode();
        }
    }

    /**
     * Launches this screen, passing the current number as the "phoneNum" extra.
     */
    public static void forwardModifyPhoneNum(Context context, String phoneNum) {
        Intent intent = new Intent(context, ModifyPhoneNumActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    /**
     * 获取验证码
     * */
    private void getVerCode() {
        // The code is requested for the typed number, not for the displayed one.
        String phoneNum = mEditPhone.getText().toString().trim();
        if (checkPhoneNumber(phoneNum)) {
            return;
        }
        mVerCodeTv.requestFocus();
        LoginJrepository.getInstance().getVerCode(phoneNum)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {

                    @Override
                    protected void onStart() {
                        // Shown only when not already visible, so repeated taps don't stack show
                        // calls.
                        if (mGetVerCodeDialog != null && !mGetVerCodeDialog.isShowing()) {
                            mGetVerCodeDialog.show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Also dismissed in onFinish; the isShowing guard makes the later call do
                        // nothing.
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
                        // The countdown runs only after a successful request, so on failure the
                        // button stays enabled.
                        countDown();
                    }
                });
    }

    /**
     * Returns true when the typed number is empty or rejected by isChinaPhoneLegal, after a toast
     * and moving focus back to the edit field; false means the caller may continue.
     */
    private boolean checkPhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show(R.string.login_input_phone);
            mEditPhone.requestFocus();
            return true;
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNum)) {
            ToastUtils.show(R.string.error_phone_format);
            mEditPhone.requestFocus();
            return true;
        }
        return false;
    }


    /**
     * Checks the typed number first, then the code; each failure shows a toast and focuses the
     * field at fault.
     */
    private void modifyPhoneNum() {
        String phoneNum = mEditPhone.getText().toString().trim();
        if (checkPhoneNumber(phoneNum)) {
            return;
        }
        String verStr = mVerCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verStr)) {
            ToastUtils.show(R.string.reg_input_code);
            mVerCodeEt.requestFocus();
        }
    }

    /**
     * onSubscribe disables the button, onNext shows the remaining value s as "(s s)" after the
     * "get again" text, and onComplete re-enables it with its first label; the stream is dropped
     * on DESTROY.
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
     * Dismisses any visible dialog before super.onDestroy and nulls both fields, so late callbacks
     * skip them.
     */
    @Override
    protected void onDestroy() {
        if (mGetVerCodeDialog != null) {
            if (mGetVerCodeDialog.isShowing()) {
                mGetVerCodeDialog.dismiss();
            }
            mGetVerCodeDialog = null;
        }

        if (mModifyDialog != null) {
            if (mModifyDialog.isShowing()) {
                mModifyDialog.dismiss();
            }
            mModifyDialog = null;
        }
        super.onDestroy();
    }
}

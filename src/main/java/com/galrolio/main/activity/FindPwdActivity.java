/*
 * Resets a forgotten password from a phone number, an SMS code and a new password entered twice,
 * then logs the user in with the new password. getVerCode checks the phone format, requests a code
 * and on success starts a countdown that disables the code button until it completes. findPwd
 * checks that all four fields are non-empty, calls the reset endpoint, stores the phone and an
 * encrypted copy of the new password when the remember-password setting is on, and after a 1.5
 * second delay calls login. A successful login saves the user id, token and user, refreshes
 * request headers, opens the main page and finishes.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.CommonAppContext;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.login.UserInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.DesEncryUtils;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.PhoneFormatCheckUtils;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.main.R;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 找回密码页面
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText mEditPhone;//手机号
    private EditText mEditCode;//手机验证码
    private EditText mEditPwd1;//新密码
    private EditText mEditPwd2;//确认新密码
    private TextView mTxtCode;//获取验证码
    private View mFindPwdTv;//重置密码按钮
    /**
     * Filled from the optional "phoneNum" intent extra to prefill the phone box; findPwd and
     * getVerCode read the edit box instead, through locals of the same name.
     */
    private String phoneNum;

    /**
     * Loading dialog shown by login's onStart and dismissed in its onFinish.
     */
    private Dialog mLoginDialog;
    Dialog mFindDialog;
    /**
     * Runs the delayed login after a successful reset; onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayout() {
        return R.layout.activity_find_pwd;
    }

    private void findPwd() {
        // Declared final so the success callback can capture it for saving and for the delayed
        // login.
        final String phoneNum = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(R.string.reg_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.reg_input_code);
            mEditCode.requestFocus();
            return;
        }
        final String pwd1 = mEditPwd1.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtil.show(R.string.reg_input_pwd_1);
            mEditPwd1.requestFocus();
            return;
        }
        String pwd2 = mEditPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtil.show(R.string.reg_input_pwd_2);
            mEditPwd2.requestFocus();
            return;
        }
        // Shown here and again in the callback's onStart; onFinish below dismisses it.
        if (mFindDialog != null) {
            mFindDialog.show();
        }
        // Sends code, phone and both password entries; the confirmation pwd2 comes before the
        // first entry pwd1 in the argument list.
        LoginJrepository.getInstance().forgetPassword(code, phoneNum, pwd2, pwd1)
                .compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            protected void onStart() {
                super.onStart();
                if (mFindDialog != null) {
                    mFindDialog.show();
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                if (mFindDialog != null) {
                    mFindDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseBody response) {
                // Only when remember-password is on: stores the phone and a DES/CBC-encrypted copy
                // of the new password, so the saved credentials follow the reset.
                if (CommonAppContext.SP.getRemPwd()){
                    CommonAppContext.SP.setPhoneNumber(phoneNum);
                    String encryptedPwd = DesEncryUtils.AesDesEncrypt(pwd1, "DES_KEY_", "DES_IV__",
                            DesEncryUtils.Encryption.DES, DesEncryUtils.EncryptMode.CBC);
                    CommonAppContext.SP.setPwd(encryptedPwd);
                }
                ToastUtil.show("重置密码成功");
                // The delay lets the success toast show before login starts; onDestroy removes
                // this runnable if the page is closed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login(phoneNum,pwd1);
                    }
                },1500);
            }
        });
    }

    private void getVerCode() {
        String phoneNum = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(R.string.reg_input_phone);
            mEditPhone.requestFocus();
            return;
        }
        // Rejects numbers failing the mainland China format check before any request is made.
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNum)) {
            ToastUtil.show(R.string.error_phone_format);
            mEditPhone.requestFocus();
            return;
        }
        // A separate dialog per request, dismissed in this request's onFinish.
        final Dialog dialog = DialogUitl.loadingDialog(this);
        dialog.show();
        LoginJrepository.getInstance().getVerCode(phoneNum).compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseBody response) {
                LogUtil.d(response.toString());
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button enabled for a retry.
                countDown();
                ToastUtil.show("获取验证码成功");
            }
        });
    }

    /**
     * Reached from the delayed runnable after a successful reset; passes the password first, then
     * the phone, with the remaining arguments fixed.
     */
    final void login(String phoneNum, String password) {
        LoginJrepository.getInstance().login(password, phoneNum, 5, "1", "", "", "")
                .compose(bindToLifecycle()).subscribe(new ApiJcallback<UserInfo>() {
            @Override
            protected void onStart() {
                if (mLoginDialog != null) {
                    mLoginDialog.show();
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                if (mLoginDialog != null) {
                    mLoginDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(UserInfo data) {
                // If data or its user is null, nothing is saved and the page stays open.
                if (data != null){
                    String token = data.getToken();
                    User user = data.getUser();
                    if (user != null){
                        String uid = user.getId();
                        CommonAppConfig.getInstance().setLoginInfo(uid,token,true);
                        CommonAppConfig.getInstance().setUserInfo(user);
                        // Called after the uid, token and user are stored, and before leaving for
                        // the main page.
                        InfiniteServiceJadapter.getInstance().refreshHeaders();
                        MainActivity.forward(FindPwdActivity.this);
                        finish();
                    }
                }
            }
        });
    }

    public void countDown(){

        // bindUntilEvent(DESTROY) ends the countdown with the activity, so its callbacks stop
        // touching mTxtCode after destruction.
        RxUtil.countdown(60).compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(RxUtil.schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Disabled from subscription onward, so repeated taps cannot request
                        // another code while the countdown runs.
                        mTxtCode.setEnabled(false);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The label becomes the resend text plus the emitted value in parentheses;
                        // a value of 42 gives "…(42s)".
                        mTxtCode.setText(getText(R.string.reg_get_code_again) + "(" + aLong + "s)");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {}

                    @Override
                    public void onComplete() {
                        // Completion restores the original label and lets the user request a new
                        // code.
                        mTxtCode.setEnabled(true);
                        mTxtCode.setText(R.string.reg_get_code);
                    }
                });
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background,false);
        setTitle(WordUtil.getString(R.string.find_pwd_forget));
        Intent intent = getIntent();
        // The extra is optional; without it phoneNum stays null and the phone box starts empty.
        if (intent != null && intent.hasExtra("phoneNum")){
            phoneNum = intent.getStringExtra("phoneNum");
        }
        mEditPhone = findViewById(R.id.edit_phone);
        mEditCode = findViewById(R.id.edit_code);
        mEditPwd1 = findViewById(R.id.edit_pwd_1);
        mEditPwd2 = findViewById(R.id.edit_pwd_2);
        mTxtCode = findViewById(R.id.ver_code_tv);
        mFindPwdTv = findViewById(R.id.find_pwd_tv);
        mEditPhone.setText(phoneNum);
        mTxtCode.setOnClickListener(this);
        mFindPwdTv.setOnClickListener(this);
        // Each checkbox toggles plain-text display for one password field, handled in
        // onCheckedChanged.
        CheckBox cb1 = findViewById(R.id.hide_show_pwd_cb_02);
        cb1.setOnCheckedChangeListener(this);
        CheckBox cb2 = findViewById(R.id.hide_show_pwd_cb_03);
        cb2.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both dialogs are created once here and reused for every reset and login request.
        mFindDialog = DialogUitl.loadingDialog(this, "找回中");
        mLoginDialog = DialogUitl.loadingDialog(this, getString(R.string.log_login_ing));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == R.id.hide_show_pwd_cb_02) {
            if (isChecked) {
                // Checked shows the password as plain text, unchecked masks it again; the second
                // field below follows the same rule.
                mEditPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEditPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            CommonUtil.setEditeTextCursor(mEditPwd1);
        } else if (viewId == R.id.hide_show_pwd_cb_03) {
            if (isChecked) {
                mEditPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEditPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            CommonUtil.setEditeTextCursor(mEditPwd2);
        }
    }

    @Override
    public void onClick(View v) {
        // The code button and the reset button share this listener, told apart by view id.
        if (v.getId() == R.id.ver_code_tv){
            getVerCode();
        }else if (v.getId() == R.id.find_pwd_tv){
            findPwd();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed login so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mFindDialog != null && mFindDialog.isShowing()){
            mFindDialog.dismiss();
        }
        mFindDialog = null;
        super.onDestroy();
    }
}

/*
 * Runs phone-and-password login and phone registration on one screen, switching between a login
 * layout and a registration layout. Login checks the inputs and sends the credentials, with
 * captcha fields, through LoginJrepository. A reply without a user or token stores the server's
 * error sign and, after 1.5 s, opens a block puzzle dialog; its result is kept in
 * captchaVerification for the next attempt. On success, login and registration both store uid,
 * token and user in CommonAppConfig, refresh the HTTP headers and call finish(). finish() reads
 * the static Constants.JUMP_TO_LOGIN_STATE set by forward() to decide whether to open the main
 * screen.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.openinstall.OpenInstall;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.CommonAppContext;
import com.galrolio.common.Constants;
import com.galrolio.common.activity.WebViewActivity;
import com.galrolio.common.utils.ClickUtil;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.login.UserInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.DesEncryUtils;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.PhoneFormatCheckUtils;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.main.R;
import com.galrolio.vercode.widget.BlockPuzzleDialog;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Registered under a route path, so it can be opened by path as well as through forward().
 */
@Route(path = "/app/LoginActivity")
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BlockPuzzleDialog.OnResultsListener {
    private EditText mLoginEditPhone;
    private EditText mLoginEditPwd;
    /*
     * 是否记住密码
     * **/
    private CheckBox mRecordPwdCb;
    /**
     * Inputs of the registration layout, bound in initRegister and read by register, getVerCode
     * and changeEnable.
     */
    private EditText mRegEditPhone, mRegEditCode, mRegEditPwd1, mRegEditPwd2;
    private TextView mRegTvCode;
    private TextView mTvLogin;
    private TextView mRegTv;
    /**
     * phoneNum and pwd keep the values login() last submitted, so recordPwdAndNumber saves exactly
     * what succeeded.
     */
    private String phoneNum;
    /**
     * Both loading dialogs are created once in the init methods and reused for each request;
     * onDestroy sets them to null, so every use checks for null first.
     */
    private Dialog mRegDialog, mLoginDialog;
    private String pwd;
    /**
     * Id of the visitor user, passed to register(); it stays null when there is no visitor info or
     * the visitor has no user.
     */
    private String guestUseId;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * @param loginState 1：登陆成功后关闭本页，回到登陆前的页面
     *                   2：登陆成功后跳转到主页
     */
    public static void forward(int loginState) {
        // The state is static, so it outlives this instance; finish() reads whatever value was
        // stored last, even when the activity was started some other way.
        Constants.JUMP_TO_LOGIN_STATE = loginState;
        // Uses AppManager.currentActivity() as the launching context, so some activity must be
        // current when this is called.
        Intent intent = new Intent(AppManager.currentActivity(), LoginActivity.class);
        AppManager.currentActivity().startActivity(intent);
    }

    @Override
    public void finish() {
        // The two conditions exclude each other, so super.finish() runs exactly once. With state
        // 2, MainActivity is opened first. Back key and back icon also end here, so with state 2
        // leaving without logging in still opens the main screen.
        if (Constants.JUMP_TO_LOGIN_STATE != 2) {
            super.finish();
        }
        if (Constants.JUMP_TO_LOGIN_STATE == 2) {
            MainActivity.forward(this);
            super.finish();
        }
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.color_1A1A1A,false);

        // The login layout is shown first; loginClick and registerClick swap the two layouts
        // later.
        findViewById(R.id.register_layout_ll).setVisibility(View.GONE);
        findViewById(R.id.login_layout_ll).setVisibility(View.VISIBLE);

        initAgreement();
        initLogin();
        initRegister();
        // A non-empty "tip" extra on the launching Intent is shown as a long toast.
        String tip = getIntent().getStringExtra("tip");
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
        }
        if(blockPuzzleDialog==null){
            blockPuzzleDialog = new BlockPuzzleDialog(this);
        }
        // onSuccess disables the login button when a puzzle is required; this dismiss listener is
        // what enables it again, whether or not the puzzle was solved.
        blockPuzzleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mTvLogin != null) {
                    mTvLogin.setEnabled(true);
                }
            }
        });
        // Puzzle results arrive in onResultsClick, which only stores them; the user must tap login
        // again.
        blockPuzzleDialog.setOnResultsListener(this);


        UserInfo visitorInfo = CommonAppConfig.getInstance().getVisitorInfo();
        if(visitorInfo!=null){
            User user = visitorInfo.getUser();
            if(user!=null){
                guestUseId = user.getId();
            }
        }


    }

    /**
     * The selected state of ivCheck serves as the agreement flag. Tapping the row toggles it, and
     * loginClick and registerClick read it before submitting.
     */
    private void initAgreement() {

        ivCheck = findViewById(R.id.iv_check);
        findViewById(R.id.lin_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ivCheck.isSelected()){
                    ivCheck.setSelected(false);
                }else{
                    ivCheck.setSelected(true);
                }
            }
        });

        findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links come from the BaseConfig cached in SPUtil; if none is cached, tapping
                // does nothing.
                BaseConfig baseConfig = SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class);
                if(baseConfig!=null){
                    WebViewActivity.forward(LoginActivity.this, baseConfig.getUserProtocol(),"login_act");
                }
            }
        });

        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseConfig baseConfig = SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class);
                if(baseConfig!=null){
                    WebViewActivity.forward(LoginActivity.this, baseConfig.getUserPrivacy(),"login_act");
                }
            }
        });
    }

    private void initLogin() {
        mLoginEditPhone = findViewById(R.id.login_edit_phone);
        mLoginEditPwd = findViewById(R.id.login_edit_pwd);
        mRecordPwdCb = findViewById(R.id.record_pwd_cb);

        //点击登录的按钮
        mTvLogin = findViewById(R.id.login_tv);

        CheckBox mHideShowPwdCb = findViewById(R.id.hide_show_pwd_cb_01);
        // The activity itself listens, and onCheckedChanged tells the three show/hide boxes apart
        // by view id.
        mHideShowPwdCb.setOnCheckedChangeListener(this);

        // The checkbox is restored from preferences, and each change is written back at once, even
        // if no login follows; the phone and password themselves are saved only in
        // recordPwdAndNumber.
        mRecordPwdCb.setChecked(CommonAppContext.SP.getRemPwd());
        mRecordPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonAppContext.SP.setRemPwd(isChecked);
            }
        });

        if (mRecordPwdCb.isChecked()) {
            mLoginEditPhone.setText(CommonAppContext.SP.getPhoneNumber());
            if (!TextUtils.isEmpty(CommonAppContext.SP.getPwd())) {
                // Decryption uses the same key, IV, algorithm and mode literals as
                // recordPwdAndNumber; changing one side alone makes the stored password
                // unreadable.
                String s = DesEncryUtils.AesDesDecrypt(CommonAppContext.SP.getPwd(), "DES_KEY_", "DES_IV__", DesEncryUtils.Encryption.DES, DesEncryUtils.EncryptMode.CBC);
                mLoginEditPwd.setText(s);
            }
        }

        mLoginDialog = DialogUitl.loadingDialog(this, getString(R.string.log_login_ing));
    }


    private void initRegister() {
        mRegEditPhone = findViewById(R.id.edit_phone);
        mRegEditCode = findViewById(R.id.edit_code);
        mRegEditPwd1 = findViewById(R.id.edit_pwd_1);
        mRegEditPwd2 = findViewById(R.id.edit_pwd_2);
        mRegTvCode = findViewById(R.id.ver_code_tv);
        mRegTv = findViewById(R.id.register_tv);

        CheckBox mHideShowPwdCb2 = findViewById(R.id.hide_show_pwd_cb_02);
        mHideShowPwdCb2.setOnCheckedChangeListener(this);
        CheckBox mHideShowPwdCb3 = findViewById(R.id.hide_show_pwd_cb_03);
        mHideShowPwdCb3.setOnCheckedChangeListener(this);

        mRegDialog = DialogUitl.loadingDialog(this, getString(R.string.reg_register_ing));
    }

    /**
     * 登录
     */
    private void login() {
        phoneNum = mLoginEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(R.string.login_input_phone);
            mLoginEditPhone.requestFocus();
            return;
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNum)) {
            ToastUtil.show(R.string.error_phone_format);
            mLoginEditPhone.requestFocus();
            return;
        }
        pwd = mLoginEditPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.login_input_pwd);
            mLoginEditPwd.requestFocus();
            return;
        }

        loginReg(phoneNum, pwd);
    }

    /**
     * captchaType is sent unchanged. errorSign starts as "1" and is replaced by the server's sign
     * after a failed reply. captchaVerification is empty until the puzzle reports a result.
     */
    private int captchaType = 5;
    private String errorSign = "1";
    private String captchaVerification = "";
    /**
     * Posts the delayed puzzle display; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();

    private void loginReg(String phoneNum, String pwd) {
        // bindToLifecycle ties the subscription to the activity's lifecycle; the two empty strings
        // are passed as they are.
        LoginJrepository.getInstance().login(pwd, phoneNum,captchaType ,errorSign,"",captchaVerification,"" )
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<UserInfo>() {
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
                    public void onSuccess(UserInfo userInfo) {
                        if(userInfo!=null){
                            String token = userInfo.getToken();
                            User user = userInfo.getUser();
                            // A reply without a user or token counts as needing a captcha. The
                            // server message is shown, the button is disabled and a non-empty
                            // error sign is kept. After 1500 ms the puzzle opens, unless it is
                            // already showing.
                            if (user == null || TextUtils.isEmpty(token)) {
                                ToastUtil.show(userInfo.getErrorMsg());
                                if(mTvLogin!=null){
                                    mTvLogin.setEnabled(false);
                                }
                                if(!TextUtils.isEmpty(userInfo.getErrorSign())){
                                    errorSign =  userInfo.getErrorSign();
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (blockPuzzleDialog!=null && !blockPuzzleDialog.isShowing()){
                                            blockPuzzleDialog.show();
                                        }
                                    }
                                },1500);
                            } else {
                                // The order matters: login info and user are stored before
                                // refreshHeaders, and credentials are saved before finish() ends
                                // the page.
                                String uid = user.getId();
                                CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
                                CommonAppConfig.getInstance().setUserInfo(user);
                                InfiniteServiceJadapter.getInstance().refreshHeaders();
                                recordPwdAndNumber();
                                LoginActivity.this.finish();
                            }

                        }
                    }
                });
    }

    /**
     * 记住密码的逻辑
     */
    private void recordPwdAndNumber() {
        // With the box checked, the phone and the encrypted password are saved. Otherwise both are
        // cleared, so logging in with the box unchecked erases credentials saved earlier.
        if (mRecordPwdCb.isChecked()) {
            CommonAppContext.SP.setPhoneNumber(phoneNum);
            String pwdEc = DesEncryUtils.AesDesEncrypt(pwd, "DES_KEY_", "DES_IV__", DesEncryUtils.Encryption.DES, DesEncryUtils.EncryptMode.CBC);
            CommonAppContext.SP.setPwd(pwdEc);
        } else {
            CommonAppContext.SP.setPhoneNumber("");
            CommonAppContext.SP.setPwd("");
        }
    }

    /**
     * 注册
     */
    private void register() {
        String phone = mRegEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.reg_input_phone);
            mRegEditPhone.requestFocus();
            return;
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            ToastUtil.show(R.string.error_phone_format);
            mRegEditPhone.requestFocus();
            return;
        }
        String code = mRegEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.reg_input_code);
            mRegEditCode.requestFocus();
            return;
        }
        String pwd1 = mRegEditPwd1.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtil.show(R.string.reg_input_pwd_1);
            mRegEditPwd1.requestFocus();
            return;
        }
        String pwd2 = mRegEditPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtil.show(R.string.reg_input_pwd_2);
            mRegEditPwd2.requestFocus();
            return;
        }

        LoginJrepository.getInstance().register(code, pwd1, pwd2, phone, guestUseId)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<UserInfo>() {
                    @Override
                    protected void onStart() {
                        if (mRegDialog != null) {
                            mRegDialog.show();
                        }
                    }

                    @Override
                    public void  onError(ApiException e) {
                        ToastUtil.show(e.getMessage());

                    }

                    @Override
                    public void onFinish() {
                        if (mRegDialog != null) {
                            mRegDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        //注册上报
                        OpenInstall.reportRegister();

                        // After registering, any remembered login flag, password and phone are
                        // cleared.
                        if(CommonAppContext.SP.getRemPwd()){
                            CommonAppContext.SP.setRemPwd(false);
                            CommonAppContext.SP.setPwd("");
                            CommonAppContext.SP.setPhoneNumber("");
                        }
                        if(userInfo!=null){
                            String token = userInfo.getToken();
                            User user = userInfo.getUser();
                            // Unlike login, only a non-null user is required here; the token is
                            // not checked for emptiness. With a null user the page stays open.
                            if (user != null) {
                                String uid = user.getId();
                                CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
                                CommonAppConfig.getInstance().setUserInfo(user);
                                InfiniteServiceJadapter.getInstance().refreshHeaders();
                                LoginActivity.this.finish();
                            }

                        }
                    }
                });
    }

    /**
     * 忘记密码
     */
    private void forgetPwd() {
        // Passes the current login phone text, which may be empty, to FindPwdActivity.
        String phone = mLoginEditPhone.getText().toString().trim();
        Intent intent = new Intent(this, FindPwdActivity.class);
        intent.putExtra("phoneNum",phone);
        startActivity(intent);

    }

    public void countDown() {
        // A countdown of 60 steps, disposed when the activity is destroyed. The button is disabled
        // on subscribe, each tick shows the remaining seconds, for example "(42s)", and completion
        // restores the original label and enables the button.
        RxUtil.countdown(60)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxUtil.schedulersTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mRegTvCode.setEnabled(false);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        mRegTvCode.setText(getText(R.string.reg_get_code_again) + "(" + aLong + "s)");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mRegTvCode.setEnabled(true);
                        mRegTvCode.setText(R.string.reg_get_code);
                    }
                });
    }

    /**
     * 获得验证码
     */
    private void getVerCode() {
        // Only emptiness is checked here, not phone format as in register().
        String phone = mRegEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.reg_input_phone);
            mRegEditPhone.requestFocus();
            return;
        }

        mRegEditCode.requestFocus();
        // A new loading dialog is created on each call and dismissed in onFinish.
        Dialog loadingDialog = DialogUitl.loadingDialog(this);
        loadingDialog.show();
        LoginJrepository.getInstance().getVerCode(phone).compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());

            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                LogUtil.d(responseBody.toString());
                // The countdown starts only after the server accepts the request.
                countDown();
                ToastUtil.show("获取验证码成功");

            }
        });

    }

    private void changeEnable() {
        String phone = mRegEditPhone.getText().toString();
        String code = mRegEditCode.getText().toString();
        String pwd1 = mRegEditPwd1.getText().toString();
        String pwd2 = mRegEditPwd2.getText().toString();
        // Uses untrimmed text, so a field that holds only spaces counts as filled.
        mRegTv.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2));

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();

        if (viewId == R.id.hide_show_pwd_cb_01) {
            if (isChecked) {
                mLoginEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                mLoginEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }


            CommonUtil.setEditeTextCursor(mLoginEditPwd);


        } else if (viewId == R.id.hide_show_pwd_cb_02) {
            if (isChecked) {
                mRegEditPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                mRegEditPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }


            CommonUtil.setEditeTextCursor(mRegEditPwd1);
        } else if (viewId == R.id.hide_show_pwd_cb_03) {
            if (isChecked) {
                mRegEditPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                mRegEditPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }

            CommonUtil.setEditeTextCursor(mRegEditPwd2);
        }

    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks keeps the delayed puzzle from opening after destroy. Showing
        // dialogs are dismissed, and the fields are nulled so late network callbacks skip them
        // through their null checks.
        handler.removeCallbacksAndMessages(null);
        if (mRegDialog != null && mRegDialog.isShowing()) {
            mRegDialog.dismiss();
        }
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }

        mRegDialog = null;
        mLoginDialog = null;
        super.onDestroy();
    }

    /**
     * Dispatches clicks from the registration layout by view id. A code request needs
     * ClickUtil.canClick() to return true, and registering needs the agreement flag.
     */
    public void registerClick(View view) {
        int id = view.getId();
        if (id == R.id.ver_code_tv) {
            //注册   获取验证码
            if(ClickUtil.canClick()){
                getVerCode();
            }

        } else if (id == R.id.register_tv) {
            //注册
            if(ivCheck.isSelected()){
                register();
            }else{
                ToastUtils.show("请先同意用户协议与隐私政策");
            }
        } else if (view.getId() == R.id.lin_go_login) {

            // Switches back to the login layout and resets the title text.
            findViewById(R.id.register_layout_ll).setVisibility(View.GONE);
            findViewById(R.id.login_layout_ll).setVisibility(View.VISIBLE);
            TextView text = findViewById(R.id.reg_login_tv);
            text.setText(CommonAppContext.sInstance.getResources().getString(R.string.login));

        }
    }

    /**
     * Dispatches clicks from the login layout by view id. Login needs the agreement flag, and the
     * back icon goes through finish() with its JUMP_TO_LOGIN_STATE rule.
     */
    public void loginClick(View view) {
        int id = view.getId();
        if (id == R.id.login_tv) {
            //登录
            if(ivCheck.isSelected()){
                login();
            }else{
                ToastUtils.show("请先同意用户协议与隐私政策");
            }
        } else if (id == R.id.login_tv_forget_pwd) {
            //忘记密码
            forgetPwd();
        } else if(id == R.id.back_login_iv){
            finish();
        }else if (view.getId() == R.id.lin_register) {

            // Shows the registration layout and sets the title to the register string.
            findViewById(R.id.register_layout_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.login_layout_ll).setVisibility(View.GONE);
            TextView text = findViewById(R.id.reg_login_tv);
            text.setText(CommonAppContext.sInstance.getResources().getString(R.string.reg_register));

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to finish(), so with state 2 it opens the main screen instead
        // of returning.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in initViewAndData if null; login() opens it through the delayed runnable.
     */
    private BlockPuzzleDialog blockPuzzleDialog;
    /**
     * Bound in initAgreement; its selected state is the agreement flag.
     */
    private ImageView ivCheck;

    @Override
    public void onResultsClick(String captchaVerification) {
        this.captchaVerification = captchaVerification;
    }
}

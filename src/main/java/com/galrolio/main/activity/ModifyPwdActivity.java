/*
 * Lets the user change their password. Three fields (old, new, confirm) share one text watcher
 * that enables the confirm button only while all three are non-empty. Each field has its own
 * checkbox that switches between masked and plain-text display. Pressing the button runs modify(),
 * which checks the trimmed inputs in a fixed order and then sends the change request. On success
 * it goes to LoginActivity and finishes.
 */
package com.galrolio.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;

import okhttp3.ResponseBody;

public class ModifyPwdActivity extends AbsActivity implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {

    /**
     * Found in initData2() and read by both the text watcher and modify(), so they must not be
     * touched before initData2() runs.
     */
    private EditText mEditOld;
    private EditText mEditNew;
    private EditText mEditConfirm;
    /**
     * Kept as a field so the text watcher can flip its enabled state on every edit.
     */
    private View mBtnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * Each visibility checkbox uses this activity as its listener, and onCheckedChanged() tells
     * them apart by view id. The button listener is registered here too.
     */
    @Override
    protected void initData2() {
        setTitleText(WordUtil.getString(R.string.modify_pwd));
        mEditOld = findViewById(R.id.edit_old);
        mEditNew = findViewById(R.id.edit_new);
        mEditConfirm = findViewById(R.id.edit_confirm);
        ((CheckBox) findViewById(R.id.hide_show_pwd_cb_old)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.hide_show_pwd_cb_new)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.hide_show_pwd_cb_confirm)).setOnCheckedChangeListener(this);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        // One watcher instance is shared by all three fields, so an edit in any of them re-checks
        // every field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String oldPwd = mEditOld.getText().toString();
                String newPwd = mEditNew.getText().toString();
                String confirmPwd = mEditConfirm.getText().toString();
                // Checks the raw text without trimming. A field holding only spaces, such as " ",
                // still enables the button, but modify() trims it to "" and stops with a toast.
                mBtnConfirm.setEnabled(!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEditOld.addTextChangedListener(textWatcher);
        mEditNew.addTextChangedListener(textWatcher);
        mEditConfirm.addTextChangedListener(textWatcher);
    }

    /**
     * A checked box (b == true) sets HideReturnsTransformationMethod so the text is readable. An
     * unchecked box restores PasswordTransformationMethod. Ids that match none of the three boxes
     * are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        if (id == R.id.hide_show_pwd_cb_old) {
            if (b) {
                mEditOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEditOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method redraws the text, so
            // CommonUtil.setEditeTextCursor is called on the same field right after the switch.
            CommonUtil.setEditeTextCursor(mEditOld);
        } else if (id == R.id.hide_show_pwd_cb_new) {
            if (b) {
                mEditNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEditNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            CommonUtil.setEditeTextCursor(mEditNew);
        } else if (id == R.id.hide_show_pwd_cb_confirm) {
            if (b) {
                mEditConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEditConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            CommonUtil.setEditeTextCursor(mEditConfirm);
        }
    }


    @Override
    public void onClick(View view) {
        // Every click on a view that uses this listener goes to modify(); only the confirm button
        // registers it.
        modify();
    }

    /**
     * Validates in order: old, new, confirm. It stops at the first empty field with that field's
     * own message, so only one toast appears per press.
     */
    private void modify() {
        String oldPwd = mEditOld.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(R.string.modify_pwd_old_1);
            return;
        }
        String newPwd = mEditNew.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(R.string.modify_pwd_new_1);
            return;
        }
        String confirmPwd = mEditConfirm.getText().toString().trim();

        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(R.string.modify_pwd_confirm_1);
            return;
        }
        // Compares the trimmed values, so "abc " and "abc" count as matching.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.show(R.string.reg_pwd_error);
            return;
        }

        // The arguments are passed as new, old, confirm, which differs from the field order.
        // bindToLifecycle() stops the callback from reaching this activity after its lifecycle
        // ends.
        LoginJrepository.getInstance().updPassword(newPwd,oldPwd,confirmPwd).compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException ex) {
                // Shows the error message from the request; the fields are left as they are, so
                // the user can retry.
                ToastUtil.show(ex.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody s) {
                ToastUtil.show("修改成功");
                // Moves to the login screen with argument 1 before this activity closes.
                LoginActivity.forward(1);
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

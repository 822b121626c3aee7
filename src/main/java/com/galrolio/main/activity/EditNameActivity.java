/*
 * Edits one profile text field, the nickname by default, and saves it on the server before handing
 * it back. initViewAndData builds the screen from mKey, mTitle and mHint, which a subclass can
 * reset in an initializer before this runs. save trims the text and sends it in the matching slot
 * of modifyUserInfo. On success it returns the text under mKey with RESULT_OK.
 */
package com.galrolio.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.main.R;

import okhttp3.ResponseBody;

/**
 * 修改昵称：保存到服务端后以 "nickname" 返回给 EditProfileActivity。EditSignActivity 以 "sign" 复用本页。
 */
public class EditNameActivity extends BaseActivity {
    EditText mEdit;
    /** The extra read and handed back, with the title and hint; an empty nickname is refused. */
    protected String mKey = "nickname";
    protected int mTitle = R.string.edit_name_title;
    protected int mHint = R.string.edit_name_hint;

    @Override
    public int getLayout() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initViewAndData() {
        setTitle(getString(mTitle));
        mEdit = findViewById(R.id.edit);
        mEdit.setHint(mHint);
        mEdit.setText(getIntent().getStringExtra(mKey));
        setEditeTextCursor(mEdit);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        final String name = mEdit.getText().toString().trim();
        // Only the "sign" key allows an empty value. Any other key shows the hint as a toast and
        // stops.
        boolean sign = "sign".equals(mKey);
        if (!sign && TextUtils.isEmpty(name)) {
            ToastUtil.show(mHint);
            return;
        }
        // The trimmed text goes in the second argument for a nickname, or in the fifth for a
        // signature. The other slots stay null.
        UserJrepository.getInstance().modifyUserInfo(null, sign ? null : name, null, null, sign ? name : null)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // The result holds the trimmed local text, not anything read from the
                        // response. On error the screen stays open.
                        setResult(RESULT_OK, new Intent().putExtra(mKey, name));
                        finish();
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
}

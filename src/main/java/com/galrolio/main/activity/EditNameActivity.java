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
 * 修改昵称：保存到服务端后以 "nickname" 返回给 EditProfileActivity。
 */
public class EditNameActivity extends BaseActivity {
    EditText mEdit;

    @Override
    public int getLayout() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initViewAndData() {
        setTitle(getString(R.string.edit_name_title));
        mEdit = findViewById(R.id.edit);
        mEdit.setHint(R.string.edit_name_hint);
        mEdit.setText(getIntent().getStringExtra("nickname"));
        setEditeTextCursor(mEdit);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        final String name = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.edit_name_hint);
            return;
        }
        UserJrepository.getInstance().modifyUserInfo(null, name, null, null, null)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        setResult(RESULT_OK, new Intent().putExtra("nickname", name));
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

/*
 * Reuses the nickname screen for the signature by switching key, title and hint before the screen
 * reads them.
 */
package com.galrolio.main.activity;

import com.galrolio.main.R;

/**
 * 修改个性签名：保存到服务端后以 "sign" 返回给 EditProfileActivity。
 */
public class EditSignActivity extends EditNameActivity {
    {
        mKey = "sign";
        mTitle = R.string.edit_sign_title;
        mHint = R.string.edit_sign_hint;
    }
}

package com.galrolio.common.interfaces;

import android.content.Intent;

/**
 * startActivityForResult 返回 RESULT_OK 时的回调。
 */
public interface ActivityResultCallback {
    void onSuccess(Intent data);
}

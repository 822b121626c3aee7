/*
 * Lets an activity request permissions and start activities for a result by adding a
 * ProcessFragment to it and forwarding each call to that fragment. Release is also passed through
 * to the fragment.
 */
package com.galrolio.common.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galrolio.common.fragment.ProcessFragment;
import com.galrolio.common.interfaces.ActivityResultCallback;

public class ProcessResultUtil {
    protected ProcessFragment processFragment = new ProcessFragment();

    public ProcessResultUtil(FragmentActivity activity) {
        // commit() schedules the add rather than running it at once, so the fragment is attached
        // some time after the constructor returns.
        activity.getSupportFragmentManager().beginTransaction().add(processFragment, "ProcessFragment").commit();
    }

    public void release() {
        if (processFragment != null) {
            processFragment.release();
        }
    }

    public void requestPermissions(String[] permissions, Runnable onGranted) {
        processFragment.requestPermissions(permissions, onGranted);
    }

    /**
     * 跳转外部activity指定的Intent
     *
     * @param callback 返回结果回调
     * @param intent 新启动的Activity
     */
    public void startActivityForResult(final Intent intent, ActivityResultCallback callback) {
        processFragment.startActivityForResult(intent, callback);
    }
}

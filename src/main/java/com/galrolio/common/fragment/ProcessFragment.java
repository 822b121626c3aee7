/*
 * Each flow keeps one pending callback in a field and starts the system request with its own
 * request code. The matching override checks that code before it calls the callback. Only one
 * callback of each kind can be pending, so a second request made before the first result arrives
 * replaces the first callback. release drops both callbacks so that a late result does nothing.
 */
package com.galrolio.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrolio.common.R;
import com.galrolio.common.interfaces.ActivityResultCallback;
import com.galrolio.common.utils.ToastUtil;

/**
 * Headless fragment that carries permission requests and activity results for ProcessResultUtil
 * and hands them to the callbacks.
 */
public class ProcessFragment extends Fragment {
    /**
     * The two codes tell permission results apart from activity results, since each arrives
     * through a different override.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_ACTIVITY_RESULT = 2;
    private Runnable mPermissionCallback;
    private ActivityResultCallback mActivityResultCallback;

    public ProcessFragment() {
    }

    /**
     * Runs onGranted at once when all permissions are held, else after the user grants all of
     * them; a refusal only shows a toast.
     */
    public void requestPermissions(String[] permissions, Runnable onGranted) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onGranted.run();
            return;
        }
        // Kept in a field because the answer comes back later through onRequestPermissionsResult,
        // not from this call.
        mPermissionCallback = onGranted;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // The field is cleared before the callback runs, so a repeated result cannot run the same
        // callback twice.
        Runnable callback = mPermissionCallback;
        mPermissionCallback = null;
        if (!granted) {
            ToastUtil.show(R.string.utils_permission_refused);
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * The callback gets the result Intent only when the started activity returns RESULT_OK.
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mActivityResultCallback = callback;
        startActivityForResult(intent, REQUEST_ACTIVITY_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result code is ignored with no callback. The field is not cleared,
        // so the next call to startActivityForResult replaces it.
        if (requestCode == REQUEST_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK && mActivityResultCallback != null) {
            mActivityResultCallback.onSuccess(data);
        }
    }

    public void release() {
        mPermissionCallback = null;
        mActivityResultCallback = null;
    }
}

/*
 * Both entry points get their permissions through the inherited requestPermissions and then start
 * an activity for its result. Both results end in onImage, which maps a file to onSuccess and null
 * to onFailure, and drops the result when no callback is set. The camera target file lives in
 * mCameraFile between the launch and the result.
 */
package com.galrolio.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.interfaces.ActivityResultCallback;
import com.galrolio.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture as a File, from the camera (saved under CommonAppConfig.CAMERA_IMAGE_PATH,
 * shared through the app's FileProvider) or from the album (copied into the cache dir).
 */
public class ProcessImageUtil extends ProcessResultUtil {
    private final Context mContext;
    private ImageResultCallback mResultCallback;
    /**
     * Written by takePhoto and read when the camera returns. A second capture started before the
     * first returns overwrites it.
     */
    private File mCameraFile;

    public ProcessImageUtil(FragmentActivity activity) {
        super(activity);
        mContext = activity;
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    public void getImageByCamera() {
        // The camera writes into external storage, so both the camera and write permissions are
        // requested together.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                takePhoto();
            }
        });
    }

    public void getImageByAlumb() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                chooseImage();
            }
        });
    }

    private void takePhoto() {
        if (mResultCallback != null) {
            // Called before the target file and intent are created.
            mResultCallback.beforeCamera();
        }
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        dir.mkdirs();
        mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the path must be covered by its configured paths. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // When EXTRA_OUTPUT is set the photo goes to the file and not into data, so
                // success is judged by the file's length. An empty file after RESULT_OK reports
                // failure.
                if (mCameraFile != null && mCameraFile.length() > 0) {
                    onImage(mCameraFile);
                } else {
                    onImage(null);
                }
            }
        });
    }

    private void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // The picker returns a content URI, not a path, so the image is copied into a real
                // File.
                onImage(data == null || data.getData() == null ? null : copyToCache(data.getData()));
            }
        });
    }

    private File copyToCache(Uri uri) {
        // Timestamp-named with a .jpg suffix, whatever the picked image's actual format.
        File file = new File(mContext.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // If openInputStream returns null, the read throws and the catch below returns null.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An empty copy counts as failure.
            return file.length() > 0 ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void onImage(File file) {
        if (mResultCallback == null) {
            return;
        }
        if (file != null) {
            mResultCallback.onSuccess(file);
        } else {
            mResultCallback.onFailure();
        }
    }

    @Override
    public void release() {
        // After the inherited state is cleared, mResultCallback is nulled so that onImage ignores
        // any late result.
        super.release();
        mResultCallback = null;
    }
}

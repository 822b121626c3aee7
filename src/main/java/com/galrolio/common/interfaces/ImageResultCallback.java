/*
 * Implemented by callers of ProcessImageUtil; beforeCamera fires only on the camera path.
 */
package com.galrolio.common.interfaces;

import java.io.File;

/**
 * 拍照/相册选图的结果回调。
 */
public interface ImageResultCallback {
    /**
     * 打开相机之前
     */
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}

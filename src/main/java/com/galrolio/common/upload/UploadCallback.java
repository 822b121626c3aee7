package com.galrolio.common.upload;

import java.util.List;

public interface UploadCallback {
    /**
     * Called once, on the main thread, when all files are uploaded or one has failed.
     */
    void onFinish(List<UploadBean> list, boolean allSuccess);
}

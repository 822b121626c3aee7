// Stands in for CheckVersionLib's APKDownloadListener (not served): hears how the APK download goes.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {

    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}

// Stands in for CheckVersionLib's DownloadBuilder (not served): one APK download, fetched with OkHttp into the app's files.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private static final OkHttpClient sClient = new OkHttpClient();
    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private APKDownloadListener listener;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** The app shows its own progress; this stand-in has no downloading dialog of its own. */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    /** Always downloads in the foreground of the app's own dialog, so silence changes nothing here. */
    public DownloadBuilder setSilentDownload(boolean silent) {
        return this;
    }

    /** The download always starts straight away, without a dialog asking first. */
    public DownloadBuilder setDirectDownload(boolean direct) {
        return this;
    }

    /** false: an APK already downloaded from the same URL is reported as done without fetching it again. */
    public DownloadBuilder setForceRedownload(boolean force) {
        this.forceRedownload = force;
        return this;
    }

    public void executeMission(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        final File apk = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        if (!forceRedownload && apk.isFile()) {
            post(apk, 100);
            return;
        }
        Call call = sClient.newCall(new Request.Builder().url(uiData.getDownloadUrl()).build());
        AllenVersionChecker.getInstance().track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    post(null, -1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    apk.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                post(null, progress);
                            }
                        }
                    }
                    post(apk, 100);
                } catch (IOException e) {
                    apk.delete();
                    if (!call.isCanceled()) {
                        post(null, -1);
                    }
                }
            }
        });
    }

    /** progress -1: failed; a file: done; otherwise a percentage. */
    private void post(final File file, final int progress) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (file != null) {
                    listener.onDownloadSuccess(file);
                } else if (progress < 0) {
                    listener.onDownloadFail();
                } else {
                    listener.onDownloading(progress);
                }
            }
        });
    }
}

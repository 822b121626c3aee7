// Stands in for the OpenInstall SDK (com.fm.openinstall, a vendor jar not served): install attribution that has no install data to give.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context) {
    }

    /** Answers on the main thread with empty install data. */
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData());
            }
        });
    }

    /** There is no attribution service to report a registration to. */
    public static void reportRegister() {
    }
}

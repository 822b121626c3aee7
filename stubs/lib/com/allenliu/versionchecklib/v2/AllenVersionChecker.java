// Stands in for CheckVersionLib's AllenVersionChecker (not served): starts APK downloads and cancels them.
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AllenVersionChecker {

    private static final AllenVersionChecker sInstance = new AllenVersionChecker();
    private final List<Call> calls = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return sInstance;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }

    public synchronized void track(Call call) {
        calls.add(call);
    }

    public synchronized void cancelAllMission(Context context) {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}

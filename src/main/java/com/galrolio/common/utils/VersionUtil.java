/*
 * Checks the installed app version and offers an upgrade. The version name is read lazily from the
 * package manager and cached in a static field, then compared against a dotted numeric string or
 * checked for exact equality. showDialog builds an upgrade dialog from a BaseConfig. Accepting it
 * either opens the configured link in an external page or, after storage permissions are granted,
 * downloads the APK and feeds progress back to the dialog. The context passed in must be an
 * AppCompatActivity, since it is cast for permissions and the fragment manager.
 */
package com.galrolio.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.galrolio.common.CommonAppContext;
import com.galrolio.common.dialog.UpgradeDialog;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.tools.IntentUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;

/**
 * 版本工具类
 */

public class VersionUtil {

    /**
     * Cached versionName, filled by the first successful getVersion call; it stays empty if the
     * lookup fails, so later calls try again.
     */
    private static String sVersion;

    /**
     * 与当前版本比较
     *
     * @param v1 版本
     * @return 1、0或-1
     */
    public static int compareVersion(String v1) {
        // Result is 1 when v1 is newer than the installed version, -1 when older, and 0 when
        // equal, with an exact string match returning early.
        String v = getVersion();
        if (v1.equals(v)) {
            return 0;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v.split("\\.");
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        int index = 0;
        // Advances over equal leading segments and stops at the first difference, leaving it in
        // diff; for "1.2.10" against "1.2.9", index stops at 2 with diff 1, so 1 is returned.
        // Integer.parseInt throws NumberFormatException on a non-numeric segment, and it is not
        // caught here.
        for (; index < minLength
                && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0; ++index) {

        }
        // With a shared prefix equal, only nonzero extra segments decide: "1.2.0" against "1.2"
        // gives 0, while "1.2.1" against "1.2" gives 1.
        if (0 == diff) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 获取当前版本
     *
     * @return 版本
     */
    public static String getVersion() {
        // Only queries the package manager while nothing is cached.
        if (TextUtils.isEmpty(sVersion)) {
            try {
                //获取版本号
                PackageInfo info = CommonAppContext.sInstance.getPackageManager().getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0);
                sVersion = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }

    /**
     * 判断当前是否是最新版本
     *
     * @param latestVersion 版本
     * @return true最新，false不是最新
     */
    public static boolean isLatest(String latestVersion) {
        // A missing latest version or an unknown installed version counts as latest. Otherwise
        // only exact string equality does, so "1.0" against "1.0.0" is not latest.
        if (TextUtils.isEmpty(latestVersion)) {
            return true;
        }
        String version = getVersion();
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        if (version.equals(latestVersion)) {
            return true;
        }
        return false;
    }


    public static void showDialog(Context context, BaseConfig config) {
        String title = "发现新版本 " + config.getAndriodVersion();
        UpgradeDialog upgradeDialog = new UpgradeDialog(title, config.getAndriodUpdateContent(), config.isAndriodForceUpdate());
        upgradeDialog.setOnResultListener(new UpgradeDialog.OnResultListener() {
            @Override
            public void onUpdate() {
                // Update type 2 hands the link to an external page instead of downloading it in
                // the app.
                if (config.getAndroidUpdateType() == 2) {
                    //用外部页面打开链接
                    IntentUtils.startOutWebActivity((Activity) context, config.getAndriodLink());
                    return;
                }
                //下载app
                RxPermissions permissions = new RxPermissions((AppCompatActivity) context);
                // RxPermissions emits true only when both storage permissions are granted.
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                // Stops repeated taps from starting a second download while one is
                                // running.
                                if (upgradeDialog.isLoading()) {
                                    ToastUtil.show("正在下载中");
                                    return;
                                }
                                upgradeDialog.startLoading();
                                // Downloads straight to the APK file, hiding the library's own
                                // dialog and forcing a fresh download, while progress and results
                                // drive this dialog's loading state.
                                AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(config.getAndriodLink()))
                                        .setApkDownloadListener(new APKDownloadListener() {
                                            @Override
                                            public void onDownloading(int progress) {
                                                upgradeDialog.setProgress(progress);
                                            }

                                            @Override
                                            public void onDownloadSuccess(File file) {
                                                upgradeDialog.stopLoading();
                                                ToastUtil.show("下载成功");
                                            }

                                            @Override
                                            public void onDownloadFail() {
                                                upgradeDialog.stopLoading();
                                                ToastUtil.show("下载失败");
                                            }
                                        }).setShowDownloadingDialog(false)
                                        .setSilentDownload(false)
                                        .setDirectDownload(true)
                                        .setForceRedownload(true)
                                        .executeMission(context);
                            } else {
                                ToastUtil.show("请先打开应用权限");
                            }
                        });
            }

            @Override
            public void onRefuse() {
                // Refusing cancels any download missions the library is still running for this
                // context.
                AllenVersionChecker.getInstance().cancelAllMission(context);
            }
        });
        // Shown through the activity's support fragment manager under the tag "upgradeDialog".
        upgradeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "upgradeDialog");
    }

    private void download(UpgradeDialog upgradeDialog, String link) {

    }
}

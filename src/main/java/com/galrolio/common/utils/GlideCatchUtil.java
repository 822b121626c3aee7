package com.galrolio.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.galrolio.common.CommonAppContext;

import java.io.File;
import java.util.Locale;

/**
 * Glide's image caches: size of the disk cache, and clearing memory and disk cache.
 */
public class GlideCatchUtil {
    private static GlideCatchUtil sInstance;

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            synchronized (GlideCatchUtil.class) {
                if (sInstance == null) {
                    sInstance = new GlideCatchUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Memory is cleared at once (main thread); the disk cache on a background thread, as Glide
     * requires, so the size drops shortly after.
     */
    public void clearImageAllCache() {
        final Context context = CommonAppContext.sInstance;
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Size of the disk cache, e.g. "1.50MB".
     */
    public String getCacheSize() {
        long size = getFolderSize(new File(CommonAppContext.sInstance.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    private long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}

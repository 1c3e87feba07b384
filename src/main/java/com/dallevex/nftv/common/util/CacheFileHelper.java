/*
 * Chooses one base directory for cache files and hands out per-type subdirectories under it. init
 * picks the app's internal cache when asked to or when the external cache is unavailable.
 * Otherwise it uses the external cache once a test subfolder exists there or can be made, and the
 * making is done off the calling thread. Until a base is stored, getCacheDir falls back to the
 * internal cache of the global context, so calls made before or during that async step may get a
 * different base than later ones.
 */
package com.dallevex.nftv.common.util;

import android.content.Context;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;

import java.io.File;

public class CacheFileHelper {

    private static final String TAG = "CacheFileHelper";
    private static File sCacheDir;

    public static void init(final Context context, boolean useDataDir) {
        if (useDataDir) {
            sCacheDir = context.getCacheDir();
            KLog.info(TAG, "init, useDataDataDir1");
            return;
        }

        File externalCacheDir = null;
        try {
            externalCacheDir = context.getExternalCacheDir();
        } catch (Throwable e) {
            // A failure here is logged, raised as a crash only in debug builds, and then handled
            // like a missing external cache.
            KLog.error(TAG, "getExternalCacheDir error");
            ArkUtils.crashIfDebug("getExternalCacheDir error");
        }
        if (externalCacheDir == null) {
            sCacheDir = context.getCacheDir();
            KLog.error(TAG, "init, useDataDataDir2");
            return;
        } else {
            KLog.info(TAG, "getExternalCacheDir:%s", externalCacheDir.getAbsolutePath());
        }

        // A test folder that already exists is taken as proof the external cache is writable, so
        // the choice is made at once.
        final File testDir = new File(externalCacheDir, CacheType.TEST.dirName);
        if (testDir.exists()) {
            sCacheDir = externalCacheDir;
            KLog.info(TAG, "init, getExternalCacheDir end1:", externalCacheDir.getAbsolutePath());
            return;
        }

        final File externalDir = externalCacheDir;
        KHandlerThread.runAsync(() -> {
            boolean success = false;
            try {
                success = testDir.mkdirs();
            } catch (Throwable e) {
                KLog.error(TAG, "init error");
            }

            // mkdirs returns false when the folder could not be made, and then the internal cache
            // is used instead.
            if (success) {
                sCacheDir = externalDir;
            } else {
                sCacheDir = context.getCacheDir();
            }
            KLog.info(TAG, "init, getExternalCacheDir end2:%s", sCacheDir.getAbsolutePath());
        });
    }

    public enum CacheType {
        TEST("test"),
        IMAGE("images"),
        UPGRADE("upgrade"),
        HTTP("http"),
        DNS("dns"),
        SKIN("skin"),
        ;

        public String dirName;

        CacheType(String dirName) {
            this.dirName = dirName;
        }
    }

    public static File getCacheDir(CacheType cacheType) {
        KLog.info(TAG, "getCacheDir:%s", cacheType.dirName);
        // Only builds the File; the subdirectory itself is not created. Example: IMAGE with base
        // /cache gives /cache/images.
        return new File(sCacheDir == null ? BaseApp.gContext.getCacheDir() : sCacheDir, cacheType.dirName);
    }
}

package com.dallevex.nftv.config;

import android.app.Application;

import com.duowan.ark.ArkValue;
import com.duowan.ark.util.KLog;

import ctrip.android.bundle.log.Logger;
import ctrip.android.bundle.log.LoggerFactory;

/**
 * Prepares the bundle (plugin) framework while the main process waits for its dex files: its log goes to KLog
 * (through {@link Log}), at every level in debug builds and from warnings on otherwise.
 */
public class PluginIniter {

    private static final String TAG = "PluginIniter";

    public static void init(Application application, int processFlags, String hostVersion) {
        LoggerFactory.isNeedLog = true;
        LoggerFactory.minLevel = ArkValue.debuggable() ? Logger.LogLevel.DBUG : Logger.LogLevel.WARN;
        KLog.info(TAG, "bundle host %s, version %s, flags %d", application.getPackageName(), hostVersion, processFlags);
    }
}

package com.dallevex.nftv.crashreport;

import java.util.Map;

/**
 * The crash reporter of this process, installed by CrashFactory.install: CrashProxy in the main
 * process, ServiceProcCrashMgr in the others.
 */
public abstract class CrashMgr {

    static volatile CrashMgr sInstance;

    public static CrashMgr getInstance() {
        return sInstance;
    }

    /**
     * Adds key/value pairs sent with every later crash report.
     */
    public abstract void addExtInfo(Map<String, String> info);
}

package com.duowan.ark;

import android.app.Application;
import android.util.Log;

/** Start of the framework: process values, then the log files. */
public final class Ark {

    private Ark() {
    }

    public static void init(Application app, int versionCode, KLogMgrWrapper logMgr) {
        ArkValue.init(app, versionCode);
        boolean snapshot = ArkValue.isSnapshot();
        logMgr.setIsSnapshot(snapshot);
        if (!logMgr.isIsLogPathInited()) {
            logMgr.InitLog(app);
        }
        logMgr.setLogEnable(true);
        logMgr.setLogLevel(snapshot || ArkValue.debuggable() ? Log.VERBOSE : Log.INFO);
    }
}

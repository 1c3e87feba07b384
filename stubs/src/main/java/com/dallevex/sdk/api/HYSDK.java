/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api), a native library that no
 * registry serves. It accepts the SDK-wide calls (init, global config, user and media token,
 * P2P check) and logs them; it runs no media engine and offers no P2P.
 */
package com.dallevex.sdk.api;

import android.content.Context;

import com.dallevex.sdk.live.utils.YCLog;

public class HYSDK {
    private static final String TAG = "HYSDK";
    private static final HYSDK sInstance = new HYSDK();

    public static HYSDK getInstance() {
        return sInstance;
    }

    public boolean init(Context context, int appId, String logPath, HYConstant.SignalClientInfo clientInfo,
                        HYConstant.MonitorReportInfo monitorInfo) {
        YCLog.info(TAG, "init appId=%d, logPath=%s", appId, logPath);
        return context != null;
    }

    public void unInit() {
        YCLog.info(TAG, "unInit");
    }

    public void setGlobalListener(HYLiveGlobalListenerAdapter listener) {
    }

    public void setGlobalConfig(int key, int value) {
        YCLog.debug(TAG, "setGlobalConfig %d=%d", key, value);
    }

    public void setUserInfo(long uid, String token) {
        YCLog.info(TAG, "setUserInfo uid=%d, hasToken=%b", uid, token != null && !token.isEmpty());
    }

    public boolean checkCanUseP2p(long uid) {
        return false;
    }
}

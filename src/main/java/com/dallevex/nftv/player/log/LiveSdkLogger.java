package com.dallevex.nftv.player.log;

import android.util.Log;

import com.duowan.ark.util.KLog;
import com.dallevex.sdk.live.utils.YCLog;

/**
 * Puts the media player SDK's log into the app's log.
 */
public class LiveSdkLogger {

    public static void initIProtoMgr() {
        YCLog.setLogger((priority, tag, msg) -> {
            switch (priority) {
                case Log.VERBOSE:
                    KLog.verbose(tag, msg);
                    break;
                case Log.DEBUG:
                    KLog.debug(tag, msg);
                    break;
                case Log.INFO:
                    KLog.info(tag, msg);
                    break;
                case Log.WARN:
                    KLog.warn(tag, msg);
                    break;
                default:
                    KLog.error(tag, msg);
                    break;
            }
        });
    }
}

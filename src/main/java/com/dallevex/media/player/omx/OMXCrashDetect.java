/*
 * Remembers across launches whether an OMX crash was recorded. recordCrash stores the current time
 * under a Config key. isPreCrashed reads that key once per process, caches whether the value was
 * positive, and immediately resets it to 0. All three public methods synchronize on the class.
 */
package com.dallevex.media.player.omx;

import com.dallevex.mtp.utils.Config;
import com.duowan.ark.util.KLog;
import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvValue;

public class OMXCrashDetect {
    private static boolean msInit = false;
    private static boolean msIsPreCrash = false;
    private static final String TAG = "OMXCrashDetect";
    private static final String CONFIG_KEY_OMX_CRASH = "omx_crash";

    public static synchronized boolean isPreCrashed() {
        if (!msInit) {
            msInit = true;
            long ts = getConfig().getLong(CONFIG_KEY_OMX_CRASH, 0);
            msIsPreCrash = ts > 0;
            KLog.info(TAG, "isPreCrashed: %b", msIsPreCrash);
            // Because of this reset, one recorded crash makes isPreCrashed true for the rest of
            // this process but not in the next one, unless recordCrash runs again.
            reset();
        }
        return msIsPreCrash;
    }

    private static Config getConfig() {
        return Config.getInstance(FlvValue.context());
    }

    public static synchronized void recordCrash() {
        FlvLog.info(TAG, "record crash");
        getConfig().setLong(CONFIG_KEY_OMX_CRASH, System.currentTimeMillis());
    }

    public static synchronized void reset() {
        KLog.debug(TAG, "reset");
        getConfig().setLong(CONFIG_KEY_OMX_CRASH, 0);
    }
}

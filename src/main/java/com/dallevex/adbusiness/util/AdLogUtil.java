package com.dallevex.adbusiness.util;

import android.os.SystemClock;
import android.util.Log;

import com.dallevex.adbusiness.IHyAdLogDelegate;
import com.dallevex.adbusiness.toolbox.HyAdManagerInner;

/**
 * The ad SDK's log: lines go to the host's log delegate when one is set, else to logcat. Debug
 * lines are written only in developer mode or with logcat debugging on.
 */
public class AdLogUtil {

    public static void i(String tag, String msg) {
        IHyAdLogDelegate delegate = HyAdManagerInner.getsHyAdLogDelegate();
        if (delegate != null) {
            delegate.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        IHyAdLogDelegate delegate = HyAdManagerInner.getsHyAdLogDelegate();
        if (delegate != null) {
            delegate.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (HyAdManagerInner.isIsDeveloper() || HyAdManagerInner.isLogcatDebugEnable()) {
            i(tag, msg);
        }
    }

    /** A start time for {@link #logTime}. */
    public static long getLogTime() {
        return SystemClock.elapsedRealtime();
    }

    /** Logs the milliseconds since startTime. */
    public static void logTime(String what, long startTime) {
        d("AdTime", what + " cost " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}

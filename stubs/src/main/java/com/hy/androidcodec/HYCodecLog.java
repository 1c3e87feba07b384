/*
 * Stand-in for the Android codec library of the media player SDK (com.hy.androidcodec): its log,
 * written to the registered ILog, or to android.util.Log when none is registered.
 */
package com.hy.androidcodec;

import android.util.Log;

public class HYCodecLog {
    private static volatile ILog sLogger;
    private static volatile boolean sDebug;

    public static void registerLogger(ILog logger) {
        sLogger = logger;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebuggable() {
        return sDebug;
    }

    public static void debug(String tag, String msg) {
        if (!sDebug) {
            return;
        }
        ILog logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}

/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the SDK's log, written to the
 * logger the app sets, else to android.util.Log. Messages may carry String.format arguments.
 */
package com.dallevex.sdk.live.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class YCLog {

    /** Where the SDK's log goes; priority is an android.util.Log level. */
    public interface Logger {
        void log(int priority, String tag, String msg);
    }

    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    private static void log(int priority, String tag, String msg, Object... args) {
        Logger logger = sLogger;
        String text = format(msg, args);
        if (logger != null) {
            logger.log(priority, tag, text);
        } else {
            Log.println(priority, tag, text);
        }
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        log(Log.VERBOSE, tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    public static String getExceptionString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

package com.duowan.ark.util.thread;

import com.duowan.ark.ArkValue;
import com.duowan.ark.util.KLog;

/** How the app's own threads treat an exception that nothing caught. */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Whether the app's threads leave uncaught exceptions to the default handler; this app keeps its own. */
    public static boolean isDisableUEH() {
        return false;
    }

    /** Debuggable builds let uncaught exceptions crash, to be seen. */
    public static boolean isDebuggable() {
        return ArkValue.debuggable();
    }

    /** Reports an exception that ended one of the app's threads, without ending the app. */
    public static void reportCustomError(Thread thread, Throwable throwable, String tag) {
        KLog.error(tag, "custom error on " + thread.getName(), throwable);
        KLog.flushToDisk();
    }
}

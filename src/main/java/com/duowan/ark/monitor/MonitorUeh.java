package com.duowan.ark.monitor;

import android.content.Context;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;

/**
 * The last uncaught-exception handler of the app: writes the crash with its thread into the log,
 * flushes the log to disk, then hands the crash to the handler that was in place before.
 */
public class MonitorUeh implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "MonitorUeh";

    private final Thread.UncaughtExceptionHandler mPrevious;

    /** @param context the application */
    public MonitorUeh(Context context) {
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        KLog.fatal(TAG, "crash on thread " + thread.getName(), ex);
        KLogMgr.flushToDisk();
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}

package com.duowan.ark.util.thread;

import android.os.HandlerThread;

import com.duowan.ark.util.KLog;

/** The looper thread of KHandlerThread: a HandlerThread whose uncaught exceptions are logged and reported. */
public class KHThread extends HandlerThread {

    private static final String TAG = "KHThread";

    public KHThread(String name, int priority) {
        super(name, priority);
        if (!ThreadUtils.isDisableUEH() && !ThreadUtils.isDebuggable()) {
            super.setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    KLog.error(TAG, "uncaughtException thread:" + thread + ", throwable:" + throwable, throwable);
                    ThreadUtils.reportCustomError(thread, throwable, TAG);
                }
            });
        }
    }
}

/*
 * Thread subclass that, unless ThreadUtils reports isDisableUEH or a debuggable build, installs an
 * uncaught-exception handler at construction. That handler logs the failure, passes it to any
 * handler the caller set, then reports it through ThreadUtils. While it is in place,
 * setUncaughtExceptionHandler only stores the caller's handler, and start adds a prefix to names
 * lacking 'kt'.
 */
package com.duowan.ark.util.thread;

import com.duowan.ark.util.KLog;

public class KThread extends Thread {

    public static final String TAG = "KThread";

    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    /**
     * Set once by initCatch and never cleared, so the wrapper stays for the thread's whole life.
     */
    private boolean mCatchInstalled;

    public KThread() {
        super();
        initCatch();
    }

    public KThread(Runnable target) {
        super(target);
        initCatch();
    }

    public KThread(String name) {
        super(name);
        initCatch();
    }

    public KThread(Runnable target, String name) {
        super(target, name);
        initCatch();
    }

    public KThread(ThreadGroup group, Runnable target) {
        super(group, target);
        initCatch();
    }

    public KThread(ThreadGroup group, String name) {
        super(group, name);
        initCatch();
    }

    public KThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        initCatch();
    }

    public KThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        initCatch();
    }

    @Override
    public synchronized void start() {
        // The check is case-sensitive: 'worker' starts as 'KT_worker', while 'ktask' keeps its
        // name.
        if (!getName().contains("kt")) {
            setName("KT_" + getName());
        }
        super.start();
    }

    @Override
    public void setUncaughtExceptionHandler(UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.mUncaughtExceptionHandler = uncaughtExceptionHandler;
        // Replacing the installed wrapper would stop its logging and reporting, so the caller's
        // handler is only stored and called from the wrapper.
        if (!mCatchInstalled) {
            super.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    private void initCatch() {
        if (!ThreadUtils.isDisableUEH() && !ThreadUtils.isDebuggable()) {
            mCatchInstalled = true;
            super.setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, final Throwable throwable) {
                    KLog.error(TAG, "uncaughtException thread:" + thread + ", throwable:" + throwable, throwable);
                    if (KThread.this.mUncaughtExceptionHandler != null) {
                        mUncaughtExceptionHandler.uncaughtException(thread, throwable);
                    }
                    ThreadUtils.reportCustomError(thread, throwable, TAG);
                }
            });
        }
    }
}

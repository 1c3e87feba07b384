/*
 * Builds the worker threads for a thread pool as KThread instances. All of them join one thread
 * group, get a numbered name, run as non-daemon threads at normal priority, and log any uncaught
 * exception before passing it to an optional handler given at construction. The pool calls
 * newThread each time it needs a worker, and the two counters keep names unique within a factory
 * and across factories.
 */
package com.duowan.ark.util.thread;

import com.duowan.ark.util.KLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程(KThread)工厂类，定制化线程池创建出来的线程
 * <p/>
 * 1、给线程命名，便于调试
 * 2、定制Sample：非daemon(守护)线程、指定线程优先级、自定义uncaughtException异常捕获
 */
public class KThreadFactory implements ThreadFactory {

    /**
     * Shared by every factory in the process, so the first factory built gets suffix _pool-1, the
     * second _pool-2, and so on.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String nameSuffix;

    /** 线程异常捕获 **/
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    public static final String TAG = "KThreadFactory";

    //region -- construct
    public KThreadFactory() {
        this(null);
    }

    public KThreadFactory(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        mUncaughtExceptionHandler = uncaughtExceptionHandler;
        SecurityManager s = System.getSecurityManager();
        // Fixed once, when the factory is built: it is the security manager's group if one is
        // installed, otherwise the group of the thread that called the constructor.
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        nameSuffix = "_pool-" + poolNumber.getAndIncrement();
    }
    //endregion

    @Override
    public Thread newThread(Runnable r) {
        // For example, the third thread of the second factory is named kthread-3_pool-2.
        String name = "kthread-" + threadNumber.getAndIncrement() + nameSuffix;
        KLog.info(TAG, "KThread production, name is [" + name + "]");
        KThread kThread = new KThread(group, r, name, 0);
        if (kThread.isDaemon())    /** 非daemon(守护)线程 */
            kThread.setDaemon(false);
        if (kThread.getPriority() != Thread.NORM_PRIORITY) /** 指定线程优先级 */
            kThread.setPriority(Thread.NORM_PRIORITY);
        /** 自定义异常捕获 */
        kThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                KLog.error(TAG, "uncaughtException thread:" + thread + ", throwable:" + throwable );
                // With no handler given, an uncaught exception is only logged.
                if (mUncaughtExceptionHandler != null) {
                    mUncaughtExceptionHandler.uncaughtException(thread, throwable);
                }
            }
        });
        return kThread;
    }
}

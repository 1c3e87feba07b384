package com.dallevex.adbusiness.toolbox;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's worker threads, made by the host's thread factory when it gives one.
 */
public class AdThreadPoolManager {

    private static final int THREADS = 3;
    private static volatile AdThreadPoolManager sInstance;

    private final ExecutorService mExecutor;

    private AdThreadPoolManager() {
        IAdDelegate delegate = HyAdManagerInner.getHyAdDelegate();
        ThreadFactory factory = delegate == null ? null : delegate.getAdThreadFactory();
        mExecutor = factory == null ? Executors.newFixedThreadPool(THREADS) : Executors.newFixedThreadPool(THREADS, factory);
    }

    public static AdThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (AdThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new AdThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}

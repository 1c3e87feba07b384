package com.dallevex.mtp.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads named "name-N" that run at the given android.os.Process priority. */
public class PriorityThreadFactory implements ThreadFactory {

    private final int mPriority;
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger(1);

    public PriorityThreadFactory(int priority, String name) {
        mPriority = priority;
        mName = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(mPriority);
                } catch (Throwable ignored) {
                    // the priority is a hint; the work runs either way
                }
                runnable.run();
            }
        }, mName + "-" + mCount.getAndIncrement());
    }
}

// Replacement of the multithreaddownload library's PriorityExecutorWrapper: runs PriorityTasks on a thread pool,
// higher priority first, and knows which are running.
package com.aspsine.multithreaddownload.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutorWrapper {

    private final ThreadPoolExecutor mExecutor;
    private final Set<PriorityTask> mRunning = Collections.synchronizedSet(new HashSet<PriorityTask>());

    public PriorityExecutorWrapper(int corePoolSize, int maximumPoolSize) {
        mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    public void execute(PriorityTask task) {
        mExecutor.execute(task);
    }

    void addRunningTaskLocked(PriorityTask task) {
        mRunning.add(task);
    }

    void removeRunningTaskLocked(PriorityTask task) {
        mRunning.remove(task);
    }

    public int getRunningTaskCount() {
        return mRunning.size();
    }
}

/*
 * Base for tasks run in priority order: compareTo ranks higher priority first and older tasks
 * first among equals, while run() registers the task with its executor wrapper around the
 * subclass's realRun() and unregisters it even when realRun() throws.
 */
package com.aspsine.multithreaddownload.core;

import com.aspsine.multithreaddownload.util.L;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

    int priority;
    private static AtomicInteger nextOrder = new AtomicInteger();
    int order;
    private volatile boolean isMarkInterrupted = false;
    PriorityExecutorWrapper executor;

    PriorityTask(int priority, PriorityExecutorWrapper executor) {
        this.priority = priority;
        this.executor = executor;
        this.order = nextOrder.getAndIncrement();
    }

    boolean isMarkInterrupted() {
        return isMarkInterrupted;
    }

    void setMarkInterrupted(boolean markInterrupted) {
        isMarkInterrupted = markInterrupted;
    }

    @Override
    public int compareTo(PriorityTask another) {
        if (priority != another.priority) {
            // Reversed subtraction puts the higher priority first: this 5 against another 3 gives
            // 3 - 5 = -2.
            return another.priority - priority;
        }
        return order - another.order;
    }

    abstract boolean canInterrupted();

    abstract void realRun();

    @Override
    public void run() {
        try {
            executor.addRunningTaskLocked(this);
            L.d("task begin run : " + this);
            realRun();
        } finally {
            executor.removeRunningTaskLocked(this);
            L.d("task end run : " + this);
            // Clears the mark so it does not outlive this run.
            setMarkInterrupted(false);
        }
    }
}

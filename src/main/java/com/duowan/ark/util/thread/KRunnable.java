package com.duowan.ark.util.thread;

/** A task for KThreadPoolExecutor that hears how it went and decides whether its failure is fatal. */
public abstract class KRunnable implements Runnable {

    /**
     * Called on the worker after the task: its outcome, its run time and how long it waited in
     * the queue (ms).
     */
    public void taskResult(boolean success, Throwable throwable, long timeCost, long timeDelay) {
    }

    /** true: a throw of this task is logged and kept from the worker thread. */
    public boolean shouldCatchException() {
        return false;
    }
}

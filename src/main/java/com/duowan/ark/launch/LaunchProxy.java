package com.duowan.ark.launch;

/** Runs start-up work on the worker threads of each {@link LaunchType}. */
public interface LaunchProxy {

    /** Starts the workers; needed once before postRunnable. */
    void init();

    void postRunnable(Runnable runnable, LaunchType type);
}

package com.dallevex.media.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the threads of the media service: each task pings its handler at an interval from a
 * thread of its own, and tells its monitor once when a ping stays unanswered for the timeout.
 */
public class WatchDog {
    private static final String LOG_TAG = "WatchDog";
    private static final WatchDog sInstance = new WatchDog();

    public interface Monitor {
        void onTimeout();
    }

    private final Map<Integer, Task> tasks = new HashMap<>();
    private Handler checker;
    private int nextKey = 1;

    public static WatchDog getInstance() {
        return sInstance;
    }

    /**
     * Starts watching handler after delayMs; the key for removeTask.
     */
    public synchronized int addTask(String name, Handler handler, long delayMs, long intervalMs, long timeoutMs,
                                    Monitor monitor) {
        if (checker == null) {
            HandlerThread thread = new HandlerThread(LOG_TAG);
            thread.start();
            checker = new Handler(thread.getLooper());
        }
        int key = nextKey++;
        Task task = new Task(key, name, handler, intervalMs, timeoutMs, monitor);
        tasks.put(key, task);
        checker.postDelayed(task, delayMs);
        return key;
    }

    public synchronized void removeTask(int key) {
        Task task = tasks.remove(key);
        if (task != null) {
            checker.removeCallbacks(task);
        }
    }

    private synchronized boolean isWatched(Task task) {
        return tasks.get(task.key) == task;
    }

    private class Task implements Runnable {
        final int key;
        final String name;
        final Handler handler;
        final long intervalMs;
        final long timeoutMs;
        final Monitor monitor;
        long pingTime;
        volatile boolean answered;
        final Runnable pong = new Runnable() {
            @Override
            public void run() {
                answered = true;
            }
        };

        Task(int key, String name, Handler handler, long intervalMs, long timeoutMs, Monitor monitor) {
            this.key = key;
            this.name = name;
            this.handler = handler;
            this.intervalMs = intervalMs;
            this.timeoutMs = timeoutMs;
            this.monitor = monitor;
        }

        @Override
        public void run() {
            if (!isWatched(this)) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (pingTime != 0 && !answered) {
                if (now - pingTime >= timeoutMs) {
                    Log.w(LOG_TAG, name + " has not answered for " + (now - pingTime) + " ms");
                    removeTask(key);
                    monitor.onTimeout();
                    return;
                }
            } else {
                answered = false;
                pingTime = now;
                handler.post(pong);
            }
            checker.postDelayed(this, intervalMs);
        }
    }
}

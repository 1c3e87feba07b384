package com.dallevex.nftv.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task repeatedly on the main thread, every interval, until stopped; a new start replaces
 * the task.
 */
public class EasyTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTick;

    /**
     * Runs the task now and then every interval (ms).
     */
    public synchronized void resetAndStart(int interval, Runnable task) {
        start(0, interval, task);
    }

    /**
     * Runs the task after one interval (ms) and then every interval.
     */
    public synchronized void resetAndStartDelay(int interval, Runnable task) {
        start(interval, interval, task);
    }

    public synchronized void stop() {
        if (mTick != null) {
            mHandler.removeCallbacks(mTick);
            mTick = null;
        }
    }

    private void start(long delay, final long interval, final Runnable task) {
        stop();
        mTick = new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (EasyTimer.this) {
                    if (mTick == this) {
                        mHandler.postDelayed(this, interval);
                    }
                }
            }
        };
        mHandler.postDelayed(mTick, delay);
    }
}

/*
 * Lazily created holder of one daemon Timer for the whole process, so every scheduled task runs on
 * the same background thread and a slow task delays the rest.
 */
package com.dallevex.media;

import java.util.Timer;
import java.util.TimerTask;

public class FlvTimer {

    private Timer mTimer;
    private static FlvTimer mInstance;

    public static synchronized FlvTimer instance() {
        if (mInstance == null) {
            mInstance = new FlvTimer();
        }
        return mInstance;
    }

    private FlvTimer() {
        mTimer = new Timer("flv timer", true);
    }

    public void schedule(TimerTask task, long delay, long period) {
        mTimer.schedule(task, delay, period);
    }

    public void schedule(TimerTask task, long delay) {
        mTimer.schedule(task, delay);
    }

}

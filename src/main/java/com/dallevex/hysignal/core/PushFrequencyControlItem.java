/*
 * Caps pushes at maxCount per window of just over one second, measured on the
 * SystemClock.uptimeMillis clock. A negative maxCount switches the limit off.
 */
package com.dallevex.hysignal.core;

import android.os.SystemClock;

public class PushFrequencyControlItem {
    // 秒为单位
    int maxCount;
    long lastTimeStamp;
    int currentCount;

    /**
     * lastTimeStamp must come from uptimeMillis, or the age of the first window is computed
     * against the wrong clock.
     */
    public PushFrequencyControlItem(int maxCount, long lastTimeStamp) {
        this.maxCount = maxCount;
        this.lastTimeStamp = lastTimeStamp;
    }

    public boolean isOverFrequency() {
        if (maxCount < 0) {
            return false;
        }
        long time = SystemClock.uptimeMillis(); // ms
        long timeDurationSeconds = time - lastTimeStamp; // ms
        // Example: the window began at 5000 ms and it is now 6001 ms, so 1001 > 1000 and the count
        // restarts at 0. At exactly 6000 ms the window is kept.
        if (timeDurationSeconds > 1000) {
            currentCount = 0;
            lastTimeStamp = time;
        }
        if (currentCount >= maxCount) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without counting when the window is full. A maxCount of 0 refuses every call.
     */
    public boolean increase() {
        if (isOverFrequency()) {
            return false;
        }
        currentCount++;
        return true;
    }
}

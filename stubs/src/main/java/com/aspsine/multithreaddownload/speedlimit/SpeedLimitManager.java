// Replacement of the multithreaddownload library's SpeedLimitManager: byte-per-second limits, global and per
// download (by tag); a download's own limit wins over the global one.
package com.aspsine.multithreaddownload.speedlimit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeedLimitManager {

    private static final SpeedLimitManager INSTANCE = new SpeedLimitManager();

    private final Map<String, Long> mTaskSpeeds = new ConcurrentHashMap<>();
    private volatile long mGlobalSpeed;

    public static SpeedLimitManager getInstance() {
        return INSTANCE;
    }

    public void setGlobalSpeed(long bytesPerSecond) {
        mGlobalSpeed = Math.max(bytesPerSecond, 0);
    }

    public void stopGlobalSpeed() {
        mGlobalSpeed = 0;
    }

    public void setTaskSpeed(String tag, long bytesPerSecond) {
        if (bytesPerSecond > 0) {
            mTaskSpeeds.put(tag, bytesPerSecond);
        } else {
            mTaskSpeeds.remove(tag);
        }
    }

    public void stopTaskSpeed(String tag) {
        mTaskSpeeds.remove(tag);
    }

    public boolean isTaskSpeedLimit(String tag) {
        return tag != null && mTaskSpeeds.containsKey(tag);
    }

    public long getTaskSpeed(String tag) {
        Long speed = tag == null ? null : mTaskSpeeds.get(tag);
        return speed == null ? 0 : speed;
    }

    /** The limit that applies to the download (0 = none). */
    public long getSpeedFor(String tag) {
        long task = getTaskSpeed(tag);
        return task > 0 ? task : mGlobalSpeed;
    }
}

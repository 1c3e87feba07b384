package com.dallevex.media.player;

import android.os.SystemClock;

import com.dallevex.media.misc.FlvLog;

/**
 * Times the start of a stream: from start to the connection, and to the first video configuration.
 */
public class PerfLog {

    private static final String TAG = "PerfLog";
    private static final PerfLog sInstance = new PerfLog();

    private long mStartTime;

    public static PerfLog instance() {
        return sInstance;
    }

    public synchronized void onStart() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    public synchronized void onConnect() {
        FlvLog.info(TAG, "connected after %d ms", SystemClock.elapsedRealtime() - mStartTime);
    }

    public synchronized void onVideoConfig() {
        FlvLog.info(TAG, "video config after %d ms", SystemClock.elapsedRealtime() - mStartTime);
    }
}

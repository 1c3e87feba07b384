package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import android.util.SparseIntArray;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;

/**
 * Counts the retries of each line of the current room and decides what a pull failure leads to.
 * reset starts a room (or a P2P attempt) with no retries made.
 */
public class RetryPolicy {
    private static final String TAG = "[KWMultiLineModule]RETRY";
    /** Retries of one line before the room gives up on it. */
    static final int MAX_RETRY_TIMES = 3;

    /** No action: the line plays, or the report is not a failure. */
    static final int ACTION_NONE = 0;
    /** Pull the same line again. */
    static final int ACTION_RETRY = 1;
    /** Fall back from P2P to FLV on the same line. */
    static final int ACTION_P2P_TO_FLV = 2;
    /** Retries are used up. */
    static final int ACTION_GIVE_UP = 3;

    private static final RetryPolicy sInstance = new RetryPolicy();

    private final SparseIntArray mRetryTimes = new SparseIntArray();

    public static RetryPolicy getInstance() {
        return sInstance;
    }

    public synchronized void reset() {
        mRetryTimes.clear();
    }

    public synchronized int getCurrentRetryTimes(int lineIndex) {
        return mRetryTimes.get(lineIndex, 0);
    }

    /**
     * Whether the line may be pulled once more; counts the attempt when it may.
     */
    public synchronized boolean retry(int lineIndex) {
        int times = mRetryTimes.get(lineIndex, 0);
        if (times >= MAX_RETRY_TIMES) {
            KLog.info(TAG, "retry lineIndex=%d refused after %d times", lineIndex, times);
            return false;
        }
        mRetryTimes.put(lineIndex, times + 1);
        return true;
    }

    /**
     * What an FLV-over-HTTP status of a line leads to. Status 0 (connected) and 10 (data flowing)
     * mean the line works and clear its count. Any other status is a failure: a P2P pull falls
     * back to FLV, an FLV pull is retried until MAX_RETRY_TIMES, then given up.
     */
    public synchronized int retry(int lineIndex, int status, int currentLineIndex) {
        if (lineIndex != currentLineIndex) {
            return ACTION_NONE;
        }
        if (status == 0 || status == 10) {
            mRetryTimes.delete(lineIndex);
            return ACTION_NONE;
        }
        if (ProxyConfig.isP2P()) {
            KLog.info(TAG, "status=%d on P2P line %d, fall back to FLV", status, lineIndex);
            return ACTION_P2P_TO_FLV;
        }
        int action = retry(lineIndex) ? ACTION_RETRY : ACTION_GIVE_UP;
        KLog.info(TAG, "status=%d on line %d, action=%d", status, lineIndex, action);
        return action;
    }
}

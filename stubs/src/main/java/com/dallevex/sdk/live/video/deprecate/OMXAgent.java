/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the switch of the decoder pool's
 * newer queueing code, off as in the SDK's default.
 */
package com.dallevex.sdk.live.video.deprecate;

public class OMXAgent {
    private static final OMXAgent sInstance = new OMXAgent();
    private volatile boolean mOptimizationEnable;

    public static OMXAgent getInstance() {
        return sInstance;
    }

    public boolean isOptimizationEnable() {
        return mOptimizationEnable;
    }
}

package com.dallevex.oak.componentkit.service;

import android.os.Bundle;

/**
 * A service's lifecycle: started once (on first use or by ServiceCenter.startService), stopped by
 * ServiceCenter.stopService.
 */
public abstract class AbsBaseXService {

    /** Not the service itself: its own synchronized methods may ask ServiceCenter for others while start runs. */
    private final Object mLock = new Object();
    private boolean mStarted;
    private Bundle mParams;

    protected abstract void onStart();

    protected abstract void onStop();

    /** The parameters of the startService call that started it; null otherwise. */
    public Bundle getStartParams() {
        return mParams;
    }

    public final boolean isStarted() {
        synchronized (mLock) {
            return mStarted;
        }
    }

    final void start(Bundle params) {
        synchronized (mLock) {
            if (mStarted) {
                return;
            }
            mStarted = true;
            mParams = params;
        }
        onStart();
    }

    final void stop() {
        synchronized (mLock) {
            if (!mStarted) {
                return;
            }
            mStarted = false;
        }
        onStop();
    }
}

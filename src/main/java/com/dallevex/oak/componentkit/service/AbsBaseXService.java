package com.dallevex.oak.componentkit.service;

import android.os.Bundle;

/**
 * A service's lifecycle: started once (on first use or by ServiceCenter.startService), stopped by
 * ServiceCenter.stopService.
 */
public abstract class AbsBaseXService {

    private boolean mStarted;
    private Bundle mParams;

    protected abstract void onStart();

    protected abstract void onStop();

    /** The parameters of the startService call that started it; null otherwise. */
    public Bundle getStartParams() {
        return mParams;
    }

    public final synchronized boolean isStarted() {
        return mStarted;
    }

    final void start(Bundle params) {
        synchronized (this) {
            if (mStarted) {
                return;
            }
            mStarted = true;
            mParams = params;
        }
        onStart();
    }

    final void stop() {
        synchronized (this) {
            if (!mStarted) {
                return;
            }
            mStarted = false;
        }
        onStop();
    }
}

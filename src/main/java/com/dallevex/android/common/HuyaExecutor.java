/*
 * Eager singleton wrapping one EventBus AsyncExecutor. init must run first, because execute
 * silently drops runnables while the executor is still null.
 */
package com.dallevex.android.common;

import org.greenrobot.eventbus.util.AsyncExecutor;

public class HuyaExecutor {
    private static HuyaExecutor ourInstance = new HuyaExecutor();
    private AsyncExecutor mAsyncExecutor;

    public static HuyaExecutor getInstance() {
        return ourInstance;
    }

    private HuyaExecutor() {
    }

    public void init() {
        mAsyncExecutor = AsyncExecutor.create();
    }

    public void execute(AsyncExecutor.RunnableEx runnable) {
        if (mAsyncExecutor != null) {
            mAsyncExecutor.execute(runnable);
        }
    }

}

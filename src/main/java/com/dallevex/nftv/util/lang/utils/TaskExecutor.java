/*
 * Runs delayed work on a single background handler thread, built once in the static initializer,
 * and delivers callbacks on the main thread. postDelayed and removeCallbacks go through the same
 * handler, so only runnables posted through this class, matched by the same Runnable instance, can
 * be cancelled.
 */
package com.dallevex.nftv.util.lang.utils;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.thread.KHandlerThread;

public class TaskExecutor {

    private static final KHandlerThread.KHandler sProxyHandler;

    static {
        KHandlerThread handlerThread = new KHandlerThread("tv_work_thread");
        sProxyHandler = new KHandlerThread.KHandler(handlerThread);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sProxyHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sProxyHandler.removeCallbacks(runnable);
    }

    /**
     * A null callback is dropped silently, and param is captured to be delivered later on the main
     * thread.
     */
    public static <T> void callbackInUI(final Callback<T> callback, final T param) {
        if (callback != null) {
            BaseApp.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(param);
                }
            });
        }
    }

    public interface Callback<T> {
        void onCallback(T result);
    }
}

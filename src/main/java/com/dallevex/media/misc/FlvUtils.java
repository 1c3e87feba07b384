package com.dallevex.media.misc;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Helpers of the player: a check that stops debug builds, and a worker thread for delayed jobs.
 */
public class FlvUtils {

    private static final String TAG = "FlvUtils";
    private static Handler sWorker;

    /** A debug build throws; a release build logs the message and goes on. */
    public static void crashIfDebug(String format, Object... args) {
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        if (FlvValue.isDebuggable()) {
            throw new IllegalStateException(message);
        }
        FlvLog.error(TAG, message);
    }

    /** Runs the job on the player's worker thread after delayMillis. */
    public static synchronized void runAsyncDelayed(Runnable job, long delayMillis) {
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("flv-worker");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
        sWorker.postDelayed(job, delayMillis);
    }
}

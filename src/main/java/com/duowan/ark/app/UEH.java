/*
 * Installs a process-wide uncaught exception handler that records a crash and then hands it to the
 * handler installed before it. On a crash it notifies CrashGuard, logs running process names,
 * saves the stack trace and a false foreground flag through Config, and flushes logs to disk. Only
 * after that does it delegate to the earlier handler.
 */
package com.duowan.ark.app;

import android.app.ActivityManager;
import android.content.Context;

import com.duowan.ark.qa.CrashGuard;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class UEH {

    public static void init() {
        // The MyUEH constructor reads the current default before this call replaces it, so the
        // earlier handler is kept for chaining.
        Thread.setDefaultUncaughtExceptionHandler(new MyUEH());
    }

    private static class MyUEH implements Thread.UncaughtExceptionHandler {

        /**
         * Each record is written, and logs are flushed, before the previous handler runs, because
         * that handler may end the process.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            CrashGuard.notifyJavaCrash();
            if (null != ex) {
                dumpCurrentProcess();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                // The full stack trace text is stored under the key "UncaughtException" for later
                // reading.
                Config.getInstance(BaseApp.gContext).setString("UncaughtException", sw.toString());
                KLogMgr.uncaughtException(ex);
            }
            // Set even when ex is null, so the stored foreground state always reads false after a
            // crash.
            Config.getInstance(BaseApp.gContext).setBoolean("foreGround", false);
            KLogMgr.flushToDisk();

            mHandler.uncaughtException(thread, ex);
        }
        private final String TAG = "UEH";
        private Thread.UncaughtExceptionHandler mHandler;

        public MyUEH() {
            mHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        private void dumpCurrentProcess() {
            // Logs the name of each running app process the ActivityManager reports; nothing is
            // logged when the service or the list is unavailable.
            ActivityManager activityManager = (ActivityManager) BaseApp.gContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != activityManager) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (!FP.empty(runningAppProcesses)) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        KLog.info(TAG, processInfo.processName);
                    }
                }
            }
        }
    }
}

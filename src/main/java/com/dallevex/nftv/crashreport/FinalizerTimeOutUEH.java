/*
 * On API levels below 23, install a default uncaught-exception handler that swallows
 * TimeoutExceptions raised from the finalizer daemon. Every other failure is passed to the handler
 * that was the default when init ran. isTimeOutException reports whether such a timeout has been
 * swallowed since the class loaded.
 */
package com.dallevex.nftv.crashreport;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.ark.util.KLog;

import java.util.concurrent.TimeoutException;

/**
 * 捕获finalize超时抛出的timeout异常,避免崩溃
 */
public class FinalizerTimeOutUEH
{
    private static boolean isTimeoutExceptionExist = false;
    private static class MyTimeOutUEH implements Thread.UncaughtExceptionHandler
    {
        private Thread.UncaughtExceptionHandler mHandler;
        public MyTimeOutUEH()
        {
            // Captured at construction, so init must run after the handler it should chain to has
            // been installed.
            mHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable)
        {
            Log.e(MyTimeOutUEH.class.getName(), "weiwu finalize: uncaughtException: ");
            String stack = ExceptionUtil.getStringFromExce(throwable);
            // All conditions must hold: the stack text is non-empty; the throwable is a
            // TimeoutException, or its text names one, as with a wrapped cause; the text mentions
            // finalize and the FinalizerDaemon run frame; and the thread is a daemon. A matching
            // throwable is logged and returned from without delegating, so the default handler
            // never sees it.
            if(!TextUtils.isEmpty(stack)
                    && (throwable instanceof TimeoutException ||stack.contains(("java.util.concurrent.TimeoutException")))
                    && stack.contains("finalize")
                    && stack.contains("java.lang.Daemons$FinalizerDaemon.run")
                    && thread.isDaemon()){
                isTimeoutExceptionExist  = true;
                KLog.error(stack);
                Log.e(MyTimeOutUEH.class.getName(), "weiwu finalize: uncaughtException: return");
                return;
            }
            mHandler.uncaughtException(thread,throwable);
        }
    }

    public static boolean isTimeOutException() {
        return isTimeoutExceptionExist;
    }

    public static void init()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Thread.setDefaultUncaughtExceptionHandler(new MyTimeOutUEH());
        }
    }
}

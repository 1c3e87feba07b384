/*
 * Installs a default uncaught-exception handler for Rtd299x devices. There, a failure whose stack
 * text contains "thread creation failed" is turned into a call to the supplied callback instead of
 * being passed on. Any other failure, on any device, goes to the handler that was the default when
 * init ran.
 */
package com.dallevex.nftv.crashreport;

import com.dallevex.nftv.device.DeviceUtil;

public class TV30OutOfMemoryUEH
{
    private static class CustomUEH implements Thread.UncaughtExceptionHandler
    {
        private Thread.UncaughtExceptionHandler mHandler;
        private UncaughtExceptionCallback mCallback;

        CustomUEH(UncaughtExceptionCallback callback) {
            mHandler = Thread.getDefaultUncaughtExceptionHandler();
            mCallback = callback;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable)
        {
            String stack = ExceptionUtil.getStringFromExce(throwable);
            // When the callback is null, a matching failure is dropped without reaching the
            // previous handler.
            if (stack.contains("thread creation failed") && DeviceUtil.isRtd299xDevice()) {
                if (mCallback != null) {
                    mCallback.uncaughtException();
                }
            } else {
                mHandler.uncaughtException(thread, throwable);
            }
        }
    }


    /**
     * The callback receives no thread or throwable, only notice that a matching failure occurred.
     */
    public interface UncaughtExceptionCallback
    {
        void uncaughtException();
    }


    public static void init(final UncaughtExceptionCallback callback)
    {
        Thread.setDefaultUncaughtExceptionHandler(new CustomUEH(callback));
    }
}

// Replacement of the multithreaddownload library's log helper: writes to the configured logger, if any.
package com.aspsine.multithreaddownload.util;

import com.aspsine.multithreaddownload.config.ILogger;

public class L {

    private static volatile ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.d(msg);
        }
    }

    public static void e(String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(msg);
        }
    }
}

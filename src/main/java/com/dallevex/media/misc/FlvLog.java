package com.dallevex.media.misc;

/**
 * The player's log: lines go to the logger the app registers (nothing is written before one is registered).
 * Messages with arguments are formatted like String.format.
 */
public class FlvLog {

    public interface ILog {
        void verbose(String tag, String msg);

        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);

        void error(String tag, String msg, Throwable throwable);
    }

    private static volatile ILog sLogger;

    public static void registerLogger(ILog logger) {
        sLogger = logger;
    }

    public static void info(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.info(tag, format(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.warn(tag, format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        ILog logger = sLogger;
        if (logger != null) {
            logger.error(tag, format(format, args));
        }
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}

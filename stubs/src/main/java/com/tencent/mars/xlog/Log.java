// Stand-in for the Log facade of Tencent mars xlog (its native library cannot load on the JVM).
// Messages go to the installed LogImp (the file writer Xlog) and, when the console is open, to
// android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    /** Receives what passes the level check; Xlog is the one implementation. */
    public interface LogImp {
        void write(int level, String tag, long timeMillis, String msg);

        void appenderClose();

        void appenderFlush(boolean isSync);

        void setAppenderMode(int mode);
    }

    private static final int[] ANDROID_PRIORITY = {android.util.Log.VERBOSE, android.util.Log.DEBUG,
            android.util.Log.INFO, android.util.Log.WARN, android.util.Log.ERROR, android.util.Log.ASSERT};

    private static volatile LogImp sImp;
    private static volatile boolean sConsoleLogOpen;
    private static volatile int sLevel = Xlog.LEVEL_VERBOSE;

    public static void setLogImp(LogImp imp) {
        sImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsoleLogOpen = open;
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static int getLogLevel() {
        return sLevel;
    }

    public static void setAppenderMode(int mode) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.setAppenderMode(mode);
        }
    }

    public static void setFsProtMode(boolean isApply) {
        Xlog.setFsProtMode(isApply);
    }

    public static void appenderClose() {
        LogImp imp = sImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static void e(String tag, String msg) {
        log(Xlog.LEVEL_ERROR, tag, 0, msg, (Object[]) null);
    }

    public static void f(String tag, String format, Object... args) {
        log(Xlog.LEVEL_FATAL, tag, 0, format, args);
    }

    /** subCmd carries the time the message was logged (0: now). */
    public static void hyLogE(String tag, long subCmd, String format, Object... args) {
        log(Xlog.LEVEL_ERROR, tag, subCmd, format, args);
    }

    public static void hyLogW(String tag, long subCmd, String format, Object... args) {
        log(Xlog.LEVEL_WARNING, tag, subCmd, format, args);
    }

    public static void hyLogI(String tag, long subCmd, String format, Object... args) {
        log(Xlog.LEVEL_INFO, tag, subCmd, format, args);
    }

    public static void hyLogD(String tag, long subCmd, String format, Object... args) {
        log(Xlog.LEVEL_DEBUG, tag, subCmd, format, args);
    }

    public static void hyLogV(String tag, long subCmd, String format, Object... args) {
        log(Xlog.LEVEL_VERBOSE, tag, subCmd, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String msg = (args == null || args.length == 0) ? format : String.format(format, args);
        log(Xlog.LEVEL_ERROR, tag, 0, (msg == null ? "" : msg) + "  " + android.util.Log.getStackTraceString(tr),
                (Object[]) null);
    }

    private static void log(int level, String tag, long time, String format, Object... args) {
        if (level < sLevel) {
            return;
        }
        String msg = (args == null || args.length == 0 || format == null) ? format : String.format(format, args);
        if (msg == null) {
            msg = "";
        }
        LogImp imp = sImp;
        if (imp != null) {
            imp.write(level, tag, time > 0 ? time : System.currentTimeMillis(), msg);
        }
        if (sConsoleLogOpen) {
            android.util.Log.println(ANDROID_PRIORITY[Math.min(level, ANDROID_PRIORITY.length - 1)], tag, msg);
        }
    }
}

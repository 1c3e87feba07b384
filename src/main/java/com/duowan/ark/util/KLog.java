package com.duowan.ark.util;

import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The logging facade of the app. Calls go to the back end that {@link KLogMgr} installs with
 * {@link #init(IKLog)}; until then they go to the system log, at the level and tag set here.
 */
public final class KLog {

    private static volatile IKLog sLog;
    private static volatile int sLevel = Log.INFO;
    private static volatile boolean sLogEnable = true;
    private static volatile String sTag = "KLog";
    /** Settings made before {@link #init}, handed to the back end when it comes. */
    private static volatile boolean sLevelSet, sLogEnableSet, sTagSet;

    private KLog() {
    }

    /** Installs the back end; a tag, level or switch set before stays in force. */
    public static void init(IKLog log) {
        if (sTagSet) {
            log.setTag(sTag);
        }
        if (sLevelSet) {
            log.setLogLevel(sLevel);
        }
        if (sLogEnableSet) {
            log.setLogEnable(sLogEnable);
        }
        sLog = log;
    }

    public static boolean isLineNumEnabled() {
        IKLog log = sLog;
        if (log != null) {
            return log.isLineNumEnabled();
        }
        return false;
    }

    public static void setLineNumEnabled(boolean enabled) {
        IKLog log = sLog;
        if (log != null) {
            log.setLineNumEnabled(enabled);
        }
    }

    public static long getPauseDelay() {
        IKLog log = sLog;
        if (log != null) {
            return log.getPauseDelay();
        }
        return 0;
    }

    public static void setPauseDelay(long pauseDelay) {
        IKLog log = sLog;
        if (log != null) {
            log.setPauseDelay(pauseDelay);
        }
    }

    public static void setIsStorageExist(boolean isStorageExist) {
        IKLog log = sLog;
        if (log != null) {
            log.setIsStorageExist(isStorageExist);
        }
    }

    public static void setTag(String tag) {
        IKLog log = sLog;
        if (log != null) {
            log.setTag(tag);
        }
        sTag = tag;
        sTagSet = true;
    }

    public static boolean isLogEnable() {
        IKLog log = sLog;
        if (log != null) {
            return log.isLogEnable();
        }
        return sLogEnable;
    }

    public static void setLogEnable(boolean logEnable) {
        IKLog log = sLog;
        if (log != null) {
            log.setLogEnable(logEnable);
        }
        sLogEnable = logEnable;
        sLogEnableSet = true;
    }

    public static void setLogLevel(int level) {
        IKLog log = sLog;
        if (log != null) {
            log.setLogLevel(level);
        }
        sLevel = level;
        sLevelSet = true;
    }

    public static int getLogLevel() {
        IKLog log = sLog;
        if (log != null) {
            return log.getLogLevel();
        }
        return sLevel;
    }

    public static boolean isLogLevelEnabled(int level) {
        IKLog log = sLog;
        if (log != null) {
            return log.isLogLevelEnabled(level);
        }
        return sLogEnable && level >= sLevel;
    }

    public static void setSysLogEnabled(boolean sysLogEnabled) {
        IKLog log = sLog;
        if (log != null) {
            log.setSysLogEnabled(sysLogEnabled);
        }
    }

    public static void pause() {
        IKLog log = sLog;
        if (log != null) {
            log.pause();
        }
    }

    public static void resume() {
        IKLog log = sLog;
        if (log != null) {
            log.resume();
        }
    }

    public static void verbose(String message) {
        IKLog log = sLog;
        if (log != null) {
            log.verbose(message);
        } else {
            print(Log.VERBOSE, null, message, null);
        }
    }

    public static void verbose(Object tag, String message) {
        IKLog log = sLog;
        if (log != null) {
            log.verbose(tag, message);
        } else {
            print(Log.VERBOSE, tag, message, null);
        }
    }

    public static void verbose(Object tag, String message, Object... objs) {
        IKLog log = sLog;
        if (log != null) {
            log.verbose(tag, message, objs);
        } else {
            print(Log.VERBOSE, tag, format(message, objs), null);
        }
    }

    public static void verbose(Object tag, String message, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.verbose(tag, message, tr);
        } else {
            print(Log.VERBOSE, tag, message, tr);
        }
    }

    public static void verbose(Object tag, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.verbose(tag, tr);
        } else {
            print(Log.VERBOSE, tag, "", tr);
        }
    }

    public static void debug(String message) {
        IKLog log = sLog;
        if (log != null) {
            log.debug(message);
        } else {
            print(Log.DEBUG, null, message, null);
        }
    }

    public static void debug(Object tag, String message) {
        IKLog log = sLog;
        if (log != null) {
            log.debug(tag, message);
        } else {
            print(Log.DEBUG, tag, message, null);
        }
    }

    public static void debug(Object tag, String message, Object... objs) {
        IKLog log = sLog;
        if (log != null) {
            log.debug(tag, message, objs);
        } else {
            print(Log.DEBUG, tag, format(message, objs), null);
        }
    }

    public static void debug(Object tag, String message, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.debug(tag, message, tr);
        } else {
            print(Log.DEBUG, tag, message, tr);
        }
    }

    public static void debug(Object tag, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.debug(tag, tr);
        } else {
            print(Log.DEBUG, tag, "", tr);
        }
    }

    public static void info(String message) {
        IKLog log = sLog;
        if (log != null) {
            log.info(message);
        } else {
            print(Log.INFO, null, message, null);
        }
    }

    public static void info(Object tag, String message) {
        IKLog log = sLog;
        if (log != null) {
            log.info(tag, message);
        } else {
            print(Log.INFO, tag, message, null);
        }
    }

    public static void info(Object tag, String message, Object... objs) {
        IKLog log = sLog;
        if (log != null) {
            log.info(tag, message, objs);
        } else {
            print(Log.INFO, tag, format(message, objs), null);
        }
    }

    public static void info(Object tag, String message, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.info(tag, message, tr);
        } else {
            print(Log.INFO, tag, message, tr);
        }
    }

    public static void info(Object tag, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.info(tag, tr);
        } else {
            print(Log.INFO, tag, "", tr);
        }
    }

    public static void warn(String message) {
        IKLog log = sLog;
        if (log != null) {
            log.warn(message);
        } else {
            print(Log.WARN, null, message, null);
        }
    }

    public static void warn(Object tag, String message) {
        IKLog log = sLog;
        if (log != null) {
            log.warn(tag, message);
        } else {
            print(Log.WARN, tag, message, null);
        }
    }

    public static void warn(Object tag, String message, Object... objs) {
        IKLog log = sLog;
        if (log != null) {
            log.warn(tag, message, objs);
        } else {
            print(Log.WARN, tag, format(message, objs), null);
        }
    }

    public static void warn(Object tag, String message, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.warn(tag, message, tr);
        } else {
            print(Log.WARN, tag, message, tr);
        }
    }

    public static void warn(Object tag, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.warn(tag, tr);
        } else {
            print(Log.WARN, tag, "", tr);
        }
    }

    public static void error(String message) {
        IKLog log = sLog;
        if (log != null) {
            log.error(message);
        } else {
            print(Log.ERROR, null, message, null);
        }
    }

    public static void error(Object tag, String message) {
        IKLog log = sLog;
        if (log != null) {
            log.error(tag, message);
        } else {
            print(Log.ERROR, tag, message, null);
        }
    }

    public static void error(Object tag, String message, Object... objs) {
        IKLog log = sLog;
        if (log != null) {
            log.error(tag, message, objs);
        } else {
            print(Log.ERROR, tag, format(message, objs), null);
        }
    }

    public static void error(Object tag, String message, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.error(tag, message, tr);
        } else {
            print(Log.ERROR, tag, message, tr);
        }
    }

    public static void error(Object tag, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.error(tag, tr);
        } else {
            print(Log.ERROR, tag, "", tr);
        }
    }

    public static void log(int priority, Object tag, String message, Throwable tr, boolean isImmediately) {
        IKLog log = sLog;
        if (log != null) {
            log.log(priority, tag, message, tr, isImmediately);
        } else {
            print(priority, tag, message, tr);
        }
    }

    public static void logEmptyMsg() {
        IKLog log = sLog;
        if (log != null) {
            log.logEmptyMsg();
        }
    }

    public static void flushToDisk() {
        IKLog log = sLog;
        if (log != null) {
            log.flushToDisk();
        }
    }

    public static void uncaughtException(Throwable ex) {
        IKLog log = sLog;
        if (log != null) {
            log.uncaughtException(ex);
        } else {
            print(Log.ERROR, null, "uncaught exception", ex);
        }
    }

    public static void fatal(String message) {
        IKLog log = sLog;
        if (log != null) {
            log.fatal(message);
        } else {
            print(Log.ASSERT, null, message, null);
        }
    }

    public static void fatal(Object tag, String message) {
        IKLog log = sLog;
        if (log != null) {
            log.fatal(tag, message);
        } else {
            print(Log.ASSERT, tag, message, null);
        }
    }

    public static void fatal(Object tag, String message, Object... objs) {
        IKLog log = sLog;
        if (log != null) {
            log.fatal(tag, message, objs);
        } else {
            print(Log.ASSERT, tag, format(message, objs), null);
        }
    }

    public static void fatal(Object tag, String message, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.fatal(tag, message, tr);
        } else {
            print(Log.ASSERT, tag, message, tr);
        }
    }

    public static void fatal(Object tag, Throwable tr) {
        IKLog log = sLog;
        if (log != null) {
            log.fatal(tag, tr);
        } else {
            print(Log.ASSERT, tag, "", tr);
        }
    }

    public static void resetRoot(File file) {
        IKLog log = sLog;
        if (log != null) {
            log.resetRoot(file);
        }
    }

    public static void resetLogPath(String logPath) {
        IKLog log = sLog;
        if (log != null) {
            log.resetLogPath(logPath);
        }
    }

    public static String getFullUELogName() {
        IKLog log = sLog;
        if (log != null) {
            return log.getFullUELogName();
        }
        return null;
    }

    public static String getUELogName() {
        IKLog log = sLog;
        if (log != null) {
            return log.getUELogName();
        }
        return null;
    }

    public static void setMaxFileCount(int maxLogFiles) {
        IKLog log = sLog;
        if (log != null) {
            log.setMaxFileCount(maxLogFiles);
        }
    }

    public static List<File> getLogFiles(int maxListSize) {
        IKLog log = sLog;
        if (log != null) {
            return log.getLogFiles(maxListSize);
        }
        return java.util.Collections.emptyList();
    }

    private static String format(String message, Object... objs) {
        try {
            return objs == null || objs.length == 0 ? message : String.format(Locale.US, message, objs);
        } catch (Exception e) {
            return message;
        }
    }

    private static void print(int priority, Object tag, String message, Throwable tr) {
        if (!sLogEnable || priority < sLevel) {
            return;
        }
        String name = tag == null ? sTag : tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        String text = message == null ? "" : message;
        if (tr != null) {
            text = text + "\n" + Log.getStackTraceString(tr);
        }
        Log.println(Math.min(priority, Log.ASSERT), name, text);
    }
}

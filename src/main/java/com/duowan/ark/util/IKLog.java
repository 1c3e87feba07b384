package com.duowan.ark.util;

import java.io.File;
import java.util.List;

/**
 * The logging back end behind {@link KLog}; {@link KLogMgr} installs one that writes the log files.
 */
public interface IKLog {

    boolean isLineNumEnabled();

    void setLineNumEnabled(boolean enabled);

    long getPauseDelay();

    void setPauseDelay(long pauseDelay);

    void setIsStorageExist(boolean isStorageExist);

    void setTag(String tag);

    boolean isLogEnable();

    void setLogEnable(boolean logEnable);

    void setLogLevel(int level);

    int getLogLevel();

    boolean isLogLevelEnabled(int level);

    void setSysLogEnabled(boolean sysLogEnabled);

    void pause();

    void resume();

    void verbose(String message);

    void verbose(Object tag, String message);

    void verbose(Object tag, String message, Object... objs);

    void verbose(Object tag, String message, Throwable tr);

    void verbose(Object tag, Throwable tr);

    void debug(String message);

    void debug(Object tag, String message);

    void debug(Object tag, String message, Object... objs);

    void debug(Object tag, String message, Throwable tr);

    void debug(Object tag, Throwable tr);

    void info(String message);

    void info(Object tag, String message);

    void info(Object tag, String message, Object... objs);

    void info(Object tag, String message, Throwable tr);

    void info(Object tag, Throwable tr);

    void warn(String message);

    void warn(Object tag, String message);

    void warn(Object tag, String message, Object... objs);

    void warn(Object tag, String message, Throwable tr);

    void warn(Object tag, Throwable tr);

    void error(String message);

    void error(Object tag, String message);

    void error(Object tag, String message, Object... objs);

    void error(Object tag, String message, Throwable tr);

    void error(Object tag, Throwable tr);

    void log(int priority, Object tag, String message, Throwable tr, boolean isImmediately);

    void logEmptyMsg();

    void flushToDisk();

    void uncaughtException(Throwable ex);

    void fatal(String message);

    void fatal(Object tag, String message);

    void fatal(Object tag, String message, Object... objs);

    void fatal(Object tag, String message, Throwable tr);

    void fatal(Object tag, Throwable tr);

    void resetRoot(File file);

    void resetLogPath(String logPath);

    String getFullUELogName();

    String getUELogName();

    void setMaxFileCount(int maxLogFiles);

    List<File> getLogFiles(int maxListSize);
}

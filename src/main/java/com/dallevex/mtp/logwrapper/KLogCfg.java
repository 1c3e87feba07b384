/*
 * Chainable settings object that KLog.init(Context, KLogCfg) reads through its package-private
 * fields. Each setter returns this, and untouched fields keep the defaults below.
 */
package com.dallevex.mtp.logwrapper;

public class KLogCfg {

    /**
     * defaultMode writes through KLog's background thread with pause caching; syncMode writes on
     * the caller's thread.
     */
    public enum LogSyncMode {
        defaultMode, syncMode
    }

    public enum LogFileNameStyle {
        defaultStyle, fileNameByTime, fileNameNotByDate,
    }

    /**
     * 4 * 1024 * 1024 = 4194304 bytes; KLog.init(Context, String) also uses it.
     */
    static final long DEFAULT_MAX_FILE_SIZE = 4 * 1024 * 1024;

    String logPath;

    long maxFileSize = DEFAULT_MAX_FILE_SIZE;

    LogFileNameStyle logFileNameStyle = LogFileNameStyle.defaultStyle;

    LogSyncMode logSyncMode = LogSyncMode.defaultMode;

    boolean fsProtMode = false;

    int apiLevel = -1;

    public KLogCfg setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public KLogCfg setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public KLogCfg setFileFileNameStyle(LogFileNameStyle fileNameStyle) {
        this.logFileNameStyle = fileNameStyle;
        return this;
    }

    public KLogCfg setLogSyncMode(LogSyncMode syncMode) {
        this.logSyncMode = syncMode;
        return this;
    }

    public KLogCfg setFsProtMode(boolean fsProtMode) {
        this.fsProtMode = fsProtMode;
        return this;
    }

    public KLogCfg setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
        return this;
    }
}

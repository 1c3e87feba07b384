/*
 * Sets up file logging for the app and exposes static controls over it. `init` picks a log root
 * directory: a remembered internal-storage fallback, else the external files dir's "logs" folder,
 * else a path built from the package name. It then probes whether that directory is writable,
 * sometimes on a background thread, and falls back to internal storage if not. `initLog` then
 * configures the wrapped logging library with the chosen path and installs an `IKLog` adapter into
 * the same-package `KLog`. Most public statics forward to that `KLog`, so they only reach the
 * library once `initLog` has run.
 */
package com.duowan.ark.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.logwrapper.KLogCfg;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;

import java.io.File;
import java.util.List;

public class KLogMgr {

    private static final String TAG = "KLogMgr";
    private static final int MAX_FILE_SIZE = 4;

    private static final int SNAPSHOT_DELETE_FILE_THRESHOLD = 30; // snapshot特殊处理, 改成保存30个文件
    /**
     * Number of log files kept when snapshot mode is off; `setsIsSnapshot` chooses between this
     * and the snapshot threshold.
     */
    private static final int NONE_SNAPSHOT_DELETE_FILE_THRESHOLD = 20;

    /**
     * Root directory handed to the library in `initLog`; null until `init` runs, and the
     * background probe may replace it with `context.getFilesDir()` after `init` returns.
     */
    private static File sLogRootDir;

    /**
     * Set at the start of `init`, before any directory work, so a second call is refused even if
     * the first has not yet finished its asynchronous probe.
     */
    private static volatile boolean sIsLogPathInited = false;

    /**
     * Config key that persists the internal-storage fallback, so later launches skip the
     * writability probe entirely.
     */
    private static final String LOG_CONFIG_KEY = "log_use_data_data_dir";

    /**
     * True once logs go to `context.getFilesDir()`, either from the persisted flag or from a
     * failed probe in `setCacheDir`.
     */
    private static boolean mUseDataDataDir;

    /**
     * Synchronized together with the flag check, so concurrent callers cannot both pass the
     * duplicate-init guard. Depending on the directory state, `initLog` runs either on the
     * caller's thread or later on a `KHandlerThread` task, so logging may not be configured when
     * this returns.
     */
    public static synchronized void init(final Context context) {
        if (sIsLogPathInited) {
            // The `RuntimeException` is only created to attach a stack trace to the warning; it is
            // never thrown.
            Log.w(TAG, "Err! duplicate init()", new RuntimeException("trace_duplicate_init"));
            return;
        }

        sIsLogPathInited = true;

        // A fallback recorded by an earlier launch wins outright, so external storage is not
        // retried once it has failed.
        if (Config.getInstance(context).getBoolean(LOG_CONFIG_KEY, false)) {
            sLogRootDir = context.getFilesDir();
            mUseDataDataDir = true;
            Log.i(TAG, "init, useDataDataDir, do not check");
            initLog(context);
            return;
        }

        // log 根路径
        try {
            // `getExternalFilesDir` can return null, for example when external storage is
            // unavailable; the resulting `NullPointerException` is caught below and sends control
            // to the fallback paths.
            String appRootPath = context.getExternalFilesDir("").getAbsolutePath();
            String logDir = appRootPath + File.separator + "logs";
            sLogRootDir = new File(logDir);
        } catch (Exception e) {
            try {
                // Below API 29 the path is built from `Environment.getExternalStorageDirectory()`;
                // from 29 on it is a fixed "/sdcard" string. Both give e.g.
                // "<storage>/Android/data/com.example/files/logs".
                if (Build.VERSION.SDK_INT < 29) {
                    String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    sLogRootDir = new File(externalPath + "/Android/data/" + context.getPackageName() + "/files/logs");
                } else {
                    sLogRootDir = new File("/sdcard/Android/data/" + context.getPackageName() + "/files/logs");
                }
            } catch (Exception e1) {
                // Final fallback if even the storage lookup throws; it uses the same fixed path as
                // the API 29+ branch.
                sLogRootDir = new File("/sdcard/Android/data/" + context.getPackageName() + "/files/logs");
            }
        }

        Log.i(TAG, "init, check start");
        // Marker file whose successful creation proves the directory is writable; once it exists,
        // later launches skip the probe.
        final File testFile = new File(sLogRootDir, "test.txt");
        // Three outcomes: the directory exists with a marker, or is empty, and logging starts at
        // once; the directory exists with entries but no marker, and a write is probed
        // asynchronously; the directory is missing, and it is created asynchronously.
        if (sLogRootDir.exists()) {
            if (!testFile.exists() && !FP.empty(sLogRootDir.list())) {
                KHandlerThread.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        boolean created = false;
                        try {
                            // `createNewFile` returns false if the file already exists, and may
                            // throw on I/O or permission errors; both false and a throw lead
                            // `setCacheDir` to switch to internal storage.
                            created = testFile.createNewFile();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            Log.e(TAG, "testFile.createNewFile() error");
                        }
                        // Must run before `initLog` so the library is configured with the final
                        // directory, whichever one is chosen.
                        setCacheDir(context, created);
                        Log.e(TAG, "init, check end1:" + mUseDataDataDir);
                        initLog(context);
                    }
                });
            } else {
                Log.i(TAG, "init, check end, normal");
                initLog(context);
            }
        } else {
            KHandlerThread.runAsync(new Runnable() {
                @Override
                public void run() {
                    boolean created = false;
                    try {
                        // `created` reflects only `mkdirs`; the marker's own result is ignored, so
                        // a created directory counts as usable even if the marker write fails.
                        created = sLogRootDir.mkdirs();
                        testFile.createNewFile();
                    } catch (Throwable throwable) {
                        Log.e(TAG, "sLogRootDir.mkdirs() error");
                    }
                    // If `mkdirs` returned false or threw, logs move to internal storage and that
                    // choice is persisted.
                    setCacheDir(context, created);
                    Log.e(TAG, "init, check end2:" + mUseDataDataDir);
                    initLog(context);
                }
            });
        }
    }

    /**
     * Does nothing when the probe succeeded. On failure it switches the root to `getFilesDir()`,
     * sets the in-memory flag, and persists it under `LOG_CONFIG_KEY`.
     */
    private static void setCacheDir(Context context, boolean mkdir) {
        if (!mkdir) {
            sLogRootDir = context.getFilesDir();
            mUseDataDataDir = true;
            Config.getInstance(context).setBoolean(LOG_CONFIG_KEY, true);
        }
    }

    /**
     * 是否启用日志系统
     * @param isLogEnabled
     */
    public static void setLogEnable(boolean isLogEnabled) {
        // Like the setters and getters below, this forwards to the same-package `KLog`, whose
        // behaviour comes from the adapter that `initLog` installs.
        KLog.setLogEnable(isLogEnabled);
    }

    /**
     * @return 日志是否可用
     */
    public static boolean isLogEnable() {
        return KLog.isLogEnable();
    }

    /**
     * 设置TAG
     * @param tag
     */
    public static void setLogTag(String tag) {
        KLog.setTag(tag);
    }

    /**
     * @param enabled
     */
    public static void setSysLogEnabled(boolean enabled) {
        KLog.setSysLogEnabled(enabled);
    }

    /**
     * 设置日志级别
     * @param level
     */
    public static void setLogLevel(int level) {
        KLog.setLogLevel(level);
    }

    /**
     * 获取日志级别
     * @return
     */
    public static int getLogLevel() {
        return KLog.getLogLevel();
    }

    /**
     * 设置延时
     * @param sPauseDelay
     */
    public static void setsPauseDelay(int sPauseDelay) {
        // The int is widened to long; the adapter's `setPauseDelay` stores it directly in the
        // library's static field.
        KLog.setPauseDelay(sPauseDelay);
    }

    /**
     * 是否打印行号
     * @param enabled
     */
    public static void setLineNumEnabled(boolean enabled) {
        KLog.setLineNumEnabled(enabled);
    }

    /**
     * @param priority
     * @return 日志级别是否可用
     */
    public static boolean isLogLevelEnabled(int priority) {
        return KLog.isLogLevelEnabled(priority);
    }

    /**
     * Reports only that `init` was entered; the log path may still change and logging may still be
     * unset while the background probe runs.
     */
    public static boolean isIsLogPathInited() {
        return sIsLogPathInited;
    }

    /**
     * Read without synchronization and may flip to true on the background thread after `init`
     * returns.
     */
    public static boolean useDataDataDir() {
        return mUseDataDataDir;
    }

    /**
     * `sLogFilesCount` stays 0 until `setsIsSnapshot` has been called, so that is the limit passed
     * before then; the adapter routes this call to the library's `getNewestLogFiles`.
     */
    public static List<File> getRenamedXLogFilesSortedByTimeDESC() {
        return KLog.getLogFiles(sLogFilesCount);
    }

    /**
     * Synchronized so the snapshot flag and the file count are updated together; the new count is
     * also pushed to the library as its maximum file count.
     */
    public static synchronized void setsIsSnapshot(boolean sIsSnapshot) {
        KLogMgr.sIsSnapshot = sIsSnapshot;

        // For example, true gives 30 and false gives 20; the same value also caps
        // `getRenamedXLogFilesSortedByTimeDESC`.
        sLogFilesCount = sIsSnapshot
                ? SNAPSHOT_DELETE_FILE_THRESHOLD
                : NONE_SNAPSHOT_DELETE_FILE_THRESHOLD;

        // 刷新文件个数
        KLog.setMaxFileCount(sLogFilesCount);
    }

    /**
     * 将log立刻写到磁盘
     */
    public static void flushToDisk() {
        KLog.flushToDisk();
    }

    /**
     * 获取 log 根目录
     * @return
     */
    public static String getLogDir() {
        // Throws `NullPointerException` if called before `init` has set `sLogRootDir`.
        return sLogRootDir.getAbsolutePath();
    }

    /**
     * 获取Log文件完整路径
     * @return
     */
    public static String getFullUELogName() {
        return KLog.getFullUELogName();
    }

    /**
     * 获取Log文件名
     * @return
     */
    public static String getUELogName() {
        return KLog.getUELogName();
    }

    /**
     * Closing only flushes buffered log data; nothing is released, and logging can continue
     * afterwards.
     */
    public static void close() {
        flushToDisk();
    }

    /**
     * <br>功能简述:UncaughtException回调函数
     * <br>功能详细描述:收集未捕获异常的堆栈信息
     * <br>注意:
     *
     * @param ex
     */
    public static void uncaughtException(Throwable ex) {
        KLog.uncaughtException(ex);
    }

    /**
     * Returns the text after the first colon of a process name. For example "com.app:push" gives
     * "push" and "a:b:c" gives "b:c", while "com.app" and "com.app:" both give "" and null gives
     * null.
     */
    private static String getProcessNameTail(String processName) {
        if (null == processName) {
            return null;
        } else if (null != processName) {
            // The `endsWith` check avoids returning an empty substring for a trailing colon; that
            // case falls to the "" branch instead.
            if (processName.contains(":") && !processName.endsWith(":")) {
                int sepPos = processName.indexOf(":");
                return processName.substring(sepPos + 1);
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 0x400000 = 4,194,304 bytes, i.e. 4 MiB per log file.
     */
    private static final int MAX_LOG_FILE_SIZE_LIMIT = 0x400000;

    /**
     * Library file-count limit and list size, set only by `setsIsSnapshot`.
     */
    private static int sLogFilesCount;

    /**
     * Volatile because the adapter's catch blocks read it on whichever thread is logging.
     */
    static volatile boolean sIsSnapshot;

    /**
     * Configures the library first, using size limit, time-based file names, root path and API
     * level, then installs the adapter. The adapter's fallbacks call straight into the library, so
     * it must already be initialised.
     */
    private static void initLog(final Context context) {
        KLogCfg klogCfg = new KLogCfg();
        klogCfg.setMaxFileSize(MAX_LOG_FILE_SIZE_LIMIT);
        klogCfg.setFileFileNameStyle(KLogCfg.LogFileNameStyle.fileNameByTime);
        klogCfg.setLogPath(sLogRootDir.getAbsolutePath());
        klogCfg.setApiLevel(Build.VERSION.SDK_INT);
        // `sLogRootDir` must be final at this point; a later change to it is not forwarded unless
        // `resetLogPath` or `resetRoot` is called.
        com.dallevex.mtp.logwrapper.KLog.init(context, klogCfg);

        // Anonymous adapter that maps each `IKLog` call onto the library's static `KLog` one to
        // one. The formatted overloads differ: they catch formatting failures instead of passing
        // them on.
        com.duowan.ark.util.KLog.init(new IKLog() {
            @Override
            public boolean isLineNumEnabled() {
                // Reads the library's public static field directly, while the setter below goes
                // through the library's method.
                return com.dallevex.mtp.logwrapper.KLog.sLineNumEnabled;
            }

            @Override
            public void setLineNumEnabled(boolean enabled) {
                com.dallevex.mtp.logwrapper.KLog.setLineNumEnabled(enabled);
            }

            @Override
            public long getPauseDelay() {
                // Pause delay is read and written straight through the library's public static
                // field, with no validation.
                return com.dallevex.mtp.logwrapper.KLog.sPauseDelay;
            }

            @Override
            public void setPauseDelay(long pauseDelay) {
                com.dallevex.mtp.logwrapper.KLog.sPauseDelay = pauseDelay;
            }

            @Override
            public void setIsStorageExist(boolean isStorageExist) {
                com.dallevex.mtp.logwrapper.KLog.setIsStorageExist(isStorageExist);
            }

            @Override
            public void setTag(String tag) {
                com.dallevex.mtp.logwrapper.KLog.setTag(tag);
            }

            @Override
            public boolean isLogEnable() {
                return com.dallevex.mtp.logwrapper.KLog.isLogEnable();
            }

            @Override
            public void setLogEnable(boolean logEnable) {
                com.dallevex.mtp.logwrapper.KLog.setLogEnable(logEnable);
            }

            @Override
            public void setLogLevel(int level) {
                com.dallevex.mtp.logwrapper.KLog.setLogLevel(level);
            }

            @Override
            public int getLogLevel() {
                return com.dallevex.mtp.logwrapper.KLog.getLogLevel();
            }

            @Override
            public boolean isLogLevelEnabled(int level) {
                return com.dallevex.mtp.logwrapper.KLog.isLogLevelEnabled(level);
            }

            @Override
            public void setSysLogEnabled(boolean sysLogEnabled) {
                com.dallevex.mtp.logwrapper.KLog.setSysLogEnabled(sysLogEnabled);
            }

            @Override
            public void pause() {
                com.dallevex.mtp.logwrapper.KLog.pause();
            }

            @Override
            public void resume() {
                com.dallevex.mtp.logwrapper.KLog.resume();
            }

            @Override
            public void verbose(String message) {
                com.dallevex.mtp.logwrapper.KLog.verbose(message);
            }

            @Override
            public void verbose(Object tag, String message) {
                com.dallevex.mtp.logwrapper.KLog.verbose(tag, message);
            }

            @Override
            public void verbose(Object tag, String message, Object... objs) {
                // Catches `Throwable`, not just formatting exceptions, so any failure inside the
                // library call takes this path.
                try {
                    com.dallevex.mtp.logwrapper.KLog.verbose(tag, message, objs);
                } catch (Throwable tr) {
                    // a broken format string only fails loudly on snapshot builds
                    if (sIsSnapshot) {
                        throw tr;
                    }
                    // On non-snapshot builds the raw, unformatted message is logged with a marker
                    // suffix, so the line survives but its arguments are dropped.
                    com.dallevex.mtp.logwrapper.KLog.verbose(tag, message + "--ShitFormatterDetected,mayLostParams--");
                }
            }

            @Override
            public void verbose(Object tag, String message, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.verbose(tag, message, tr);
            }

            @Override
            public void verbose(Object tag, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.verbose(tag, tr);
            }

            @Override
            public void debug(String message) {
                com.dallevex.mtp.logwrapper.KLog.debug(message);
            }

            @Override
            public void debug(Object tag, String message) {
                com.dallevex.mtp.logwrapper.KLog.debug(tag, message);
            }

            @Override
            public void debug(Object tag, String message, Object... objs) {
                try {
                    com.dallevex.mtp.logwrapper.KLog.debug(tag, message, objs);
                } catch (Throwable tr) {
                    if (sIsSnapshot) {
                        throw tr;
                    }
                    // The fallback for debug, info, warn and error logs at verbose level, not at
                    // the caller's level.
                    com.dallevex.mtp.logwrapper.KLog.verbose(tag, message + "--ShitFormatterDetected,mayLostParams--");
                }
            }

            @Override
            public void debug(Object tag, String message, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.debug(tag, message, tr);
            }

            @Override
            public void debug(Object tag, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.debug(tag, tr);
            }

            @Override
            public void info(String message) {
                com.dallevex.mtp.logwrapper.KLog.info(message);
            }

            @Override
            public void info(Object tag, String message) {
                com.dallevex.mtp.logwrapper.KLog.info(tag, message);
            }

            @Override
            public void info(Object tag, String message, Object... objs) {
                try {
                    com.dallevex.mtp.logwrapper.KLog.info(tag, message, objs);
                } catch (Throwable tr) {
                    if (sIsSnapshot) {
                        throw tr;
                    }
                    // Same recovery as `debug`: on a non-snapshot build the marked message is
                    // logged at verbose level.
                    com.dallevex.mtp.logwrapper.KLog.verbose(tag, message + "--ShitFormatterDetected,mayLostParams--");
                }
            }

            @Override
            public void info(Object tag, String message, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.info(tag, message, tr);
            }

            @Override
            public void info(Object tag, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.info(tag, tr);
            }

            @Override
            public void warn(String message) {
                com.dallevex.mtp.logwrapper.KLog.warn(message);
            }

            @Override
            public void warn(Object tag, String message) {
                com.dallevex.mtp.logwrapper.KLog.warn(tag, message);
            }

            @Override
            public void warn(Object tag, String message, Object... objs) {
                try {
                    com.dallevex.mtp.logwrapper.KLog.warn(tag, message, objs);
                } catch (Throwable tr) {
                    if (sIsSnapshot) {
                        throw tr;
                    }
                    com.dallevex.mtp.logwrapper.KLog.verbose(tag, message + "--ShitFormatterDetected,mayLostParams--");
                }
            }

            @Override
            public void warn(Object tag, String message, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.warn(tag, message, tr);
            }

            @Override
            public void warn(Object tag, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.warn(tag, tr);
            }

            @Override
            public void error(String message) {
                com.dallevex.mtp.logwrapper.KLog.error(message);
            }

            @Override
            public void error(Object tag, String message) {
                com.dallevex.mtp.logwrapper.KLog.error(tag, message);
            }

            @Override
            public void error(Object tag, String message, Object... objs) {
                try {
                    com.dallevex.mtp.logwrapper.KLog.error(tag, message, objs);
                } catch (Throwable tr) {
                    if (sIsSnapshot) {
                        throw tr;
                    }
                    // Even a failed error-level format is recorded only at verbose level here.
                    com.dallevex.mtp.logwrapper.KLog.verbose(tag, message + "--ShitFormatterDetected,mayLostParams--");
                }
            }

            @Override
            public void error(Object tag, String message, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.error(tag, message, tr);
            }

            @Override
            public void error(Object tag, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.error(tag, tr);
            }

            @Override
            public void log(int priority, Object tag, String message, Throwable tr, boolean isImmediately) {
                com.dallevex.mtp.logwrapper.KLog.log(priority, tag, message, tr, isImmediately);
            }

            @Override
            public void logEmptyMsg() {
                com.dallevex.mtp.logwrapper.KLog.logEmptyMsg();
            }

            @Override
            public void flushToDisk() {
                com.dallevex.mtp.logwrapper.KLog.flushToDisk();
            }

            @Override
            public void uncaughtException(Throwable ex) {
                com.dallevex.mtp.logwrapper.KLog.uncaughtException(ex);
            }

            @Override
            public void fatal(String message) {
                com.dallevex.mtp.logwrapper.KLog.fatal(message);
            }

            @Override
            public void fatal(Object tag, String message) {
                com.dallevex.mtp.logwrapper.KLog.fatal(tag, message);
            }

            @Override
            public void fatal(Object tag, String message, Object... objs) {
                try {
                    com.dallevex.mtp.logwrapper.KLog.fatal(tag, message, objs);
                } catch (Throwable tr) {
                    if (sIsSnapshot) {
                        throw tr;
                    }
                    // Unlike the other levels, fatal's fallback keeps fatal priority.
                    com.dallevex.mtp.logwrapper.KLog.fatal(tag, message + "--ShitFormatterDetected,mayLostParams--");
                }
            }

            @Override
            public void fatal(Object tag, String message, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.fatal(tag, message, tr);
            }

            @Override
            public void fatal(Object tag, Throwable tr) {
                com.dallevex.mtp.logwrapper.KLog.fatal(tag, tr);
            }

            @Override
            public void resetRoot(File file) {
                com.dallevex.mtp.logwrapper.KLog.resetRoot(file);
            }

            @Override
            public void resetLogPath(String logPath) {
                com.dallevex.mtp.logwrapper.KLog.resetLogPath(logPath);
            }

            @Override
            public String getFullUELogName() {
                return com.dallevex.mtp.logwrapper.KLog.getFullUELogName();
            }

            @Override
            public String getUELogName() {
                return com.dallevex.mtp.logwrapper.KLog.getUELogName();
            }

            @Override
            public void setMaxFileCount(int maxLogFiles) {
                // Reached through `KLog.setMaxFileCount` from `setsIsSnapshot`, with either 30 or
                // 20.
                com.dallevex.mtp.logwrapper.KLog.setMaxFileCount(maxLogFiles);
            }

            @Override
            public List<File> getLogFiles(int maxListSize) {
                // The list-size argument is passed on as the newest-file limit; ordering and the
                // result for 0 are up to the library.
                return com.dallevex.mtp.logwrapper.KLog.getNewestLogFiles(maxListSize);
            }
        });
    }
}

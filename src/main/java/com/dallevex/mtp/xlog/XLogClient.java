/*
 * Wraps the xlog logging library behind static calls. init first checks an XLogConfig with
 * checkConfig. It then pushes the config's file size, file count, protection mode and API level
 * into Xlog and opens the appender. If the native library loaded, it also installs an Xlog
 * instance as the Log implementation. A static flag lets init succeed once per process, and later
 * calls return false. The e/w/i/d/v helpers pass a tag, a numeric sub-command and a format string
 * with optional arguments to the matching hyLog call.
 */
package com.dallevex.mtp.xlog;

import android.os.Build;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

/**
 * xlog的客户端,封装xlog的调用
 * Xlog.setMaxFileSize等接口：必须在appender open前面，否则不会生效。
 * Xlog在open成功前是不会生效的，需要把写日志的接口屏蔽。Xlog.so加载失败时，要把java层的写日志也屏蔽掉。
 */
public final class XLogClient {

    private static final String TAG = "XLogClient";

    /**
     * Set only at the end of a successful init and never cleared, so a second init returns false
     * even after appenderClose.
     */
    private static boolean sInited;

    private XLogClient() {

    }

    /**
     * 初始化
     *
     * @param config 初始化需要的一些配置
     * @return true初始化成功，false初始化失败
     */
    public static synchronized boolean init(XLogConfig config) {
        // A repeat call logs and returns false without touching the settings the first init
        // applied.
        if (sInited) {
            com.tencent.mars.xlog.Log.e(TAG, "has init, return");
            return false;
        }
        if (!checkConfig(config)) {
            com.tencent.mars.xlog.Log.e(TAG, "check config false, return");
            return false;
        }
        com.tencent.mars.xlog.Log.setConsoleLogOpen(config.isConsoleLogOpen);
        Xlog.setMaxFileSize(config.maxFileByteSize);
        Xlog.setMaxFileCount(config.maxFileCount);
        Xlog.setFsProtMode(config.fsProtMode);
        Xlog.setApiLevel(config.apiLevel);
        Xlog.appenderOpen(config.level, config.mode, config.cacheDir, config.logDir, config.namePrefix, null);
        // The Log implementation is replaced only when the native library loaded. Otherwise Log
        // keeps its current implementation, yet init still sets sInited and reports success.
        if (Xlog.loadLibSuccess) {
            com.tencent.mars.xlog.Log.setLogImp(new Xlog());
        }
        sInited = true;

        return true;
    }

    /**
     * 打开xlog
     *
     * @param level     设置日志打印级别
     * @param mode      异步模式
     * @param cacheDir  缓存目录
     * @param logDir    Log存储目录
     * @param namPrefix Log文件名称前缀
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namPrefix) {
        // Unlike init, this does nothing when the native library failed to load, and it neither
        // checks its arguments nor sets sInited.
        if (Xlog.loadLibSuccess) {
            Xlog.appenderOpen(level, mode, cacheDir, logDir, namPrefix, null);
        }
    }

    /**
     * close xlog.
     */
    public static void appenderClose() {
        com.tencent.mars.xlog.Log.appenderClose();
    }

    /**
     * appenderFlush
     *
     * @param isSync 是否同步
     */
    public static void appenderFlush(boolean isSync) {
        com.tencent.mars.xlog.Log.appenderFlush(isSync);
    }

    /**
     * get log level
     */
    public static int getLogLevel() {
        return com.tencent.mars.xlog.Log.getLogLevel();
    }

    /**
     * Both branches make the same call. On API levels below 21, an UnsatisfiedLinkError from the
     * native side is caught and its stack trace printed instead of being thrown to the caller.
     */
    public static void setLogLevel(int level) {
        if (Build.VERSION.SDK_INT >= 21) {
            com.tencent.mars.xlog.Log.setLevel(level);
        } else {
            try {
                com.tencent.mars.xlog.Log.setLevel(level);
            } catch (java.lang.UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set is async log
     *
     * @param mode
     */
    public static void setAppenderMode(int mode) {
        com.tencent.mars.xlog.Log.setAppenderMode(mode);
    }

    public static void setFsProt(boolean isApply) {
        com.tencent.mars.xlog.Log.setFsProtMode(isApply);
    }

    public static void setConsoleLogOpen(boolean isEnable) {
        com.tencent.mars.xlog.Log.setConsoleLogOpen(isEnable);
    }

    public static void setMaxFileSize(long size) {
        Xlog.setMaxFileSize(size);
    }

    public static void setMaxFileCount(int count) {
        Xlog.setMaxFileCount(count);
    }

    /**
     * The three-argument helpers pass an explicit null array, so the call resolves to the varargs
     * overload with args null rather than an empty array.
     */
    public static void e(String tag, long subCmd, String msg) {
        e(tag, subCmd, msg, (Object[]) null);
    }

    public static void w(String tag, long subCmd, String msg) {
        w(tag, subCmd, msg, (Object[]) null);
    }

    public static void i(String tag, long subCmd, String msg) {
        i(tag, subCmd, msg, (Object[]) null);
    }

    public static void d(String tag, long subCmd, String msg) {
        d(tag, subCmd, msg, (Object[]) null);
    }

    public static void v(String tag, long subCmd, String msg) {
        v(tag, subCmd, msg, (Object[]) null);
    }

    /**
     * Same as the helpers above, but without a sub-command, and it ends in Log.f.
     */
    public static void f(String tag, String msg) {
        f(tag, msg, (Object[]) null);
    }

    public static void f(String tag, String msg, Object... args) {
        com.tencent.mars.xlog.Log.f(tag, msg, args);
    }

    public static void e(String tag, long subCmd, String msg, Object... args) {
        com.tencent.mars.xlog.Log.hyLogE(tag, subCmd, msg, args);
    }

    public static void w(String tag, long subCmd, String msg, Object... args) {
        com.tencent.mars.xlog.Log.hyLogW(tag, subCmd, msg, args);
    }

    public static void i(String tag, long subCmd, String msg, Object... args) {
        com.tencent.mars.xlog.Log.hyLogI(tag, subCmd, msg, args);
    }

    public static void d(String tag, long subCmd, String msg, Object... args) {
        com.tencent.mars.xlog.Log.hyLogD(tag, subCmd, msg, args);
    }

    public static void v(String tag, long subCmd, String msg, Object... args) {
        com.tencent.mars.xlog.Log.hyLogV(tag, subCmd, msg, args);
    }

    /**
     * Log here is the imported class, the same one the other methods name in full.
     */
    public static void printErrStackTrace(String tag, Throwable e, String format, Object... args) {
        Log.printErrStackTrace(tag, e, format, args);
    }

    /**
     * These are the only two values checkConfig accepts for config.mode; any other mode makes init
     * fail.
     */
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    /**
     * Ordered by severity, from 0 for verbose to 6 for none. checkConfig accepts exactly this
     * range, and LEVEL_ALL reuses 0 so that every level is written.
     */
    public final static int LEVEL_VERBOSE = 0;
    public final static int LEVEL_DEBUG = 1;
    public final static int LEVEL_INFO = 2;
    public final static int LEVEL_WARNING = 3;
    public final static int LEVEL_ERROR = 4;
    public final static int LEVEL_FATAL = 5;
    public final static int LEVEL_NONE = 6;
    public final static int LEVEL_ALL = LEVEL_VERBOSE;

    /**
     * Stops at the first failing rule and logs which one failed: a null config, a level outside 0
     * to 6, a mode other than 0 or 1, a null logDir or namePrefix, or a negative maxFileByteSize
     * or maxFileCount. For example, level 7 fails at the level check, while a maxFileCount of 0
     * passes.
     */
    private static boolean checkConfig(XLogConfig config) {
        if (null == config) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config is null, return");
            return false;
        }
        if (config.level < LEVEL_VERBOSE || config.level > LEVEL_NONE) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config level is wrong, return");
            return false;
        }
        if (config.mode != AppednerModeAsync && config.mode != AppednerModeSync) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config mode is wrong, return");
            return false;
        }
        if (null == config.logDir) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config logDir is null, return");
            return false;
        }
        if (null == config.namePrefix) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config namePrefix is null, return");
            return false;
        }
        if (config.maxFileByteSize < 0) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config maxFileSize<0, return");
            return false;
        }
        if (config.maxFileCount < 0) {
            com.tencent.mars.xlog.Log.e(TAG, "xlog config maxFileCount<0, return");
            return false;
        }
        return true;
    }
}

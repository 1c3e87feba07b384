/*
 * Routes log calls to the XLogClient writer through a static level filter. Each message gets the
 * calling thread's name and id and, when asked, the caller's file and line. In defaultMode every
 * record is posted to one background HandlerThread and written in posting order. In syncMode it is
 * written on the caller's thread. In defaultMode, pause() and resume() nest through a counter;
 * while it is above zero, records are held in a queue and replayed when it returns to zero, when a
 * pause outlasts sPauseDelay, or on flushToDisk(). init sets the file-name prefix and log
 * directory that the file-listing methods rely on.
 */
package com.dallevex.mtp.logwrapper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.dallevex.mtp.utils.Utils;
import com.dallevex.mtp.xlog.XLogClient;
import com.dallevex.mtp.xlog.XLogConfig;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KLog {

  /**
   * Minimum android.util.Log priority that passes isLogLevelEnabled. With the default INFO (4),
   * debug (3) is dropped and warn (5) passes. Change it through setLogLevel so the native writer
   * level follows.
   */
  public static int LOG_LEVEL = Log.INFO;
  /**
   * Tag under which records replayed from the pause cache are written; live records keep their own
   * tag.
   */
  public static String TAG = "KLog";
  /**
   * Whether most overloads append the caller's file:line; the Throwable overloads and the
   * one-argument info, debug and verbose request it regardless.
   */
  public static boolean sLineNumEnabled = false;

  private static Handler mLogHandler;
  /**
   * Longest piece, in chars, written as one record; longer text is split by _logByLevel.
   */
  private static final int sMaxLenPerLog = 1024;
  private static final String DEBUG_TAG = "Klog_Debug";

  /**
   * Evaluated once when the class loads; only uncaughtException reads it, and setIsStorageExist
   * overrides it.
   */
  public static boolean isStoreExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);

  public static void setIsStorageExist(boolean isStorageExist) {
    KLog.isStoreExist = isStorageExist;
  }

  public static void setTag(String tag) {
    KLog.TAG = tag;
  }

  /**
   * Maximum pause length in ms before doLog ends the pause by itself. At Long.MAX_VALUE the
   * elapsed time can never exceed it, so auto-resume stays off until a smaller value is set.
   */
  public static long sPauseDelay = Long.MAX_VALUE;

  /**
   * Nesting depth of pause() calls; volatile because doLog reads it on any thread without a lock.
   */
  private static volatile int pauseLogState = 0;

  /**
   * Time of the latest pause(), so a nested pause restarts the auto-resume clock.
   */
  private static long sPauseStartedTime = 0;

  /**
   * Master switch checked by isLogLevelEnabled; set it through setLogEnable so the native level
   * follows.
   */
  public static boolean mLogEnable = true;

  public static boolean isLogEnable() {
    return mLogEnable;
  }

  /**
   * Turning logging off sets mLogEnable first, so the error() notice below is filtered out and
   * never written. Turning it on restores the native level mapped from LOG_LEVEL.
   */
  public static void setLogEnable(boolean enable) {
    mLogEnable = enable;
    if (enable) {
      int nativeLogLevel = nativeLogLevel(LOG_LEVEL);
      error(DEBUG_TAG, "set native log level to " + nativeLogLevel + " when enable log");
      XLogClient.setLogLevel(nativeLogLevel);
    } else {
      error(DEBUG_TAG, "set native log level to " + XLogClient.LEVEL_NONE + " when disable log");
      XLogClient.setLogLevel(XLogClient.LEVEL_NONE);
    }
  }

  /**
   * Each overload checks the level before doLog, so formatting, String.format and stack capture
   * are skipped for filtered records.
   */
  public static void error(String msg) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, null, msg, null, sLineNumEnabled);
  }

  public static void error(Object who, String msg) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, msg, null, sLineNumEnabled);
  }

  public static void error(Object who, String msg, Object... objs) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, String.format(msg, objs), null, sLineNumEnabled);
  }

  /**
   * Throwable overloads always request the caller location and append the full stack trace.
   */
  public static void error(Object who, String msg, Throwable throwable) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, msg, throwable, true);
  }

  public static void error(Object who, Throwable throwable) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, "Exception occurs at", throwable, true);
  }

  public static void warn(String msg) {
    if (!isLogLevelEnabled(Log.WARN)) {
      return;
    }
    doLog(Log.WARN, null, msg, null, sLineNumEnabled);
  }

  public static void warn(Object who, String msg) {
    if (!isLogLevelEnabled(Log.WARN)) {
      return;
    }
    doLog(Log.WARN, who, msg, null, sLineNumEnabled);
  }

  public static void warn(Object who, String msg, Object... objs) {
    if (!isLogLevelEnabled(Log.WARN)) {
      return;
    }
    doLog(Log.WARN, who, String.format(msg, objs), null, sLineNumEnabled);
  }

  public static void warn(Object who, String msg, Throwable throwable) {
    if (!isLogLevelEnabled(Log.WARN)) {
      return;
    }
    doLog(Log.WARN, who, msg, throwable, true);
  }

  public static void warn(Object who, Throwable throwable) {
    if (!isLogLevelEnabled(Log.WARN)) {
      return;
    }
    doLog(Log.WARN, who, "Exception occurs at", throwable, true);
  }

  public static void info(String msg) {
    if (!isLogLevelEnabled(Log.INFO)) {
      return;
    }
    doLog(Log.INFO, null, msg, null, true);
  }

  public static void info(Object who, String msg) {
    if (!isLogLevelEnabled(Log.INFO)) {
      return;
    }
    doLog(Log.INFO, who, msg, null, sLineNumEnabled);
  }

  public static void info(Object who, String msg, Object... objs) {
    if (!isLogLevelEnabled(Log.INFO)) {
      return;
    }
    doLog(Log.INFO, who, String.format(msg, objs), null, sLineNumEnabled);
  }

  public static void info(Object who, String msg, Throwable throwable) {
    if (!isLogLevelEnabled(Log.INFO)) {
      return;
    }
    doLog(Log.INFO, who, msg, throwable, true);
  }

  public static void info(Object who, Throwable throwable) {
    if (!isLogLevelEnabled(Log.INFO)) {
      return;
    }
    doLog(Log.INFO, who, "Exception occurs at", throwable, true);
  }

  public static void debug(String msg) {
    if (!isLogLevelEnabled(Log.DEBUG)) {
      return;
    }
    doLog(Log.DEBUG, null, msg, null, true);
  }

  public static void debug(Object who, String msg) {
    if (!isLogLevelEnabled(Log.DEBUG)) {
      return;
    }
    doLog(Log.DEBUG, who, msg, null, sLineNumEnabled);
  }

  public static void debug(Object who, String msg, Object... objs) {
    if (!isLogLevelEnabled(Log.DEBUG)) {
      return;
    }
    doLog(Log.DEBUG, who, String.format(msg, objs), null, sLineNumEnabled);
  }

  public static void debug(Object who, String msg, Throwable throwable) {
    if (!isLogLevelEnabled(Log.DEBUG)) {
      return;
    }
    doLog(Log.DEBUG, who, msg, throwable, true);
  }

  public static void debug(Object who, Throwable throwable) {
    if (!isLogLevelEnabled(Log.DEBUG)) {
      return;
    }
    doLog(Log.DEBUG, who, "Exception occurs at", throwable, true);
  }

  public static void verbose(String msg) {
    if (!isLogLevelEnabled(Log.VERBOSE)) {
      return;
    }
    doLog(Log.VERBOSE, null, msg, null, true);
  }

  public static void verbose(Object who, String msg) {
    if (!isLogLevelEnabled(Log.VERBOSE)) {
      return;
    }
    doLog(Log.VERBOSE, who, msg, null, sLineNumEnabled);
  }

  public static void verbose(Object who, String msg, Object... objs) {
    if (!isLogLevelEnabled(Log.VERBOSE)) {
      return;
    }
    doLog(Log.VERBOSE, who, String.format(msg, objs), null, sLineNumEnabled);
  }


  public static void verbose(Object who, String msg, Throwable throwable) {
    if (!isLogLevelEnabled(Log.VERBOSE)) {
      return;
    }
    doLog(Log.VERBOSE, who, msg, throwable, true);
  }

  public static void verbose(Object who, Throwable throwable) {
    if (!isLogLevelEnabled(Log.VERBOSE)) {
      return;
    }
    doLog(Log.VERBOSE, who, "Exception occurs at", throwable, true);
  }

  /**
   * Entry for callers that choose the level at run time. A value outside VERBOSE..ERROR, such as
   * Log.ASSERT, passes this filter when LOG_LEVEL allows it, but _logByLevelAfterCut writes
   * nothing for it.
   */
  public static void log(int level, Object tag, String msg, Throwable throwable,
                         boolean bLoc) {
    if (!isLogLevelEnabled(level)) {
      return;
    }
    doLog(level, tag, msg, throwable, bLoc);
  }

  /**
   * Builds the final text on the caller's thread, then writes it directly (syncMode), caches it
   * (defaultMode while paused) or posts it to the dispatcher thread. A null tag becomes DEBUG_TAG.
   */
  private static void doLog(int logLevel, Object tag, String msg, Throwable throwable,
                            boolean withLocation) {
    String msgComplete = "";
    tag = null == tag ? DEBUG_TAG : tag;

    boolean isDefaultMode = KLogCfg.LogSyncMode.defaultMode == sLogSyncMode;

    // a pause that lasted longer than sPauseDelay ends here and the cache is flushed
    boolean autoResume = false;
    // Clears the whole nesting count at once, not one level. The autoResume flag makes this
    // record's runnable replay the cache before writing itself, so older records stay first.
    if (pauseLogState > 0 && System.currentTimeMillis() - sPauseStartedTime > sPauseDelay) {
      pauseLogState = 0;
      autoResume = true;
    }

    long logCacheTime = 0;

    // While paused, neither branch adds a caller location. The current time is stored with the
    // record and passed to XLogClient when it is replayed.
    if (pauseLogState > 0) {
      if (withLocation) {
        msgComplete = getLogInfo(tag, msg, throwable);
      } else {
        msgComplete = getLogInfo(tag, msg, throwable, false);
      }
      logCacheTime = System.currentTimeMillis();
    } else {
      msgComplete = getLogInfo(tag, msg, throwable, withLocation);
    }

    if (isDefaultMode) {
      boolean isNeedCache = false;

      if (pauseLogState > 0) {
        synchronized (sLogCacheQueue) {
          // Re-checked under the queue lock so a record is cached only while the pause is still
          // on; otherwise it goes to the dispatcher.
          if (pauseLogState > 0) {

            LogInfo logInfo = new LogInfo(logLevel, msgComplete, logCacheTime);
            offer(logInfo);
            isNeedCache = true;
          }
        }
      }

      if (!isNeedCache) {
        // Final copies for the anonymous Runnable; records run in posting order on the single
        // KLogThread.
        final Object tagNotNull = tag;
        final String logMsg = msgComplete;
        final boolean tmpAutoResume = autoResume;

        getDispatcher().post(new Runnable() {
          @Override public void run() {
            if (tmpAutoResume) {
              flushCache();
            }
            _logByLevel(objClassName(tagNotNull), logLevel, logMsg);
          }
        });
      }
    } else {
      // syncMode writes on the caller's thread and has no pause cache.
      _logByLevel(objClassName(tag), logLevel, msgComplete);
    }
  }

  /**
   * Only defaultMode can pause. Each call nests one level and restarts the sPauseStartedTime
   * clock; it is synchronized on the class together with resume.
   */
  public static synchronized void pause() {
    if (KLogCfg.LogSyncMode.defaultMode == sLogSyncMode) {
      android.util.Log.i(DEBUG_TAG, "pause log");
      ++pauseLogState;
      sPauseStartedTime = System.currentTimeMillis();
    }
  }

  /**
   * Decrements without going below zero and posts a cache flush whenever the count is zero, so an
   * extra resume() only posts a flush of an empty queue.
   */
  public static synchronized void resume() {
    if (KLogCfg.LogSyncMode.defaultMode == sLogSyncMode) {
      android.util.Log.i(DEBUG_TAG, "resume log");
      if (pauseLogState > 0) {
        --pauseLogState;
      }

      if (0 == pauseLogState) {
        getDispatcher().post(new Runnable() {
          @Override public void run() {
            flushCache();
          }
        });
      }
    }
  }

  /**
   * Writes a fixed DEBUG record tagged KLog through the current mode's path, bypassing the level
   * and enable checks.
   */
  public static void logEmptyMsg() {
    if (KLogCfg.LogSyncMode.defaultMode == sLogSyncMode) {
      getDispatcher().post(new Runnable() {
        @Override public void run() {
          _logByLevel("KLog", Log.DEBUG, "test");
        }
      });
    } else {
      _logByLevel("KLog", Log.DEBUG, "test");
    }
  }

  /**
   * Both checks must pass. With LOG_LEVEL WARN (5) and logging enabled, error (6) is admitted and
   * info (4) rejected; with logging disabled nothing passes.
   */
  public static boolean isLogLevelEnabled(int logLevel) {
    return LOG_LEVEL <= logLevel && isLogEnable();
  }

  public static int getLogLevel() {
    return LOG_LEVEL;
  }

  @Deprecated
  public static void setWrapperCount(int mCount) {
    sWrapperCount = mCount;
  }

  public static void setSysLogEnabled(boolean enabled) {
    XLogClient.setConsoleLogOpen(enabled);
  }

  public static void setLineNumEnabled(boolean enabled) {
    sLineNumEnabled = enabled;
  }

  /**
   * @param logLevel
   * the level of log, it can be log level of android defined in android.util.Log
   */
  public static void setLogLevel(int logLevel) {
    // The Java level is set before the error() notice, so the notice is filtered by the new level;
    // setLogLevel(Log.ASSERT) therefore writes no notice.
    LOG_LEVEL = logLevel;

    int nativeLogLevel = nativeLogLevel(logLevel);
    error(DEBUG_TAG, "setLogLevel, java="+logLevel+" native="+nativeLogLevel);
    XLogClient.setLogLevel(nativeLogLevel);
  }

  /**
   * Maps android.util.Log priorities to XLogClient levels; any other value, such as Log.ASSERT,
   * falls back to LEVEL_INFO.
   */
  private static int nativeLogLevel(int logLevel) {
    switch (logLevel) {
      case Log.VERBOSE:
        return XLogClient.LEVEL_VERBOSE;
      case Log.DEBUG:
        return XLogClient.LEVEL_DEBUG;
      case Log.INFO:
        return XLogClient.LEVEL_INFO;
      case Log.WARN:
        return XLogClient.LEVEL_WARNING;
      case Log.ERROR:
        return XLogClient.LEVEL_ERROR;
      default:
        return XLogClient.LEVEL_INFO;
    }
  }

  public static void setMaxFileCount(int maxFileCount) {
    XLogClient.setMaxFileCount(maxFileCount);
  }

  /**
   * @param maxSize
   * max byte size of a single log file
   */
  public static void setMaxFileSize(int maxSize) {
    XLogClient.setMaxFileSize(maxSize);
  }

  @Deprecated
  public static void uncaughtException(Throwable t) {
    if (!isStoreExist) {
      return;
    }

    StringWriter buf = new StringWriter();
    buf.write("\n");
    PrintWriter writer = new PrintWriter(buf);
    t.printStackTrace(writer);
  }

  public static void fatal(String s) {
    error(s);
  }

  public static void fatal(Object who, String msg) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, msg, null, sLineNumEnabled);
  }

  public static void fatal(Object who, String msg, Object... objs) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, String.format(msg, objs), null, sLineNumEnabled);
  }

  public static void fatal(Object who, String msg, Throwable throwable) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, msg, throwable, true);
  }

  public static void fatal(Object who, Throwable throwable) {
    if (!isLogLevelEnabled(Log.ERROR)) {
      return;
    }
    doLog(Log.ERROR, who, "Exception occurs at", throwable, true);
  }

  /**
   * File-name prefix derived from the process name in init; null until then.
   */
  static String sPrefix = null;

  /**
   * Always starts the dispatcher thread. The prefix comes from the process name: "com.app:push"
   * gives "logs-push", "com.app" gives "logs". Leaves sLogSyncMode unchanged and uses the 4 MiB
   * default file size.
   */
  public static void init(Context context, String logDir) {
    handlerHolder.foo();

    String processName = Utils.getProcessName(context);
    if (processName.contains(":")) {
      sPrefix = "logs-" + processName.substring(processName.indexOf(":") + 1);
    } else {
      sPrefix = "logs";
    }
    XLogClient.init(new XLogConfig.Builder()
        .setNamePrefix(sPrefix)
        .setLogDir(logDir)
        .setMaxFileByteSize(KLogCfg.DEFAULT_MAX_FILE_SIZE)
        .build());
    resetLogPath(logDir);
    sLogPath = logDir;
  }

  public static void init(Context context, KLogCfg cfg) {

    // The mode is stored first because it decides whether the dispatcher thread is started here;
    // in syncMode none is created.
    sLogSyncMode = cfg.logSyncMode;

    if (KLogCfg.LogSyncMode.defaultMode == sLogSyncMode) {
      handlerHolder.foo();
    }

    String processName = Utils.getProcessName(context);
    if (processName.contains(":")) {
      sPrefix = "logs-" + processName.substring(processName.indexOf(":") + 1);
    } else {
      sPrefix = "logs";
    }

    XLogConfig config = new XLogConfig.Builder()
            .setNamePrefix(sPrefix)
            .setLogDir(cfg.logPath)
            .setMaxFileByteSize(cfg.maxFileSize)
            .setFsProtMode(cfg.fsProtMode)
            .setApiLevel(cfg.apiLevel)
            .build();

    // Kept for _getLogFiles, which for fileNameNotByDate also looks for the single undated file.
    sLogFileNameStyle = cfg.logFileNameStyle;

    if (KLogCfg.LogFileNameStyle.fileNameByTime == cfg.logFileNameStyle) {
        Xlog.setFileNameByTimeOpen(true);

    } else if (KLogCfg.LogFileNameStyle.fileNameNotByDate == cfg.logFileNameStyle) {
        Xlog.setFileNameByDateOpen(false);
    }

    XLogClient.init(config);

    resetLogPath(cfg.logPath);
    sLogPath = cfg.logPath;
  }

  /**
   * Replayed cache records use the global TAG and their stored cache time.
   */
  private static void _logByLevel(LogInfo logInfo) {
    _logByLevel(TAG, logInfo.logLevel, logInfo.mSec, logInfo.msg);
  }

  /**
   * Live records pass 0 as the time.
   */
  private static void _logByLevel(String tag, int logLevel, String msg) {
    _logByLevel(tag, logLevel, 0L, msg);
  }

  /**
   * Splits content into pieces of at most sMaxLenPerLog chars, each written as its own record with
   * the same tag and level. For example, 2500 chars give pieces 0-1024, 1024-2048 and 2048-2500.
   */
  private static void _logByLevel(String tag, int logLevel, long sec, String content) {
    if (content.length() > sMaxLenPerLog) {
      for (int start = 0, end; start < content.length();) {
        end = start + ((content.length() - start > sMaxLenPerLog) ? sMaxLenPerLog :
            content.length() - start);
        _logByLevelAfterCut(tag, logLevel, sec, content.substring(start, end));
        start = end;
      }
    } else {
      _logByLevelAfterCut(tag, logLevel, sec, content);
    }
  }

  /**
   * A level outside these five cases matches no branch, so nothing is written for it.
   */
  private static void _logByLevelAfterCut(String tag, int logLevel, long mSec, String msg) {
    switch (logLevel) {
      case Log.WARN:
        XLogClient.w(tag, mSec, msg);
        break;
      case Log.ERROR:
        XLogClient.e(tag, mSec, msg);
        break;
      case Log.INFO:
        XLogClient.i(tag, mSec, msg);
        break;
      case Log.DEBUG:
        XLogClient.d(tag, mSec, msg);
        break;
      case Log.VERBOSE:
        XLogClient.v(tag, mSec, msg);
        break;
    }
  }

  /**
   * Waits up to msMaxWait, 3000 ms.
   */
  public static void flushToDisk() {
    flushToDisk(msMaxWait);
  }

  /**
   * Runs on the dispatcher thread. It drains the queue into a list and writes it in FIFO order
   * while still holding the queue lock, so a caller caching a record waits until the replay ends.
   */
  private static void flushCache() {
    synchronized (sLogCacheQueue) {
      if (!isCacheEmpty()) {
        ArrayList<LogInfo> list = new ArrayList<LogInfo>(sLogCacheQueue.size());

        while (!isCacheEmpty()) {
          LogInfo logInfo = poll();
          list.add(logInfo);
        }

        for (LogInfo logInfo : list) {
          _logByLevel(logInfo);
        }
      }
    }
  }

  /**
   * In defaultMode the flush runs after every record already posted to the dispatcher, so they
   * reach the appender first. The caller blocks until the runnable counts down or millisec passes;
   * on a timeout it returns with the flush still pending.
   */
  public static void flushToDisk(long millisec) {

    if (KLogCfg.LogSyncMode.defaultMode == sLogSyncMode) {
      final CountDownLatch wait = new CountDownLatch(1);

      getDispatcher().post(new Runnable() {
        @Override public void run() {
          flushCache();
          XLogClient.appenderFlush(true);
          wait.countDown();
        }
      });

      try {
        wait.await(millisec, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
          Log.e("XLogProxy", "flushToDisk error ", e);
      }
    } else {
      XLogClient.appenderFlush(true);
    }

    Log.e("XLogProxy", "flushToDisk finish");
  }


  /**
   * Produces "msg(T:name-tid)" without any caller location, plus a newline and stack trace when
   * throwable is set.
   */
  private static String getLogInfo(Object who, String msg, Throwable throwable) {
    StringBuffer sb = new StringBuffer(64);
    sb.append(msg);
    sb.append("(T:");
    sb.append(Thread.currentThread().getName());
    sb.append("-");
    sb.append(android.os.Process.myTid());
    sb.append(")");

    if (throwable != null) {
      sb.append('\n');
      sb.append(Log.getStackTraceString(throwable));
    }

    return sb.toString();
  }

  private static String getLogInfo(Object who, String msg, Throwable throwable,
      boolean bLoc) {
    String file = "";
    int line = 0;
    if (bLoc) {
      StackTraceElement[] stack = Thread.currentThread().getStackTrace();
      StackTraceElement element = null;
      // On Android the captured stack starts with the VM capture frame and Thread.getStackTrace,
      // then this method, doLog and the public level method, so index 5 is that method's caller.
      // sWrapperCount adds one per extra wrapping layer. If the stack is too short, the location
      // prints as ":0".
      int index = sWrapperCount + 5;
      if (stack != null && stack.length > index) {
        element = stack[index];
      }

      if (element != null) {
        file = element.getFileName();
        line = element.getLineNumber();
      }
    }

    return msgForTextLog(who, file, line, msg, throwable, bLoc);
  }

  /**
   * With bLoc set, the result looks like "done(T:main-1234)at (Foo.java:42)", followed by a
   * newline and the stack trace when throwable is set.
   */
  private static String msgForTextLog(Object who, String file, int line, String msg,
                                      Throwable throwable, boolean bLoc) {
    StringBuffer sb = new StringBuffer(64);
    sb.append(msg);
    sb.append("(T:");
    sb.append(Thread.currentThread().getName());
    sb.append("-");
    sb.append(android.os.Process.myTid());
    sb.append(")");
    if (bLoc) {
      sb.append("at (");
      sb.append(file);
      sb.append(":");
      sb.append(line);
      sb.append(")");
    }

    if (throwable != null) {
      sb.append('\n');
      sb.append(Log.getStackTraceString(throwable));
    }

    return sb.toString();
  }

  /**
   * Strings pass as they are, Tags go through toString, a Class gives its simple name, and any
   * other object gives its runtime class's simple name. For example, passing this from Foo gives
   * "Foo"; doLog has already replaced null.
   */
  private static String objClassName(Object oObj) {
    String clsName = "";
    if (oObj instanceof String) {
      clsName = (String) oObj;
    } else if (oObj instanceof Tags) {
      clsName = oObj.toString();
    } else if (oObj instanceof Class<?>) {
      clsName = ((Class<?>) oObj).getSimpleName();
    } else {
      clsName = oObj.getClass().getSimpleName();
    }

    return clsName;
  }

  /**
   * Extra stack frames to skip when finding the caller, for code that wraps KLog.
   */
  private static int sWrapperCount = 0;

  private static long msMaxWait = 3000;

  /**
   * Default before any init: records are posted to the dispatcher, which getDispatcher starts
   * lazily.
   */
  private static KLogCfg.LogSyncMode sLogSyncMode = KLogCfg.LogSyncMode.defaultMode;

  private static KLogCfg.LogFileNameStyle sLogFileNameStyle = KLogCfg.LogFileNameStyle.defaultStyle;

  /**
   * Log directory from init, read back by getLogPath and the file listing.
   */
  private static String sLogPath = null;

  private static Handler sDispatcherHandler;

  /**
   * Calling foo() forces class initialization, whose static block runs initHandler exactly once
   * even when several threads race.
   */
  private static class handlerHolder {
    static void foo() {
    }

    static {
      initHandler();
    }
  }

  /**
   * Creates the single KLogThread and lowers its priority by posting the call to run on that
   * thread. The same handler is shared with LogToES.
   */
  private static void initHandler() {

    HandlerThread handlerThread = new HandlerThread("KLogThread");
    handlerThread.start();
    mLogHandler = new Handler(handlerThread.getLooper());
    mLogHandler.post(new Runnable() {
        public void run() {
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }
    });
    LogToES.mLogHandler = mLogHandler;
    sDispatcherHandler = mLogHandler;
  }

  /**
   * Starts the thread on first use if init has not.
   */
  private static Handler getDispatcher() {
    if (null == sDispatcherHandler) {
      handlerHolder.foo();
    }

    return sDispatcherHandler;
  }

  /**
   * Pause cache; offer and poll are called only inside synchronized (sLogCacheQueue) blocks.
   */
  private static Queue<LogInfo> sLogCacheQueue = new LinkedList<LogInfo>();

  private static void offer(LogInfo logInfo) {
    sLogCacheQueue.offer(logInfo);
  }

  private static LogInfo poll() {
    return sLogCacheQueue.poll();
  }

  public static boolean isCacheEmpty() {
    return sLogCacheQueue.isEmpty();
  }

  /**
   * Returns null when no file is found or the directory cannot be listed. Otherwise it returns up
   * to num files, newest first by modification time, or an empty list when num is 0 or less.
   */
  public static List<File> getNewestLogFiles(int num) {
    List<File> lstXLog = _getLogFiles();

    if (null == lstXLog || lstXLog.size() <= 0) {
      return null;
    }

    List<File> lstRet = new ArrayList<File>();

    Collections.sort(lstXLog, new XLogComparator());

    int i = 0;

    for (File file : lstXLog) {
      if (i >= num) {
        break;
      }
      lstRet.add(file);
      ++i;
    }

    return lstRet;
  }

  /**
   * Orders by lastModified descending; equal times compare as 0, so Collections.sort keeps their
   * listed order.
   */
  private static class XLogComparator implements Comparator<File> {
    @Override
    public int compare(File lhs, File rhs) {
      long l = lhs.lastModified();
      long r = rhs.lastModified();
      return l > r ? -1 : (l < r ? 1 : 0);
    }
  }

  /**
   * Uses a filter built with start label sPrefix + "_" and end label ".xlog". With
   * fileNameNotByDate it also adds the single file sPrefix + ".xlog" when present.
   */
  private static List<File> _getLogFiles() {
    String path = getLogPath();
    List<File> lst =
        _getFiles(path, new RenamedLogFilenameFilter().setStartLable(sPrefix + "_").setEndLable(".xlog"));

    if (KLogCfg.LogFileNameStyle.fileNameNotByDate.equals(sLogFileNameStyle)) {
      File file = new File(path, sPrefix + ".xlog");

      if (file.exists()) {
        lst.add(file);
      }
    }

    return lst;
  }

  /**
   * File.listFiles returns null when path is not a readable directory, and that null is passed on.
   */
  private static List<File> _getFiles(String path, FilenameFilter filter) {
    File file = new File(path);
    File[] lstFile = file.listFiles(filter);

    if (null != lstFile) {
      List<File> lst = new ArrayList<File>();

      for (File f : lstFile) {
        lst.add(f);
      }

      return lst;
    }

    return null;
  }

  /**
   * Stores the directory in a LogToES static field; resetLogPath is also called from both init
   * methods.
   */
  public static void resetRoot(File fileRoot) {
    LogToES.sRootDir = fileRoot;
  }

  public static void resetLogName(String fileName) {
  }

  public static void resetLogPath(String logPath) {
    LogToES.sLogPath = logPath;
  }

  public static String getLogPath() {
    return sLogPath;
  }

  public static String getFullUELogName() {
    return "uncaught_exception.txt";
  }

  public static String getUELogName() {
    return "uncaught_exception.txt";
  }

  public static void setOLogEnable(Context context, boolean enabled) {

  }

  public static boolean mOLogEnable = true;
}

/*
 * Captures the device log into files under a fixed directory through a native library that is
 * loaded once, on first use. getAllLog starts a thread that loads the library and then blocks in
 * the native appenderOpen; when that call returns or throws, the shared threadIsAlive flag drops
 * to false. A watchdog runnable on its own handler thread checks the flag every DELAY_TIME
 * milliseconds and calls getAllLog to restart capture. It stops for good once the library has
 * failed to load.
 */
package com.duowan.logcat;

import android.os.Handler;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LogcatMgr {
    static final String TAG = "LogcatMgr";
    /**
     * Root for the log and mmap files, used both by the native appender and by the path helpers
     * meant for other processes.
     */
    private static File sLogRootDir = new File("/storage/emulated/0/Android/data/com.dallevex.nftv/files/logcat");
    private static String LOG_NAME_HEAD = "logcat";
    private static String LOG_EXT = "kwlog";

    public final static int AppednerModeAsync = 0;
    public final static int AppednerModeSync = 1;

    public static boolean sEnableLogcat = true;
    public final static SimpleDateFormat DATE_FORMAT_YMD = new SimpleDateFormat("yyyyMMdd");
    /**
     * Watchdog period in milliseconds, so the capture thread is checked every 100 seconds.
     */
    private static long DELAY_TIME = 100000;
    /**
     * Count of capture-thread restarts; only the watchdog changes it.
     */
    private static long count = 0;
    private static boolean loadLibraryFailed = false;
    private static boolean hasLoadedLibrary = false;
    private static boolean threadIsAlive = true;
    /**
     * Dedicated handler thread on which the watchdog is posted, rescheduled and removed.
     */
    private static Handler mHandle = KHandlerThread.newThreadHandler("monitorKLogcat");
    /**
     * Restarts the logcat thread only after it has exited, then reschedules itself whether or not
     * a restart happened, unless the library failed to load.
     */
    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!threadIsAlive) {
                getAllLog();
                // The counter is reset after a very large threshold so the ++count below cannot
                // overflow the long.
                if (count > 4611686018427387903L) {
                    count = 0;
                }
                KLog.info(TAG, "The number of restarted KLogcatThread is %s", ++count);
            }
            if (!loadLibraryFailed) {
                mHandle.postDelayed(mRunnable, DELAY_TIME);
            }
        }
    };

    private static void startMonitor() {
        mHandle.post(mRunnable);
    }

    private static void stopMonitor() {
        mHandle.removeCallbacks(mRunnable);
    }

    public static void setLogcatEnable(boolean enable) {
        sEnableLogcat = enable;
    }

    public static native void appenderOpen(int mode, String dir, String nameprefix, String ext);

    public static native void setAppenderMode(int mode);

    public static native void appenderFlush();

    public static native void appenderClose();

    public static native String getLogFilePath();

    public static native String getMmapFilePath();

    /**
     * Runs "logcat -g" and logs each stdout line, then each stderr line; stdout is read to its end
     * before stderr is read, and any exception is only logged.
     */
    public static void getbufferSize() {
        try {
            List<String> cmds = new ArrayList<>();
            cmds.add("logcat");
            cmds.add("-g");
            String[] cmd = cmds.toArray(new String[cmds.size()]);
            Process process = Runtime.getRuntime().exec(cmd);

            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader bfReader = new BufferedReader(inputStreamReader, 1024);
            String line = null;
            while ((line = bfReader.readLine()) != null) {
                KLog.info(TAG, "get logcat bufferSize:" + line);
            }

            InputStreamReader errorInputStreamReader = new InputStreamReader(process.getErrorStream());
            BufferedReader errorBfReader = new BufferedReader(errorInputStreamReader, 1024);
            String errorLine = null;
            while ((errorLine = errorBfReader.readLine()) != null) {
                KLog.error(TAG, "get bufferSize err:" + errorLine);
            }

            inputStreamReader.close();
            bfReader.close();
            errorInputStreamReader.close();
            errorBfReader.close();
        } catch (Exception e) {
            KLog.error(TAG, "get bufferSize Exception:", e);
        }
    }

    private static String getLogcatPath() {
        // Flushes the native appender before returning the path, so buffered entries reach the
        // file first.
        appenderFlush();
        return getLogFilePath();
    }

    private static String getMmapPath() {
        return getMmapFilePath();
    }


    public static String getLogPathToOtherProc() {
        // Builds the day's file path without calling into the native library, in the form
        // <root>/logcat_<yyyyMMdd>.kwlog, with the date from parseTimeWithGMT.
        return String.format("%s/%s_%s.%s", sLogRootDir.getAbsolutePath(), LOG_NAME_HEAD,
                parseTimeWithGMT(System.currentTimeMillis(), DATE_FORMAT_YMD), LOG_EXT);
    }

    public static String getMmapPathToOtherProc() {
        return String.format("%s/%s.mmap3", sLogRootDir.getAbsolutePath(), LOG_NAME_HEAD);
    }

    public static String parseTimeWithGMT(long timestamp, SimpleDateFormat sf) {
        // The default zone's offset is subtracted before formatting in that same zone, which gives
        // the UTC calendar date: in a UTC+8 zone at 05:00 local, the shifted time is 21:00 on the
        // previous day, so the previous day's date is printed.
        long localGMT = TimeZone.getDefault().getOffset(timestamp);
        timestamp = timestamp - localGMT;

        Date date = new Date();
        date.setTime(timestamp);
        return sf.format(date);
    }

    public static void getAllLog() {
        if (loadLibraryFailed) {
            hasLoadedLibrary = false;
            stopMonitor();
            KLog.info(TAG, "loadLibraryFailed return!");
            return;
        }
        // A repeated call does nothing while the library is loaded and the capture thread is
        // alive; otherwise a new capture thread is started.
        if (hasLoadedLibrary && threadIsAlive) {
            return;
        }

        new Thread(null, new Runnable() {
            @Override
            public void run() {
                try {
                    if (!hasLoadedLibrary) {
                        // The watchdog starts only on the first run, since the library is not yet
                        // loaded; its first check sees threadIsAlive still true and only
                        // reschedules.
                        startMonitor();
                        System.loadLibrary("logcat-libs");
                        hasLoadedLibrary = true;
                        getbufferSize();
                    }
                    threadIsAlive = true;
                    KLog.info(TAG, "KLogcatThread is running!");
                    // This call blocks the capture thread, so the alive flag is cleared only after
                    // the native call returns.
                    appenderOpen(AppednerModeAsync, sLogRootDir.getAbsolutePath(), LOG_NAME_HEAD, LOG_EXT);
                    threadIsAlive = false;
                    KLog.info(TAG, "KLogcatThread will be dead!");
                } catch (Throwable e) {
                    // A throwable before the library has loaded marks loading as failed, and the
                    // watchdog then stops itself on its next run; later failures only clear the
                    // alive flag, so the watchdog restarts capture.
                    if (!hasLoadedLibrary) {
                        loadLibraryFailed = true;
                        KLog.info(TAG, "loadLibraryFailed = true");
                    }
                    threadIsAlive = false;
                    KLog.error(TAG, "KLogcatThread will be quited because of the throwable:", e);
                }
            }
        }
                , "KLogcatThread").start();
    }
}

// Plain stand-in for the crash report SDK (catches crashes and ANRs, uploads them with the app's
// logs to a crash server). It installs an uncaught-exception handler in front of the current one;
// on a crash it calls the registered callback, asks for the user log files and writes a report
// (crash id, stack, extra info, log file list) to <files>/crashreport/<crashId>.txt, then hands
// the exception on. Nothing is uploaded and no ANR is detected.
package com.yy.sdk.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CrashReport {

    public interface CrashCallbackV2 {
        void crashCallback(String crashId, boolean nativeCrash, String minDumpPath, boolean isForceReportToDebug);
    }

    /** Gives the log files to send with a crash. */
    public interface UserLogsProvider {
        List<String> getUserLogList();
    }

    private static final String TAG = "CrashReport";

    private static Context sContext;
    private static String sAppId;
    private static String sChannel;
    private static String sVersion;
    private static String sCrashHost;
    private static long sUid;
    private static String sExperiment;
    private static String sUserLogFile;
    private static volatile CrashCallbackV2 sCallback;
    private static volatile UserLogsProvider sUserLogs;
    private static final Map<String, String> sExtInfo = new TreeMap<>();

    public static void setServerHost(String crashHost, String anrHost, String dauHost) {
        sCrashHost = crashHost;
    }

    public static synchronized void init(Context context, String appId, String channel, boolean isDebug) {
        sContext = context;
        sAppId = appId;
        sChannel = channel;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                onCrash(thread, throwable);
            } catch (Throwable t) {
                Log.e(TAG, "crash handling failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " host=" + sCrashHost + " debug=" + isDebug);
    }

    private static void onCrash(Thread thread, Throwable throwable) throws IOException {
        String crashId = UUID.randomUUID().toString();
        CrashCallbackV2 callback = sCallback;
        if (callback != null) {
            callback.crashCallback(crashId, false, null, false);
        }
        UserLogsProvider userLogs = sUserLogs;
        List<String> logs = userLogs == null ? null : userLogs.getUserLogList();
        File dir = new File(sContext.getFilesDir(), "crashreport");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, crashId + ".txt")))) {
            out.println("crashId: " + crashId);
            out.println("time: " + System.currentTimeMillis());
            out.println("app: " + sAppId + " " + sVersion + " " + sChannel);
            out.println("uid: " + sUid);
            out.println("thread: " + thread.getName());
            synchronized (sExtInfo) {
                out.println("ext: " + sExtInfo);
            }
            out.println("experiment: " + sExperiment);
            out.println("userLogFile: " + sUserLogFile);
            out.println("userLogs: " + logs);
            throwable.printStackTrace(out);
        }
    }

    public static void setUnimportantCrashReport2Debug(boolean toDebug) {
    }

    public static void setAppVersion(String version) {
        sVersion = version;
    }

    public static void setCrashCallbackV2(CrashCallbackV2 callback) {
        sCallback = callback;
    }

    public static void startANRDetecting(Context context) {
    }

    public static void setUserLogFile(String path) {
        sUserLogFile = path;
    }

    public static void setUserLogs(UserLogsProvider provider) {
        sUserLogs = provider;
    }

    public static void addExtInfo(Map<String, String> info) {
        if (info == null) {
            return;
        }
        synchronized (sExtInfo) {
            sExtInfo.putAll(info);
        }
    }

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static void setExperiment(String experiment) {
        sExperiment = experiment;
    }
}

/*
 * Handles leaving the app. leaveApp clears the anonymous login id, finishes all activities, stops
 * logcat capture, marks the app as not in foreground, cancels downloads and may kill the app's
 * other processes. clearTask then waits briefly for the async thread, closes logging and exits the
 * process. onBackGround takes the same path when the app is in background and either the device
 * check or a dynamic config switch calls for it. sWaiting is the latch shared between
 * execB4KillApp and the async task it posts.
 */
package com.dallevex.nftv;

import android.app.ActivityManager;
import android.content.Context;

import com.aspsine.multithreaddownload.DownloadManager;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.dlna.DLNAUtil;
import com.dallevex.nftv.launch.action.KELogAction;
import com.dallevex.nftv.launch.action.LaterInitAction;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KW {

    private static final String TAG = "KWUtil";

    private static CountDownLatch sWaiting;

    public static void leaveApp() {
        KLog.info(TAG, "leaveApp enter");
        ServiceCenter.getService(ILoginModule.class).clearLocalAnonymousId();
        BaseApp.gStack.finishAllActivity();
        KELogAction.stopLogcat();
        Config.getInstance(BaseApp.gContext).setBoolean("foreGround",false);
        DownloadManager.getInstance().cancelAll();
        if (KW.killOtherProcess()) {
            // When other processes were killed, exit is delayed 500 ms on the main thread. That is
            // longer than the 300 ms delayed kill of the dlna process, so that kill gets the
            // chance to run before System.exit.
            KHandlerThread.runOnMainThread(() -> KW.clearTask(), 500);
        } else {
            KW.clearTask();
        }
        KLog.info(TAG, "leaveApp done");
    }

    public static void onBackGround(BaseApp.AppForeGround appForeGround) {
        if (appForeGround.mIsForeGround) {
            return;
        }
        if (DeviceUtil.shouldKillProcess() || needKillAppInSomeChannel()) {
            KW.leaveApp();
        }
    }

    /**
     * Returns false and does nothing unless the dynamic switch key_kill_all_process_exit_app is
     * on. Otherwise it takes DLNA offline and kills each running process whose name contains the
     * app package and whose pid is not the current one. A process named with dlna is killed on the
     * async thread after 300 ms; the others are killed at once. Any exception yields false, and
     * the caller then exits without delay.
     */
    private static boolean killOtherProcess() {
        boolean killAll;
        if (!ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_kill_all_process_exit_app", false)) {
            return false;
        }
        try {
            DLNAUtil.offline();
            int mainPiD = android.os.Process.myPid();
            KLog.info(TAG, "mainPid:%s", mainPiD);
            ActivityManager am = (ActivityManager) BaseApp.gContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            // If the process list is null, nothing is killed but the method still returns true, so
            // the caller still waits 500 ms.
            if (list != null) {
                for (final ActivityManager.RunningAppProcessInfo ai : list) {
                    KLog.info(TAG, "pid:%s, name:%s", ai.pid, ai.processName);
                    if (ai.pid != mainPiD && //干掉多进程，但是不干掉自己
                            ai.processName.contains("com.dallevex.nftv")) {
                        if (ai.processName.contains("dlna")) {
                            KHandlerThread.runAsync(() -> {
                                android.os.Process.killProcess(ai.pid);
                            }, 300);
                        } else {
                            android.os.Process.killProcess(ai.pid);
                        }
                    }
                }
            }
            killAll = true;
        } catch (Exception e) {
            killAll = false;
            KLog.info(TAG, "killOtherProcess error");
        }
        return killAll;
    }

    private static void clearTask() {
        KLog.info(TAG, "[clearTask]");
        execB4KillApp();
        KLogMgr.flushToDisk();
        System.exit(0);
    }

    /**
     * The await returns once the posted task has counted the latch down, or after 2000 ms,
     * whichever comes first. A timeout is not treated as an error, and logging is still closed and
     * LaterInitAction reset. Exceptions are logged and swallowed, so clearTask still goes on to
     * exit.
     */
    public static void execB4KillApp() {
        try {
            sWaiting = new CountDownLatch(1);
            KHandlerThread.runAsync(() -> {
                if (sWaiting != null) {
                    sWaiting.countDown();
                }
            });
            sWaiting.await(2000, TimeUnit.MILLISECONDS);
            KLogMgr.close();
            LaterInitAction.reset();
        } catch (Exception e) {
            KLog.error(TAG, "leaveApp exception:", e);
        }
    }

    private static boolean needKillAppInSomeChannel() {
        return ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_kill_app_when_background", false);
    }
}

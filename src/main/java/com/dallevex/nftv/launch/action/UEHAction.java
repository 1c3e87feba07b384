/*
 * Launch step that installs error handling: UEH init, MonitorUeh as the default uncaught-exception
 * handler, finalizer-timeout handling, and an out-of-memory handler that shows an error screen
 * before leaving the app.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.app.UEH;
import com.duowan.ark.monitor.MonitorUeh;
import com.dallevex.nftv.KW;
import com.dallevex.nftv.crashreport.FinalizerTimeOutUEH;
import com.dallevex.nftv.crashreport.TV30OutOfMemoryUEH;
import com.dallevex.nftv.error.AppErrorActivity;
import com.dallevex.nftv.report.api.Report;

/**
 * 接入错误收集
 */
public class UEHAction extends IAction {
    @Override
    public void run() {
        config();
    }

    private void config() {
        UEH.init();

        Thread.setDefaultUncaughtExceptionHandler(new MonitorUeh(BaseApp.gContext));

        FinalizerTimeOutUEH.init();

        // On out of memory it opens the error screen with code 3, reports the event, and waits one
        // second; leaveApp sits in finally, so the app still exits if the sleep is interrupted.
        TV30OutOfMemoryUEH.init(() -> {
            AppErrorActivity.start(BaseApp.gContext, 3);
            Report.event("tv30/outOfMemory");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                KW.leaveApp();
            }
        });
    }
}

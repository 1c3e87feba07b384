/*
 * Runs deferred startup work. doAction uses a static volatile flag so its body runs once until
 * reset clears the flag. It hands HTTP DNS sync and crash experiment tagging to a background
 * thread, then fetches the OMX config and reports device info on the caller's thread. laterAction
 * runs the application's initAction, then doAction, then starts the tab, report and push log
 * services and DLNA.
 */
package com.dallevex.nftv.launch.action;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mobile.experiment.ExperimentManager;
import com.dallevex.nftv.TvApplication;
import com.dallevex.nftv.crashreport.CrashMgr;
import com.dallevex.nftv.dlna.DLNAUtil;
import com.dallevex.nftv.live.helper.DNSHelper;
import com.dallevex.nftv.player.live.api.LiveOMXConfig;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.pushlog.IPushLogModule;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 慢加载
 */
public class LaterInitAction {

    private static volatile boolean sInit;

    /**
     * httpDNS
     */
    private static void initHttpDns() {
        DNSHelper.syncIp();
    }

    private static void initCrashExperiment() {
        CrashMgr.getInstance().addExtInfo(ExperimentManager.getInstance().getExperimentMap());
        // On each experiment change, the lambda ignores its argument and re-adds the whole
        // experiment map to crash info, so crash reports carry the current set.
        ExperimentManager.getInstance().setExperimentChange(s -> CrashMgr.getInstance().addExtInfo(ExperimentManager.getInstance().getExperimentMap()));
    }

    public static void doAction() {
        KLog.info("LaterInitAction", "==doAction, hasInit=%s", sInit);
        // A second call returns here, for example when laterAction runs after doAction was already
        // called directly.
        if (sInit) return;

        sInit = true;
        KHandlerThread.runAsync(LaterInitAction::initHttpDns);
        KHandlerThread.runAsync(LaterInitAction::initCrashExperiment);
        LiveOMXConfig.getConfig(); //获取配置
        ServiceCenter.getService(IMonitorCenter.class).reportDeviceInfo(); //上报设备信息
    }

    public static void laterAction() {
        KLog.info("LaterInitAction", "==laterAction==");
        TvApplication.initAction();
        doAction();

        ServiceCenter.startService(ITabModule.class); //启动tab
        ServiceCenter.startService(IReportModule.class);
        ServiceCenter.startService(IPushLogModule.class);
        DLNAUtil.startDelay(false); //启动dlna
    }

    /**
     * Clears the guard so the next doAction runs its body again.
     */
    public static void reset() {
        sInit = false;
    }
}

/*
 * Sets up the monitoring SDK when the service starts and forwards reports to it. Start-up
 * registers the collectors and the global filter, routes SDK logging to KLog and passes experiment
 * settings to HyNSHelper. Most report methods delegate to one collector, while the performance
 * methods build their own Metric in the "performance" group. A timer started when the app leaves
 * the foreground records the latest detected process suspension, and getSuspendDuration measures
 * that suspension against a time window.
 */
package com.dallevex.nftv.report.impl.monitor;

import android.content.Context;
import android.os.PowerManager;

import com.duowan.HUYA.UserId;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.ILog;
import com.duowan.monitor.core.UserInfoProvider;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.EUnit;
import com.duowan.monitor.jce.Metric;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.ops.api.IExperimentResult;
import com.dallevex.nftv.report.api.monitor.ApiStat;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.provider.ILiveFieldProvider;
import com.dallevex.nftv.report.api.provider.IStreamFieldProvider;
import com.dallevex.nftv.report.impl.monitor.collector.ApiCollector;
import com.dallevex.nftv.report.impl.monitor.collector.CommonCollector;
import com.dallevex.nftv.report.impl.monitor.collector.DeviceLevelCollector;
import com.dallevex.nftv.report.impl.monitor.collector.GlobalFilter;
import com.dallevex.nftv.report.impl.monitor.collector.HYVideoMonitorManager;
import com.dallevex.nftv.report.impl.monitor.collector.HysignalCollector;
import com.dallevex.nftv.report.impl.monitor.collector.VideoLoadCollector;
import com.dallevex.nftv.report.impl.monitor.collector.VodCollector;
import com.dallevex.nftv.util.EasyTimer;
import com.dallevex.nftv.wup.NetConstant;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.ns.HyNSHelper;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MonitorCenter extends AbsXService implements IMonitorCenter {

    private static final String TAG = "MonitorCenter";

    /**
     * Interval in milliseconds handed to the background timer.
     */
    private static final int CHECK_SUSPEND_INTERNAL = 5 * 1000;
    /**
     * A gap of more than 10 s between two timer runs counts as a suspension.
     */
    private static final int MAX_SUSPEND_DURATION = 10 * 1000;

    private final VideoLoadCollector mVideoLoadCollector = new VideoLoadCollector();
    private final ApiCollector mApiCollector = new ApiCollector();
    private final VodCollector mVodCollector = new VodCollector();

    private final GlobalFilter mGlobalFilter = new GlobalFilter();
    private final CommonCollector mCommonCollector = new CommonCollector();
    private final DeviceLevelCollector mLevelCollector = new DeviceLevelCollector();

    /**
     * Runs only while the app is in the background; it is stopped on return to the foreground.
     */
    private final EasyTimer mUserHeartTimer = new EasyTimer();

    /**
     * Time of the latest timer run; after a detected gap it marks where the gap began, and
     * mResumeTime marks where it ended.
     */
    private long mSuspendStartTime;
    private long mResumeTime;
    /**
     * Timer runs since the last reset: run 1 is skipped and run 2 sets the baseline.
     */
    private int mTimerCount;

    @Override
    public void onStart() {
        initMonitorSDK();
        IExperimentResult experiment = ServiceCenter.getService(IDynamicConfigModule.class).getExperiment();
        // A null experiment is replaced by an empty map, so HyNSHelper always receives a map.
        if (experiment != null) {
            HyNSHelper.updateExperimentConfig(experiment.getMap());
        } else {
            HyNSHelper.updateExperimentConfig(new HashMap<>(0));
        }
        super.onStart();
    }

    private void initMonitorSDK() {
        // Read once here; the user info callback below reuses this value on every call.
        boolean devEnv = ArkValue.isTestEnv();
        UserInfoProvider userInfo = () -> {
            UserId userId = WupHelper.getUserId();
            String ua = userId.sHuYaUA;
            // In a test environment, each occurrence of the platform name in the user agent is
            // replaced by the test platform name; uid, guid and token pass through unchanged.
            if (devEnv) {
                ua = ua.replace(NetConstant.getPlatform(), NetConstant.getPlatformTest());}
            return new com.duowan.monitor.jce.UserId(userId.lUid, userId.sGuid,
                    userId.sToken, ua);};
        // init
        MonitorSDK.MonitorConfig config = new MonitorSDK.MonitorConfig(BaseApp.gContext, "huya",
                IMonitorCenter.ConfigUrl.getConfigUrl(), IMonitorCenter.ConfigUrl.getServiceUrl(), userInfo);
        MonitorSDK.init(config);
        // add collector
        MonitorSDK.addListener("videoLoadCollector", mVideoLoadCollector);
        MonitorSDK.addListener("apiCollector", mApiCollector);
        MonitorSDK.addListener("vodCollector", mVodCollector);
        MonitorSDK.addListener("globalFilter", mGlobalFilter);
        MonitorSDK.addListener("hysignalCollector", HysignalCollector.getInstance());
        MonitorSDK.addListener("deviceLevelCollector", mLevelCollector);
        // add Filter
        MonitorSDK.addFilter(mGlobalFilter);
        initLog();
    }

    private void initLog() {
        // Routes the SDK's debug and error logs to KLog with tag, message and throwable unchanged.
        ILog log = new ILog() {
            @Override
            public void d(String tag, String msg, Throwable tr) {
                KLog.debug(tag, msg, tr);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                KLog.error(tag, msg, tr);
            }
        };
        MonitorSDK.setLog(log);
    }

    @Override
    public void setLiveFieldProvider(ILiveFieldProvider fieldProvider) {
        // Live fields go only to the global filter; stream fields below go only to the video load
        // collector.
        mGlobalFilter.setLiveFieldProvider(fieldProvider);
    }

    @Override
    public void setStreamFieldProvider(IStreamFieldProvider fieldProvider) {
        mVideoLoadCollector.setStreamFieldProvider(fieldProvider);
    }

    @Override
    public void registerVideoLoadStat(IMonitorCenter.VideoLoadStat videoLoadStat) {
        // Registered with the HYVideoMonitorManager singleton, not with this service's own
        // collector.
        HYVideoMonitorManager.getInstance().registerVideoLoadStat(videoLoadStat);
    }

    @Override
    public VideoLoadStat getVideoLoadStat() {
        return mVideoLoadCollector.get();
    }

    @Override
    public void reportTxApiStat(ApiStat apiStat) {
        mApiCollector.reportTxApiStat(apiStat);
    }

    @Override
    public void reportApiDetail(String url, String msg, Map<String, Integer> timestamps) {
        mApiCollector.reportApiDetail(url, msg, timestamps);
    }

    @Override
    public void reportAppStartTime(int time, boolean takeAd, boolean hasHotFix) {
        // Each flag becomes a "1" or "0" dimension; with takeAd true and hasHotFix false, ad is
        // "1" and has_hot_fix is "0".
        ArrayList<Dimension> list = new ArrayList<>();
        ListEx.add(list, new Dimension("ad", String.valueOf(takeAd ? 1 : 0)));
        ListEx.add(list, new Dimension("has_hot_fix", String.valueOf(hasHotFix? 1 : 0)));
        Metric metric = MonitorSDK.createMetric("performance", "app_start_time", time,
                EUnit.EUnit_Milliseconds);
        metric.vDimension = list;
        MonitorSDK.request(metric);
    }

    @Override
    public void reportAdSplashTime(int time) {
        // Same group and unit as the app start time, but without dimensions.
        Metric metric = MonitorSDK.createMetric("performance", "app_start_ad_time", time,
                EUnit.EUnit_Milliseconds);
        MonitorSDK.request(metric);
    }

    @Override
    public void reportHomePageLoadTime(int time) {
        Metric metric = MonitorSDK.createMetric("performance", "home_page_load_time", time,
                EUnit.EUnit_Milliseconds);
        MonitorSDK.request(metric);
    }

    @Override
    public void reportHiicat(String url, String content) {
        mCommonCollector.reportHiicat(url, content);
    }

    /**
     * greenrobot EventBus delivers this off the main thread, so the timer is started and stopped
     * there.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAppGround(BaseApp.AppForeGround foreGround) {
        PowerManager pm = (PowerManager) BaseApp.gContext.getSystemService(Context.POWER_SERVICE);
        // Screen state is only logged; it does not affect the timer.
        boolean isScreenOn = pm.isScreenOn();
        KLog.info(TAG, "onAppGround = %b, isScreenOn = %b", foreGround.mIsForeGround, isScreenOn);
        if (foreGround.mIsForeGround) {
            mUserHeartTimer.stop();
        } else {
            // Resetting the count makes the first run after backgrounding a skip and the second a
            // fresh baseline.
            mTimerCount = 0;
            mUserHeartTimer.resetAndStart(CHECK_SUSPEND_INTERNAL, new Runnable() {
                @Override
                public void run() {
                    KLog.debug(TAG, "update suspend time");
                    mTimerCount++;
                    if (mTimerCount == 1) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (mTimerCount == 2) {
                        mSuspendStartTime = now;
                    }

                    // Trace with 5 s runs: the baseline is set at T, and the runs at T+5000 and
                    // T+10000 only move it. If the device sleeps and the next run comes at
                    // T+70000, the 60000 ms gap exceeds 10000, so mResumeTime becomes T+70000 and
                    // the recorded suspension spans T+10000 to T+70000.
                    if ((now - mSuspendStartTime) > MAX_SUSPEND_DURATION) {
                        mResumeTime = now;
                        // The recorded gap stays valid only until the second run after it, when
                        // the baseline step overwrites mSuspendStartTime with a time later than
                        // mResumeTime; from then on getSuspendDuration returns 0 until another gap
                        // is detected.
                        mTimerCount = 0;
                    } else {
                        mSuspendStartTime = now;
                    }
                }
            });
        }
    }

    @Override
    public long getSuspendDuration(long startTime, long endTime) {
        long suspendDuration = 0;
        // Counts only a recorded gap that is well ordered and lies strictly inside the window.
        // Example: a window from 1000 to 100000 with a gap from 20000 to 80000 gives 60000, while
        // a gap ending at or after 100000 gives 0.
        if (mSuspendStartTime < mResumeTime && mSuspendStartTime > startTime && mResumeTime < endTime) {
            suspendDuration = mResumeTime - mSuspendStartTime;
        }

        KLog.debug(TAG, "suspendDuration = %d", suspendDuration);
        return suspendDuration;
    }

    @Override
    public long getVodNoPictureWaitTime() {
        // The wait time is the VOD collector's check time.
        return mVodCollector.getCheckTime();
    }

    @Override
    public void reportVodNoPicture(boolean isCache, String url, int playType, String playKey, long noPictureTime,
                                   int bitrate, int state, String bitrateName) {
        mVodCollector.reportVodNoPicture(isCache, url, playType, playKey, noPictureTime, bitrate, state, bitrateName);
    }

    @Override
    public void reportVodPlayError(String message, int errorCode, String url, long playTime, long freq, String extra) {
        mVodCollector.reportVodPlayError(message, errorCode, url, playTime, freq, extra);
    }

    @Override
    public void reportVodLoadTime(int loadTime, String vid, String url, int bitrate, int isXGAuth, int isStandby,
                                  String xgdata) {
        mVodCollector.reportVodLoadTime(loadTime, vid, url, bitrate, isXGAuth, isStandby, xgdata);
    }

    @Override
    public void reportTxVodLoadTime(int loadTime, String vid, String url, int bitrate, int isXGAuth, int isStandby,
                                    String xgdata, boolean spdp) {
        mVodCollector.reportTxVodLoadTime(loadTime, vid, url, bitrate, isXGAuth, isStandby, xgdata, spdp);
    }

    @Override
    public void reportVodBadQuality(int state, double score, String url, String jitter, String extra) {
        mVodCollector.reportVodBadQuality(state, score, url, jitter, extra);
    }

    @Override
    public void reportVodSdkNoPicture(boolean isCache, String url, int playType, String playKey, long noPictureTime,
                                      int bitrate, int state) {
        // The Sdk-named VOD reports map to the collector's reportSdk methods.
        mVodCollector.reportSdkNoPicture(isCache, url, playType, playKey, noPictureTime, bitrate, state);
    }

    @Override
    public void reportVodSdkLoadTime(int loadTime, String url, String jitter, int bitrate, int isXGAuth, int isStandby) {
        mVodCollector.reportSdkLoadTime(loadTime, url, jitter, bitrate, isXGAuth, isStandby);
    }

    @Override
    public void reportVodSdkBadQuality(int state, String url, String jitter) {
        mVodCollector.reportSdkBadQuality(state, url, jitter);
    }

    @Override
    public void reportVodLoadDetailTime(String from, String to, String message, String url,
                                        Map<String, Integer> timestamps, String extra1, String extra2) {
        mVodCollector.reportVodLoadDetailTime(from, to, message, url, timestamps, extra1, extra2);
    }

    @Override
    public void reportDeviceInfo() {
        mLevelCollector.reportDeviceInfo();
    }
}

/*
 * Times app start-up and page display in a single shared instance. addStartPath stamps named
 * start-up steps into mStartPath, and the first stamp sets the start time. When a foreground
 * launch reaches the homepage window focus, onAppStartFinish records the finish and hands
 * reportAppStart to ThreadUtils.runAsync. reportAppStart sends the duration and the path map only
 * if isUsefulAppStartInfo passes its checks. Homepage, channel-page and ad-splash timings are
 * tracked separately. The instance registers with the ArkUtils event bus so that going to
 * background discards a pending homepage timing.
 */
package com.dallevex.nftv.report.impl.monitor.util;

import android.util.Log;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.app.Constant;
import com.duowan.ark.util.KLog;
import com.google.gson.Gson;
import com.dallevex.mtp.utils.ThreadUtils;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.tool.IDisplayTimeHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.MapEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DisplayTimeHelper implements IDisplayTimeHelper {
    private static final String TAG = "DisplayedTime";

    private static final DisplayTimeHelper ourInstance = new DisplayTimeHelper();
    /**
     * Static guard that lets onAppStartFinish be triggered from the homepage focus path only once
     * per process. A second attempt goes to crashIfDebug instead.
     */
    private static volatile boolean mIsAppStartTimeReported = false;
    private boolean isEnterChannelPage;
    private long mChannelPageStartTime;
    /**
     * Gates app-start completion: addStartPath only recognises the homepage and ad-splash focus
     * steps while this is true.
     */
    public boolean mIsForegroundLaunch = false;

    private long mHomepageStartTime = 0L;
    private long mAppAdStartTime;
    private long mHomepageFirstShowTime = 0L;
    /**
     * Set once by onAppStartFinish. After that, addStartPath records nothing more and later finish
     * calls are ignored.
     */
    private volatile boolean mIsStartFinish = false;
    /**
     * Any ad splash blocks the app start report, because the measured time would include the ad.
     */
    private volatile boolean mHasAd = false;
    private volatile boolean mHasReqPermission = false;
    private volatile boolean mUserBrokenStartFlow = false;
    /**
     * Timestamp of the last recorded path, used by getPathLogStr to print the delta between
     * consecutive steps.
     */
    private long debugTimeTmp;

    /**
     * Maps joined path keys to timestamps. It is filled on the calling thread and serialised and
     * cleared in reportAppStart, which runs through ThreadUtils.runAsync.
     */
    private Map<String, Long> mStartPath = new ConcurrentHashMap<>();

    private DisplayTimeHelper() {
        ArkUtils.register(this);
    }

    @Override
    public boolean getIsForegroundLaunch() {
        return mIsForegroundLaunch;
    }

    @Override
    public void setIsForegroundLaunch(boolean isForegroundLaunch) {
        mIsForegroundLaunch = isForegroundLaunch;
    }

    public static DisplayTimeHelper getInstance() {
        return ourInstance;
    }

    @Override
    public void appStart() {
        // Only process type 1 logs this, and addStartPath uses the same check.
        if (Constant.getProcessType() == 1) {
            KLog.info(TAG, LOGS, "appStart");
        }
    }

    @Override
    public void addStartPath(String... paths) {
        addStartPath(System.currentTimeMillis(), paths);
    }

    @Override
    public void addStartPath(long t, String... paths) {
        if (Constant.getProcessType() == 1) {
            // Once start-up has finished, further steps are dropped so the path map describes only
            // the first launch.
            if (mIsStartFinish) {
                return;
            }
            logIfNeed(paths);
            // The first recorded step defines the start time. It also starts the ad-splash clock
            // and the delta baseline.
            if (mAppStartTime <= 0) {
                mAppStartTime = t;
                mAppAdStartTime = t;
                debugTimeTmp = mAppAdStartTime;
            }
            // Joins the path parts with "/"; for example, ("onWindowFocusChanged", "Homepage")
            // becomes the key "onWindowFocusChanged/Homepage". Repeating a key overwrites its
            // earlier time.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < paths.length; i++) {
                sb.append(ArrayEx.get(paths, i, ""));
                if (i < paths.length - 1) {
                    sb.append("/");
                }
            }
            String key = sb.toString();
            MapEx.put(mStartPath, key, t);
            debugTimeTmp = t;

            // Only two-part focus steps during a foreground launch drive the state below. An ad
            // splash focus marks an ad, and the homepage focus finishes start-up.
            if (paths.length >= 2) {
                if (mIsForegroundLaunch == true) {
                    if ("onWindowFocusChanged".equals(ArrayEx.get(paths, 0, ""))) {
                        if ("AdSplashActivity".equals(ArrayEx.get(paths, 1, ""))) {
                            mHasAd = true;
                            KLog.info(TAG, LOGS, "adSplashShow:" + (t - mAppStartTime));
                        } else if ("Homepage".equals(ArrayEx.get(paths, 1, ""))) {
                            if (!mIsAppStartTimeReported) {
                                mIsAppStartTimeReported = true;
                                onAppStartFinish(t);
                            } else {
                                ArkUtils.crashIfDebug("WTF! duplicate report app startTime! -- pls report to devlead");
                            }
                        } else {
                            // Focus on any other window clears the splash flag, which makes
                            // isUsefulAppStartInfo reject this start.
                            mIsEnterSplash = false;
                        }
                    }
                }

            }
        }
    }

    private String getPathLogStr(long t, String tip) {

        if (tip == null) {
            tip = "";
        }
        // Pads the tip to a 32-character column with at least one space; for example, a
        // 10-character tip gets 22 spaces and a 40-character tip gets 1.
        int count = 32 - tip.length();
        count = count > 0 ? count : 1;

        StringBuilder space = new StringBuilder();
        while (count-- > 0) {
            space.append(" ");
        }
        return String.format("tmp-test-st - addStartPath: %s %s |+%s\t%s", tip, space.toString(), t - debugTimeTmp, t - mAppStartTime);
    }

    /**
     * Clearing the start time lets the next addStartPath restart timing, and it also makes
     * adSplashFinish eligible to report.
     */
    @Override
    public void resetAppStartTime() {
        mAppStartTime = 0;
    }

    private volatile boolean mIsEnterSplash;

    @Override
    public void enterSplash() {
        mIsEnterSplash = true;
    }

    @Override
    public void homepageStart() {
        KLog.info(TAG, LOGS, "homepageStart");
        mHomepageStartTime = System.currentTimeMillis();
        ArkUtils.register(this);
    }

    @Override
    public void channelPageStart() {
        isEnterChannelPage = true;
        mChannelPageStartTime = System.currentTimeMillis();
        KLog.info(TAG, LOGS, "channelpageStart");
    }

    private volatile long mAppStartTime;
    private volatile long mAppStartFinish;

    /**
     * Only the first call counts. The report runs through ThreadUtils.runAsync with the finish
     * time already stored.
     */
    @Override
    public void onAppStartFinish(long finishTime) {
        if (mIsStartFinish) {
            return;
        }
        mIsStartFinish = true;
        mAppStartFinish = finishTime;
        ThreadUtils.runAsync(this::reportAppStart);
    }


    @Override
    public void adSplashFinish() {
        // Reports only when the app start time has been cleared (by resetAppStartTime or after a
        // report) and an ad start time exists. Zeroing mAppAdStartTime afterwards stops repeat
        // reports until a new first step sets it again.
        if (mAppStartTime == 0 && mAppAdStartTime > 0) {
            IMonitorCenter monitorCenter = ServiceCenter.getService(IMonitorCenter.class);
            int adSplashTime = (int) (System.currentTimeMillis() - mAppAdStartTime);
            monitorCenter.reportAdSplashTime(adSplashTime);
            KLog.info(TAG, LOGS, "adSplashFinish:" + adSplashTime);
            mAppAdStartTime = 0;
            mHasAd = true;
        }
    }

    @Override
    public void adSplashKeepTime(int adSplashKeepTime) {
        KLog.info(TAG, LOGS, "adSplashFinish", adSplashKeepTime);
    }

    /**
     * Logs the channel page time once per channelPageStart; later calls return early until the
     * flag is set again.
     */
    @Override
    public void channelPageDisplayed() {
        if (!isEnterChannelPage) {
            return;
        }
        isEnterChannelPage = false;
        KLog.info(TAG, LOGS, "videoLoadTime:" + (System.currentTimeMillis() - mChannelPageStartTime));
    }

    @Override
    public void reportAppStart() {
        boolean usefulAppStartInfo = isUsefulAppStartInfo();
        KLog.info(TAG, "real reportAppStart: " + String.format(LOGS,
                String.format("reportAppStart: mHasAd:%s|usefulAppStartInfo:%s, time:%s [%s, %s]",
                mHasAd, usefulAppStartInfo, mAppStartFinish - mAppStartTime, mAppStartTime, mAppStartFinish)));
        if (!usefulAppStartInfo) {
            return;
        }
        IMonitorCenter service = ServiceCenter.getService(IMonitorCenter.class);
        // Duration is finish minus start; for example, a start of 1000 and a finish of 3500 give
        // 2500.
        int appTime = (int) (mAppStartFinish - mAppStartTime);
        service.reportAppStartTime(appTime, mHasAd, false);
        KLog.info(TAG, LOGS, "appTime:" + appTime);
        // Both times are zeroed so a later call cannot report the same start again. A zero start
        // also lets adSplashFinish report.
        mAppStartFinish = 0;
        mAppStartTime = 0;

        // The whole path map is serialised to JSON, handed to HiicatHelper.hiddoReport under
        // "AppStart", and then cleared.
        Gson gson = new Gson();
        String json = gson.toJson(mStartPath);
        HiicatHelper.hiddoReport("AppStart", json);
        KLog.info(TAG, "appStart:" + json);
        MapEx.clear(mStartPath);
    }

    /**
     * Returns false at the first failed check and logs the reason: splash not entered or start not
     * finished, an ad shown, a permission request, a user break, a non-main process, or a negative
     * time.
     */
    private boolean isUsefulAppStartInfo() {
        if (!mIsEnterSplash || !mIsStartFinish) {
            KLog.info(TAG, "do Not report appStartTime cause : not normal start");
            return false;
        } else if (mHasAd) {
            KLog.info(TAG, "do Not report appStartTime cause : hasAd");
            return false;
        } else if (mHasReqPermission) {
            KLog.info(TAG, "do Not report appStartTime cause : has request permission");
            return false;
        } else if (mUserBrokenStartFlow) {
            KLog.info(TAG, "do Not report appStartTime cause : appStart broken by user");
            return false;
        } else if (!Constant.curIsMainProcess()) {
            KLog.info(TAG, "WTF! subProcess should NOT report app startTime!");
            return false;
        } else if (mAppStartTime < 0 || mAppStartFinish < 0) {
            KLog.info(TAG, "do Not report appStartTime cause : WTF: mAppStartTime or mAppStartFinish < 0");
            return false;
        }

        return true;
    }

    @Override
    public void homePageDisplayed() {
        // Only the first display is stamped. Feeding it to addStartPath as the homepage focus step
        // can finish app start during a foreground launch.
        if (mHomepageFirstShowTime <= 0) {
            mHomepageFirstShowTime = System.currentTimeMillis();
            KLog.info(TAG, LOGS, "homepageDisplayed t:" + mHomepageFirstShowTime);
            addStartPath(mHomepageFirstShowTime, "onWindowFocusChanged", "Homepage");
        }
        // After the first display there is no need for background events, so the instance leaves
        // the event bus.
        ArkUtils.unregister(this);
        // The homepage load time is the first display minus homepageStart; for example, 2000 and
        // 2600 give 600. Zeroing the start sends it once per homepageStart, and a background event
        // zeroes it first to cancel the report.
        if (mHomepageStartTime > 0) {
            int homeWaitLoadTime = (int) (mHomepageFirstShowTime - mHomepageStartTime);
            mHomepageStartTime = 0;
            KLog.info(TAG, LOGS, "homepageTime:" + homeWaitLoadTime);
            IMonitorCenter service = ServiceCenter.getService(IMonitorCenter.class);
            service.reportHomePageLoadTime(homeWaitLoadTime);
        }
    }

    // 切到后台时作废首页加载计时
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onAppGround(BaseApp.AppForeGround foregroundEvent) {
        // Only a move to the background matters here; the foreground event is ignored.
        if (!foregroundEvent.mIsForeGround) {
            mHomepageStartTime = 0L;
        }
    }

    /**
     * Format pattern passed to KLog with each timing message as its single argument.
     */
    private static final String LOGS = " MonitorCenterV1 timing_%s ";

    /**
     * Writes the path parts, separated by spaces, to the Android log only in debuggable builds.
     */
    private void logIfNeed(String... logMess) {
        if (ArkValue.debuggable()) {
            StringBuilder line = new StringBuilder();
            for (String str : logMess) {
                line.append(str).append(' ');
            }
            Log.d(TAG, line.toString());
        }
    }

    @Override
    public void setHasReqPermission(boolean hasReqPermission) {
        mHasReqPermission = hasReqPermission;
    }
}

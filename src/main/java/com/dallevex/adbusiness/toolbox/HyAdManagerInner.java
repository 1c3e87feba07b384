/*
 * Holds the ad SDK's process-wide settings and hands each public ad event to a specialized
 * manager. init and the setters fill static state: the application, a wrapped delegate, the app
 * name, the log and monitor delegates, the response size limit, the device OS code and the report
 * URL. Most event methods return at once and queue the real work on AdThreadPoolManager. Anchor
 * order arrive and show, and the reward config report, first wait a random delay on the
 * main-thread handler and then move to the pool. getAdQueryParams reads the wrapped delegate to
 * build a JSON of network, device and geo data, so it yields an empty string until init has run.
 */
package com.dallevex.adbusiness.toolbox;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.AdTrackServer.TrackReq;
import com.duowan.AdTrackServer.TrackRsp;
import com.duowan.AdTrackServer.api.AdTrackService;
import com.dallevex.adbusiness.HyAdAnchorOrderParam;
import com.dallevex.adbusiness.HyAdBusinessSdk;
import com.dallevex.adbusiness.HyAdCallbackParam;
import com.dallevex.adbusiness.HyAdLocationGpsInfo;
import com.dallevex.adbusiness.HyAdParams;
import com.dallevex.adbusiness.HyAdThirdReportMgr;
import com.dallevex.adbusiness.HyAdVideoParam;
import com.dallevex.adbusiness.IHyAdCallBack;
import com.dallevex.adbusiness.IHyAdDelegate;
import com.dallevex.adbusiness.IHyAdLogDelegate;
import com.dallevex.adbusiness.IHyAdMonitorDelegate;
import com.dallevex.adbusiness.IHyAdQueryLandingUrlCallback;
import com.dallevex.adbusiness.http.AdHttpManager;
import com.dallevex.adbusiness.http.AdRequestUtil;
import com.dallevex.adbusiness.toolbox.video.AdConversionManager;
import com.dallevex.adbusiness.toolbox.video.AdVideoState;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdLogUtil;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class HyAdManagerInner {

    /**
     * Turns degrees into integer millionths of a degree for the geo block. For example, 31.2345678
     * * 1E06 = 31234567.8, which the long cast truncates to 31234567, and -31.2345678 becomes
     * -31234567.
     */
    private static final double Value_Gps_Conversion = 1E06;

    private static final String TAG = "HyAdManagerInner";
    /**
     * Upper bounds in milliseconds for getRandomDelay. DELAY_SHOW = 5000 means anchorOrderShow
     * waits from 0 to 4999 ms before queuing its report.
     */
    private static final int DELAY_SHOW = 5000;
    private static final int DELAY_ARRIVE = 3000;
    private static final int DELAY_REWARD_CONFIG = 3000;
    /**
     * Only a non-empty appName passed to init sets this; until then getAppName returns
     * DefaultAppName.
     */
    private static String sAppName;
    private static String DefaultAppName = "AdBusinessChannel";
    private static Application sApplication;
    /**
     * Stays null until init runs, and init always stores a new AdDelegate wrapper, even when the
     * caller's delegate is null.
     */
    private static IAdDelegate sHuyaAdDelegate;
    /**
     * The delayed runnables posted here only queue a pool task, so the reporting work itself does
     * not run on the main thread.
     */
    public final static Handler gMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written as-is into device.os of every query JSON, and replaced by setDeviceOS.
     */
    private static int sDeviceOS = 2;
    private static String sReportUrl = "https://report.example";

    public static boolean isGdtDownloadRedirect() {
        return gdtDownloadRedirect;
    }

    public static void setGdtDownloadRedirect(boolean gdtDownloadRedirect) {
        HyAdManagerInner.gdtDownloadRedirect = gdtDownloadRedirect;
    }

    private static boolean gdtDownloadRedirect = true;

    public static boolean isLogcatDebugEnable() {
        return isLogcatDebugEnable;
    }

    public static void setLogcatDebugEnable(boolean isLogcatDebugEnable) {
        HyAdManagerInner.isLogcatDebugEnable = isLogcatDebugEnable;
    }

    private static boolean isLogcatDebugEnable = false;

    public static boolean isIsDeveloper() {
        return isDeveloper;
    }

    private static boolean isDeveloper = false;

    public static String getAppName() {
        // TextUtils.isEmpty covers both null and "", so either falls back to the default name.
        if (TextUtils.isEmpty(sAppName)) {
            return DefaultAppName;
        }
        return sAppName;
    }


    /**
     * Runs on the caller's thread, unlike the pool-based event methods below.
     */
    public static void queryLandingUrl(String adConfig, IHyAdQueryLandingUrlCallback callback) {
        AdQueryLandingUrlUtil.queryLandingUrl(adConfig, callback);
    }

    public static void exposureAd(final String adConfig) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HyAdManagerInner.exposureAdInner(adConfig);
            }
        });
    }

    /**
     * Calls AdExposureManager.exposureAdInner, not the exposureAd route that exposureAdInner in
     * this class takes.
     */
    public static void exposureTreasureAd(final String adConfig) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdExposureManager.exposureAdInner(adConfig);
            }
        });
    }

    public static void clickAd(final String adConfig, final HyAdParams params, final IHyAdCallBack callBack,
                               final Object tag) {
        // The network check runs on the caller's thread. When offline, the callback fires right
        // away on that thread with actionType -1 and errorType 1, and no pool task is queued.
        if (!AdDeviceUtil.isConnected()) {
            if (callBack != null) {
                HyAdCallbackParam callbackParam = new HyAdCallbackParam().setActionType(-1);
                callbackParam.setErrorType(1);
                callBack.clickCallback(adConfig, callbackParam, tag);
            }
            return;
        }
        // Once connected, any callback comes from AdClickManager on a pool thread.
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HyAdManagerInner.clickAdInner(adConfig, params, callBack, tag);
            }
        });
    }

    public static void setMaxResponseContentLength(int maxLengthInKB) {
        AdLogUtil.i(TAG, "maxLengthInKB = " + maxLengthInKB);
        // A negative value keeps the current limit, while 0 is accepted. For example, 200 stores
        // 204800 bytes. An input of 2097152 or more overflows int in the multiplication and wraps.
        if (maxLengthInKB < 0) {
            return;
        }
        sMaxContentLength = maxLengthInKB * 1024;
    }

    public static int getMaxResponseContentLength() {
        // The limit is in bytes, not KB.
        return sMaxContentLength;
    }

    public static void startDownLoad(final String adConfig, final int downloadType) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HyAdManagerInner.startDownLoadInner(adConfig, downloadType);
            }
        });
    }

    public static void completeDownLoad(final String adConfig, final int downloadType) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HyAdManagerInner.completeDownLoadInner(adConfig, downloadType);
            }
        });
    }

    public static void completeInstallApk(final String adConfig, final int downloadType) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HyAdManagerInner.completeInstallApkInner(adConfig, downloadType);
            }
        });
    }

    public static void adFeedBack(final int requestCount, final int responseCount) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdManager.reportRcv(requestCount, responseCount);
            }
        });
    }

    public static String getAdQueryParams(int orientation) {
        // Starts empty and stays empty when there is no delegate or building the JSON fails, so
        // callers get "" and never null.
        String param = "";
        try {
            JSONObject json = getAdQueryJsonObject(orientation);
            if (json != null) {
                param = json.toString();
            }
        } catch (Exception e) {
            AdLogUtil.i(TAG, "getAdQueryParams error" + e.toString());
            e.printStackTrace();
        }
        return param;
    }

    public static String getAdRcvQueryParams(int orientation, int requestCount, int responseCount) {
        String param = "";
        try {
            // The counts go under "ad". For example, 3 and 2 give "ad":{"reqCnt":3,"rspCnt":2}
            // next to network and device.
            JSONObject json = getAdQueryJsonObject(orientation);
            JSONObject ad = new JSONObject();

            ad.put("reqCnt", requestCount);
            ad.put("rspCnt", responseCount);
            // If the base object is null, the ad block is dropped and "" is returned.
            if (json != null) {
                json.put("ad", ad);
                param = json.toString();
            }
        } catch (Exception e) {
            AdLogUtil.i(TAG, "getAdRcvQueryParams error" + e.toString());
            e.printStackTrace();
        }
        return param;
    }

    private static JSONObject getAdQueryJsonObject(int orientation) {
        // Returns null when there is no delegate or when any put throws, so a half-filled object
        // is never handed out.
        JSONObject json = new JSONObject();
        IAdDelegate delegate = HyAdManagerInner.getHyAdDelegate();
        // The wrapped delegate is null only before init.
        if (delegate == null) {
            AdLogUtil.i(TAG, "getAdQueryJsonObject delegate is null");
            return null;
        }
        JSONObject network = new JSONObject();
        JSONObject device = new JSONObject();
        JSONObject geo = new JSONObject();

        try {
            //network
            network.put("ip", AdDeviceUtil.getLocalIp());
            network.put("ipv6", AdDeviceUtil.getLocalIpV6());
            network.put("net", delegate.getNetWorkType());
            // getsApplication returns null before init and logs an error.
            network.put("carrier", AdDeviceUtil.getSimOpInt(getsApplication()));
            network.put("ssid", AdDeviceUtil.getSSID(getsApplication()));
            network.put("mac", delegate.getMacAddress());
            //device
            device.put("imei", delegate.getDeviceImei());
            device.put("androidId", delegate.getAndroidId());
            device.put("oaid", delegate.getOaid());
            device.put("ua", AdDeviceUtil.getUA());
            // deviceType is fixed at 1. orientation below is the caller's value, passed through
            // unchanged.
            device.put("deviceType", 1);
            device.put("os", sDeviceOS);
            device.put("osv", delegate.getOsversion());
            device.put("vendor", delegate.getDeviceManufaturer());
            device.put("model", delegate.getDeviceModel());
            device.put("lan", delegate.getDeviceLanguage());
            device.put("dvw", delegate.getScreenWidth());
            device.put("dvh", delegate.getScreenHeight());
            device.put("dpi", AdDeviceUtil.getDPI(getsApplication()));
            device.put("orientation", orientation);
            device.put("imsi", delegate.getDeviceImsi());
            device.put("root", delegate.isRoot());
            device.put("buildSerial", delegate.getBuildSerial());
            device.put("rom", delegate.getRom());
            device.put("cpuAbi", delegate.getCpuAbi());
            //geo
            HyAdLocationGpsInfo location = delegate.getLocalGpsInfo();
            if (location != null) {
                geo.put("lat", (long) (location.getLatitudeValue() * Value_Gps_Conversion));
                geo.put("lng", (long) (location.getLongitudeValue() * Value_Gps_Conversion));
                geo.put("accuracy", location.getAccuracyValue());
                json.put("geo", geo);
            }

            json.put("network", network);
            json.put("device", device);
            // The SDK version goes on the top level of the JSON, next to network and device.
            json.put("sdkVersion", HyAdBusinessSdk.getSdkVersion());
        } catch (Exception e) {
            AdLogUtil.i(TAG, "getAdQueryJsonObject error" + e.toString());
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * These private helpers are the bodies of the pool tasks queued by the public methods above.
     */
    private static void exposureAdInner(String adConfig) {
        AdExposureManager.exposureAd(adConfig);
    }

    private static void clickAdInner(String adConfig, HyAdParams params, IHyAdCallBack callBack, Object tag) {
        AdClickManager.clickAd(adConfig, params, callBack, tag);
    }

    private static void startDownLoadInner(String adConfig, int downloadType) {
        AdDownLoadManager.startDownLoad(adConfig, downloadType);
    }

    private static void completeDownLoadInner(String adConfig, int downloadType) {
        AdDownLoadManager.completeDownLoad(adConfig, downloadType);
    }

    private static void completeInstallApkInner(String adConfig, int downloadType) {
        AdDownLoadManager.completeInstallApk(adConfig, downloadType);
    }

    public static Application getsApplication() {
        // Logs an error but still returns null, so callers must handle a missing application.
        if (sApplication == null) {
            Log.e(TAG, "sdk application is null, please check init method");
        }
        return sApplication;
    }

    /**
     * A second init with an empty appName keeps the earlier name, while the application and
     * delegate are always overwritten. initHySignal is called only for a non-null delegate and
     * runs after the wrapper is stored.
     */
    public static void init(Application sApplication, IHyAdDelegate hyAdDelegate, String appName) {
        HyAdManagerInner.sApplication = sApplication;
        if (!TextUtils.isEmpty(appName)) {
            sAppName = appName;
        }
        setHyAdDelegate(hyAdDelegate);
        if (hyAdDelegate != null) {
            hyAdDelegate.initHySignal();
        }
    }

    public static IAdDelegate getHyAdDelegate() {
        if (sHuyaAdDelegate == null) {
            Log.e(TAG, "huya delegate is null, please check init method");
        }
        return sHuyaAdDelegate;
    }

    private static void setHyAdDelegate(IHyAdDelegate hyAdDelegate) {
        // Each call builds a new wrapper that replaces the previous one.
        HyAdManagerInner.sHuyaAdDelegate = new AdDelegate(hyAdDelegate);
    }

    public static void reportRewardAdConfig(final String monitorId) {
        // Waits from 0 to 2999 ms on the main handler, then queues the report on the pool.
        int randomDelay = getRandomDelay(DELAY_REWARD_CONFIG);
        gMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        RewardAdReportManager.reportAdConfigReceived(monitorId);
                    }
                });
            }
        }, randomDelay);
    }

    public static void anchorOrderArrive(final String adConfig, final HyAdAnchorOrderParam param) {
        // Checks run at once on the caller's thread, so bad input is logged and never scheduled.
        // The param getters are read only when the task runs, up to 2999 ms later, so changes made
        // to the same param object in between are what get reported.
        final AdAnchorConfig config = AdJsonUtil.translateAdAnchorConfig(adConfig);
        if (config == null || param == null || TextUtils.isEmpty(config.getAnchorId())) {
            AdLogUtil.e(TAG, "anchorOrderArrive config == null || param == null || " +
                    "TextUtils.isEmpty(config.getAnchorId())");
            return;
        }
        int randomDelay = getRandomDelay(DELAY_ARRIVE);
        gMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AdAnchorOrderManager.anchorOrderArrive(config.getAnchorId(), param.getPushTimes(),
                                param.getMonitorId(), param.getTargetPts(), param.getCurrentPts(), param.getLine(),
                                param.getAddrUrl(), param.getRate(), param.getUid());
                    }
                });
            }
        }, randomDelay);
    }

    /**
     * Same checks as anchorOrderArrive, but the report is queued with no delay.
     */
    public static void anchorOrderOverTime(final String adConfig, final HyAdAnchorOrderParam param) {
        final AdAnchorConfig config = AdJsonUtil.translateAdAnchorConfig(adConfig);
        if (config == null || param == null || TextUtils.isEmpty(config.getAnchorId())) {
            AdLogUtil.e(TAG, "anchorOrderArrive config == null || param == null || " +
                    "TextUtils.isEmpty(config.getAnchorId())");
            return;
        }
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdAnchorOrderManager.anchorOrderOverTime(config.getAnchorId(), param.getPushTimes(),
                        param.getMonitorId(), param.getTargetPts(), param.getCurrentPts(), param.getLine(),
                        param.getAddrUrl(), param.getRate(), param.getUid());
            }
        });
    }

    public static void anchorOrderShow(final String adConfig, final HyAdAnchorOrderParam param) {
        final AdAnchorConfig config = AdJsonUtil.translateAdAnchorConfig(adConfig);
        if (config == null || param == null || TextUtils.isEmpty(config.getAnchorId())) {
            AdLogUtil.e(TAG, "anchorOrderShow config == null || param == null || " +
                    "TextUtils.isEmpty(config.getAnchorId())");
            return;
        }
        int randomDelay = getRandomDelay(DELAY_SHOW);
        gMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AdAnchorOrderManager.anchorOrderShow(config.getAnchorId(), param.getType(),
                                param.getPushTimes(), param.isHorizontal(), param.getMonitorId());
                    }
                });
            }
        }, randomDelay);
    }

    /**
     * One java.util.Random shared by all callers. Random is thread-safe, so calls from different
     * threads can share it.
     */
    private static Random random = new Random();

    private static int getRandomDelay(int maxDelay) {
        // Returns 0 to maxDelay - 1 and needs maxDelay > 0 or nextInt throws. Each delay constant
        // above is positive.
        return random.nextInt(maxDelay);
    }

    /**
     * Click and close reports are queued right away with no random delay.
     */
    public static void anchorOrderClick(final String adConfig, final HyAdAnchorOrderParam param) {
        final AdAnchorConfig config = AdJsonUtil.translateAdAnchorConfig(adConfig);
        if (config == null || param == null || TextUtils.isEmpty(config.getAnchorId())) {
            AdLogUtil.e(TAG, "anchorOrderClick config == null || param == null || " +
                    "TextUtils.isEmpty(config.getAnchorId())");
            return;
        }
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdAnchorOrderManager.anchorOrderClick(config.getAnchorId(), param.getType(), param.getPushTimes(),
                        param.isHorizontal());
            }
        });
    }

    public static void anchorOrderClose(final String adConfig, final HyAdAnchorOrderParam param) {
        final AdAnchorConfig config = AdJsonUtil.translateAdAnchorConfig(adConfig);
        if (config == null || param == null || TextUtils.isEmpty(config.getAnchorId())) {
            AdLogUtil.e(TAG, "anchorOrderClose config == null || param == null || " +
                    "TextUtils.isEmpty(config.getAnchorId())");
            return;
        }
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdAnchorOrderManager.anchorOrderClose(config.getAnchorId(), param.getType(), param.getPushTimes(),
                        param.isHorizontal());
            }
        });
    }

    public static void anchorOrderConversion(final String adConfig, final HyAdAnchorOrderParam param) {
        final AdAnchorConfig config = AdJsonUtil.translateAdAnchorConfig(adConfig);
        if (config == null || param == null || TextUtils.isEmpty(config.getAnchorId())) {
            AdLogUtil.e(TAG, "anchorOrderConversion config == null || param == null || " +
                    "TextUtils.isEmpty(config.getAnchorId())");
            return;
        }
        // Rejects a negative position, a position past the duration, and a zero duration. With
        // duration 0 and position 0, only the last test catches it, which keeps the division below
        // from giving NaN.
        if (param.getCurPosition() < 0 || param.getCurPosition() > param.getDuration() || param.getDuration() == 0) {
            AdLogUtil.i(TAG, "param.getCurPosition() = " + param.getCurPosition());
            return;
        }
        // The ratio becomes a whole percent by truncation. For example, 4500 / 18000 = 0.25 gives
        // 25, and 1000 / 3000 = 33.33 gives 33.
        double progress = (double) param.getCurPosition() / (double) param.getDuration();
        if (isIsDeveloper()) {
            AdLogUtil.d(TAG, "progress = " + progress);
        }
        progress *= 100;
        // The anchor's state is updated on the caller's thread. A report is queued only when
        // AdAnchorConversionState.isValidProgress accepts the value that updateState returns.
        final int newProgress = AdAnchorConversionManager.updateState(config.getAnchorId(), (int) progress,
                param.getCurPosition());
        if (AdAnchorConversionState.isValidProgress(newProgress)) {
            AdLogUtil.i(TAG, "newProgress = " + newProgress);
            AdThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AdAnchorOrderManager.anchorOrderConversion(config.getAnchorId(), param.getType(),
                            param.getPushTimes(), newProgress);
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread, while the play-state methods below go through the
     * pool.
     */
    public static void conversionVideoAd(String adConfig, HyAdVideoParam param) {
        AdConversionManager.conversionAd(adConfig, param);
    }

    public static void startPlayVideoAd(final String adConfig) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Start carries no video param and passes null.
                AdConversionManager.conversionPlay(adConfig, AdVideoState.STATE_START_PLAY, null);
            }
        });
    }

    public static void breakPlayVideoAd(final String adConfig, final HyAdVideoParam param) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdConversionManager.conversionPlay(adConfig, AdVideoState.STATE_BREAK_PLAY, param);
            }
        });
    }

    public static void finishPlayVideoAd(final String adConfig, final HyAdVideoParam param) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdConversionManager.conversionPlay(adConfig, AdVideoState.STATE_FINISH_PLAY, param);
            }
        });
    }

    public static void skipAd(String adConfig) {
        // Parsing and building the request run on the caller's thread. Only the track call itself
        // is asynchronous.
        if (TextUtils.isEmpty(adConfig)) {
            AdLogUtil.e(TAG, "adConfig is null");
            return;
        }
        AdConfig config = AdJsonUtil.translateAdConfig(adConfig);
        if (config == null) {
            AdLogUtil.e(TAG, "config == null");
            return;
        }
        AdLogUtil.i(TAG, "skipAd start adId:" + config.getId() + " viewID:" + config.getViewid() + config.getAdOrigin());
        TrackReq req = new TrackReq();
        req.ua = AdDeviceUtil.getUA();
        // o is 2 in portrait and 1 otherwise.
        req.o = AdDeviceUtil.isPortrait() ? 2 : 1;
        req.e = config.getE();
        req.env = AdDeviceUtil.getEnv();
        // The callbacks only log. Success, error and cancel are not reported to the caller, and
        // nothing retries.
        NS.get(AdTrackService.class).close(req).enqueue(new NSCallback<TrackRsp>() {
            @Override
            public void onResponse(NSResponse<TrackRsp> response) {
                AdLogUtil.i(TAG, "skipAd onResponse");
            }

            @Override
            public void onError(NSException exception) {
                AdLogUtil.i(TAG, "skipAd onError" + exception.getMessage());
            }

            @Override
            public void onCancelled() {
                AdLogUtil.i(TAG, "skipAd onCancelled");
            }
        });
    }

    /**
     * 第三方监测
     */
    public static String getThirdReportUrl(int openType, String qa) {
        // The URL comes entirely from the HyAdThirdReportMgr singleton.
        return HyAdThirdReportMgr.getInstance().getUrl(openType, qa);
    }

    /**
     * 上报监测地址
     *
     * @param urls
     */
    private static void reportUrl(List<String> urls) {
        // A null or empty list returns at once. Blank entries are skipped, and duplicate URLs are
        // each posted again. The POST parameters for each URL are built from that URL.
        if (AdRequestUtil.empty(urls)) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            AdHttpManager.sendPost(url, AdRequestUtil.getParamsMap(url, null));
        }
    }

    public static IHyAdLogDelegate getsHyAdLogDelegate() {
        return sHyAdLogDelegate;
    }

    public static void setHyAdLogDelegate(IHyAdLogDelegate sHyAdLogDelegate) {
        HyAdManagerInner.sHyAdLogDelegate = sHyAdLogDelegate;
    }

    /**
     * Null until setHyAdLogDelegate is called. The monitor delegate below works the same way with
     * its own setter.
     */
    private static IHyAdLogDelegate sHyAdLogDelegate;

    public static IHyAdMonitorDelegate getsHyAdStatDelegate() {
        return sHyAdStatDelegate;
    }

    public static void setHyAdStatDelegate(IHyAdMonitorDelegate sHyAdStatDelegate) {
        HyAdManagerInner.sHyAdStatDelegate = sHyAdStatDelegate;
    }

    private static IHyAdMonitorDelegate sHyAdStatDelegate;

    /**
     * The initial 100 KB is stored in bytes, with the same 1024 scaling that
     * setMaxResponseContentLength applies.
     */
    private static int sMaxContentLength = 100 * 1024; //响应内容限制长度

    public static void setDeveloper(boolean developer) {
        // When true, anchorOrderConversion also logs the raw progress ratio.
        isDeveloper = developer;
    }

    public static void setDeviceOS(int sDeviceOS) {
        // Affects only query JSON built after this call.
        HyAdManagerInner.sDeviceOS = sDeviceOS;
    }

    public static void setReportUrl(String sReportUrl) {
        // Stored without checks, so a null or empty value comes back unchanged from getReportUrl.
        HyAdManagerInner.sReportUrl = sReportUrl;
    }

    public static String getReportUrl() {
        return sReportUrl;
    }
}

/*
 * Declares the monitoring service that takes timing, error and quality measurements for app start,
 * pages, VOD playback and API calls, together with a per-video-load callback interface and the
 * choice of monitoring server URLs. Callers supply field providers and a VideoLoadStat instance
 * through setters and registration, and ConfigUrl picks its hosts by device type on every call.
 */
package com.dallevex.nftv.report.api.monitor;

import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.report.api.provider.ILiveFieldProvider;
import com.dallevex.nftv.report.api.provider.IStreamFieldProvider;

import java.util.Map;

/**
 * 监控模块中心, 上报监控数据
 */
public interface IMonitorCenter {

    /**
     * 监控打点 TAG
     */
    String TEST_TAG = "XXXXX";

    /**
     * 监控服务 appId
     */
    String APP_ID = "YOUR_MONITOR_APP_ID";

    void reportAdSplashTime(int mBeginCreateCostTime);

    void reportHomePageLoadTime(final int timeCost);

    void reportAppStartTime(int startTime, boolean isLoginUser, boolean initByCloud);

    void reportDeviceInfo();

    void reportHiicat(String key, String compress);

    /**
     * 上报Vod加载时间的统计
     *
     * @param type     {@link com.duowan.tv3.player.PlayerKitProfiler#DATA_TYPE_NormalVideo} || {@link com.duowan.tv3.player.PlayerKitProfiler#DATA_TYPE_MainVideo}
     */
    void reportVodLoadTime(int value, String url, String tag, int width, int height, int duration, String type);

    /**
     * @param type     {@link com.duowan.tv3.player.PlayerKitProfiler#DATA_TYPE_NormalVideo} || {@link com.duowan.tv3.player.PlayerKitProfiler#DATA_TYPE_MainVideo}
     */
    void reportTxVodLoadTime(int value, String url, String tag, int width, int height, int duration, String type, boolean isFirst);

    /**
     * 播放vod中断的统计
     */
    void reportVodPlayError(String url, int codeNum, String message, long duration, long vodStartTime, String source);

    /**
     * 上报Vod的网络带宽
     */
    void reportVodBadQuality(int speedKb, double duration, String url, String tag, String source);

    /**
     * @param type     // type::视频类型:正片or预览
     * @param source   // source:播放来源
     * @param times    // stage:阶段时间
     * @param params   // params:其他相关参数
     * @param vodStage // vod阶段(暂停状态)
     */
    void reportVodLoadDetailTime(String url, String tag, String type, String source, Map<String, Integer> times, String params, String vodStage);

    /**
     * 上报vod加载不出画面的时间统计
     *
     * @param isSwitch true 是切换时候,false bufferstart 引起的
     */
    void reportVodNoPicture(boolean isSwitch, String url, int errorNum, String tag, long duration, int width, int height, String type);

    /**
     * The Sdk variants carry netType and protocolLevel integers in place of the width, height and
     * type taken by the plain VOD methods.
     */
    void reportVodSdkLoadTime(int loadTime, String streamUrl, String description, int vodJniProtocol, int netType, int protocolLevel);

    void reportVodSdkNoPicture(boolean isSwitch, String url, int errorNum, String description, long duration, int netType, int protocolLevel);

    void reportVodSdkBadQuality(int speedKb, String url, String description);

    long getSuspendDuration(long startTime, long endTime);

    long getVodNoPictureWaitTime();

    /**
     * 上报API信息
     */
    void reportApiDetail(String url, String message, Map<String, Integer> size);

    /**
     * Providers are set once here rather than passed with each report call.
     */
    void setLiveFieldProvider(ILiveFieldProvider provider);

    void setStreamFieldProvider(IStreamFieldProvider provider);


    VideoLoadStat getVideoLoadStat();

    void registerVideoLoadStat(VideoLoadStat videoLoadStat);

    /**
     * Takes an ApiStat, the same type IApiStatManager creates and recycles.
     */
    void reportTxApiStat(ApiStat apiStat);

    /**
     * 视频加载耗时统计
     */
    interface VideoLoadStat {
        void setAddr(String url);

        void setFromList(boolean fromList);

        boolean getFromList();

        boolean getFromFragment();

        /**
         * Opens a measurement with the list flag, ref and cref strings and the line index in use.
         */
        void onUiBegin(boolean fromList, String ref, String cref, int lineIndex);

        /**
         * The living-info begin and end hooks both carry a caller-supplied time stamp, line index
         * and P2P flag.
         */
        void onGetLivingInfoBegin(long time, int lineIndex, boolean isP2P);

        void onGetLivingInfoEnd(long time, int lineIndex, boolean isP2P);

        /**
         * Receives both the previous and the current line index when a stream line is chosen.
         */
        void onStreamLineSelect(int lastLineIndex, int curLineIndex);

        void onVideoJoinChannel();

        void onVideoStreamStart();

        void p2pToFlv();

        void onPullStreamStart();

        void onFlvMetric(String type, long value);

        void onVideoStreamArrive(boolean isFirst, int width, int height, boolean isP2P);

        /**
         * Unlike the other stream hooks, takes an explicit time, line index and P2P flag.
         */
        void onRenderStart(long time, int lineIndex, boolean isP2P);

        /**
         * Ends a measurement with a cancel flag, alongside the separate no-argument cancel().
         */
        void onUiEnd(boolean cancel);

        void cancel();

        int getStatus();

        void setStreamFieldProvider(IStreamFieldProvider streamFieldProvider);
    }

    /**
     * Holds two fixed base URLs and returns them when DeviceUtil.isNotVehicle() is true; otherwise
     * each getter returns a separate host of its own.
     */
    class ConfigUrl {

        private static final String CONFIG_URL = "http://config-api.tv-partner.example";
        private static final String SERVICE_URL = "http://stat-service.tv-partner.example";

        public static String getConfigUrl() {
            // The device check runs on each call, so the result follows whatever DeviceUtil
            // reports at that moment.
            if (DeviceUtil.isNotVehicle()) {
                return CONFIG_URL;
            }
            return "http://config-api.vendor.example";
        }

        public static String getServiceUrl() {
            if (DeviceUtil.isNotVehicle()) {
                return SERVICE_URL;
            }
            return "http://stat-service.vendor.example";
        }
    }
}

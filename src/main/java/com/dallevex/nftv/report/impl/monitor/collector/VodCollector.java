/*
 * Builds video-playback monitoring reports and sends each one through MonitorSDK as either a
 * single-valued Metric or a MetricDetail carrying several named fields. onConfig sets the enable
 * flag and the check time from a JSON config. Every report method does nothing while the flag is
 * off. Each report first builds a list of Dimension tags (url, vid, network type, player type, the
 * shared ReportRef value and, for some, device level info), then attaches its value and requests
 * it. Metric reports also carry a success flag and use iRetCode for the caller's output type.
 */
package com.dallevex.nftv.report.impl.monitor.collector;

import android.text.TextUtils;

import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.EUnit;
import com.duowan.monitor.jce.Field;
import com.duowan.monitor.jce.Metric;
import com.duowan.monitor.jce.MetricDetail;
import com.dallevex.mtp.utils.NetworkUtils;
import com.dallevex.nftv.report.impl.ReportRef;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

// CHECKSTYLE IGNORE 1 LINES
@SuppressWarnings({"unused"})
public class VodCollector implements OnStatusChangeListener {

    // Fallback wait time, in the same unit as the noPictureWaitTime config value; setCheckTime
    // uses it whenever the configured value is zero or negative.
    private final int DEFAULT_TIME = 10000;
    // Master switch for all reports here. It starts false, so nothing is sent until onConfig
    // receives a config with enabled set to true.
    private boolean mEnabled;
    private long mCheckTime = DEFAULT_TIME;

    public VodCollector() {

    }


    // A null config, or one missing both keys, gives enabled=false and readyTime=0 through
    // JSONObject's opt defaults. Reporting is then switched off and the check time falls back to
    // DEFAULT_TIME.
    @Override
    public void onConfig(JSONObject object) {
        boolean enabled = false;
        int readyTime = 0;
        if (object != null) {
            enabled = object.optBoolean("enabled");
            readyTime = object.optInt("noPictureWaitTime");

        }
        mEnabled = enabled;
        setCheckTime(readyTime);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    // Returns the clamped check time; this class only stores it, so it is read by callers.
    public long getCheckTime() {
        return mCheckTime;
    }

    // Clamps non-positive input. For example, 0 or -5 becomes 10000, while 4000 is kept as 4000.
    private void setCheckTime(long checkTime) {
        this.mCheckTime = checkTime <= 0 ? DEFAULT_TIME : checkTime;
    }

    // Sends one sample of the "vod_no_picture_ratio" metric under the "vod" group, tagged with
    // device level info as well as the playback dimensions.
    public void reportVodNoPicture(boolean noPicture, String vid, int vodType, String url,
                                   long openSpeed, int iSuccess, int outputType, String playerType) {
        KLog.debug("reportVodNoPicture", "reportVodNoPicture mEnabled=[%s],value=[%s],success=[%s],vid=[%s]," +
                "playerType=[%s],url=[%s]", mEnabled, noPicture, iSuccess, vid, playerType, url);
        // The debug log above runs even when reporting is disabled. Nothing is sent without a
        // non-empty url.
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("vid", vid));
        ListEx.add(dimensions, new Dimension("type", String.valueOf(vodType)));
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("time", String.valueOf(openSpeed)));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("player_type", playerType));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        DeviceLevelCollector.addDeviceLevelInfo(dimensions);
        // The boolean becomes a percent sample: true gives 100.0 and false gives 0.0, so each call
        // contributes either the full or the empty share.
        Metric metric = MonitorSDK.createMetric("vod", "vod_no_picture_ratio",
                noPicture ? 100.0 : 0.0, EUnit.EUnit_Percent);
        metric.vDimension = dimensions;
        metric.iSuccess = iSuccess;
        // iRetCode carries the caller's output type rather than an error code.
        metric.iRetCode = outputType;
        MonitorSDK.request(metric);
    }

    // Reports the time taken to open a video as "vod_load_time" in milliseconds. The video length
    // is bucketed by parseVodLength, and unlike the no-picture report, no device level info is
    // added.
    public void reportVodLoadTime(int costTime, String vid, String url, int iSuccess, int outputType, int videoLength, String playerType) {
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("vid", vid));
        String videoLengthStr = parseVodLength(videoLength);
        ListEx.add(dimensions, new Dimension("length", videoLengthStr));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("player_type", playerType));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        Metric metric = MonitorSDK.createMetric("vod", "vod_load_time",
                costTime, EUnit.EUnit_Milliseconds);
        metric.vDimension = dimensions;
        metric.iSuccess = iSuccess;
        metric.iRetCode = outputType;
        MonitorSDK.request(metric);
    }
    // Same as reportVodLoadTime but reported as "tx_vod_load_time", with an extra fromList tag and
    // a debug log after the request.
    public void reportTxVodLoadTime(int costTime, String vid, String url, int iSuccess, int outputType,
                                    int videoLength, String playerType, boolean fromList) {
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("vid", vid));
        String videoLengthStr = parseVodLength(videoLength);
        ListEx.add(dimensions, new Dimension("length", videoLengthStr));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("player_type", playerType));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        // The boolean is sent as the string "1" or "0" because dimension values are strings.
        ListEx.add(dimensions, new Dimension("fromList", fromList ? "1" : "0"));
        Metric metric = MonitorSDK.createMetric("vod", "tx_vod_load_time",
                costTime, EUnit.EUnit_Milliseconds);
        metric.vDimension = dimensions;
        metric.iSuccess = iSuccess;
        metric.iRetCode = outputType;
        MonitorSDK.request(metric);
        KLog.debug("XXXXX","tx_vod_load_time:"+costTime);
    }

    // Sends one MetricDetail named "tx_load_details_adr" whose fields are built from the map, one
    // field per entry.
    public void reportVodLoadDetailTime(String vid,String url,String url_pro_id, String url_pro_title, Map<String, Integer> data,String memoryPlay, String selfAdaptation) {
        // This guard checks the map instead of the url, so it returns early for a null or empty
        // map even when the url is present.
        if (!mEnabled || null == data || data.size() <= 0) {

            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("vid", vid));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        // String concatenation turns a null id or title into the text "null" rather than passing
        // null on.
        ListEx.add(dimensions, new Dimension("vod_rate", ""+url_pro_id));
        ListEx.add(dimensions, new Dimension("vod_time", ""+ url_pro_title));
        ListEx.add(dimensions, new Dimension("memoryPlay", memoryPlay));
        ListEx.add(dimensions, new Dimension("selfAdaptation", selfAdaptation));
        MetricDetail metricDetail = MonitorSDK.createMetricDetail("vod", "tx_load_details_adr");
        ArrayList<Field> fields = new ArrayList<>();
        Set<String> set = MapEx.keySet(data);
        if(null != set){
            // Each key becomes a field name holding its integer value; for example, {"dns": 40,
            // "connect": 120} gives two fields, dns=40 and connect=120.
            for(String s : set){
                ListEx.add(fields, new Field(s, MapEx.get(data, s, null).intValue()));
            }
        }
        metricDetail.vFiled = fields;
        metricDetail.vDimension = dimensions;
        MonitorSDK.request(metricDetail);
    }
    /**
     * 劣质链接上报
     *
     * @param loadingCount 缓冲次数
     * @param loadingTime  缓冲时长
     * @param vid          vid
     * @param url          链接
     */
    public void reportVodBadQuality(int loadingCount, double loadingTime, String vid, String url, String playerType) {
        // Skipped while disabled or when the url is empty. Otherwise it reports "vod_bad_quality"
        // under the "vod" group, with device level info added to the tags.
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("vid", vid));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("player_type", playerType));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        DeviceLevelCollector.addDeviceLevelInfo(dimensions);
        MetricDetail metricDetail = MonitorSDK.createMetricDetail("vod", "vod_bad_quality");
        ArrayList<Field> fields = new ArrayList<>();
        // loading_c records whether any buffering happened, not how often: a count of 3 and a
        // count of 1 both give 100.0, and 0 or less gives 0.0. loading_t carries the buffering
        // duration unchanged.
        ListEx.add(fields, new Field("loading_c", loadingCount > 0 ? 100.0 : 0.0));
        ListEx.add(fields, new Field("loading_t", loadingTime));
        metricDetail.vFiled = fields;
        metricDetail.vDimension = dimensions;
        MonitorSDK.request(metricDetail);
    }
    // An "sdk"-group copy of reportVodNoPicture without the player type tag and without the debug
    // log.
    public void reportSdkNoPicture(boolean noPicture, String vid, int vodType, String url,
                                   long openSpeed, int iSuccess, int outputType) {
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("vid", vid));
        ListEx.add(dimensions, new Dimension("type", String.valueOf(vodType)));
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("time", String.valueOf(openSpeed)));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        DeviceLevelCollector.addDeviceLevelInfo(dimensions);
        Metric metric = MonitorSDK.createMetric("sdk", "vod_no_picture_ratio",
                noPicture ? 100.0 : 0.0, EUnit.EUnit_Percent);
        metric.vDimension = dimensions;
        metric.iSuccess = iSuccess;
        metric.iRetCode = outputType;
        MonitorSDK.request(metric);
    }

    // An "sdk"-group copy of reportVodLoadTime without the player type tag.
    public void reportSdkLoadTime(int costTime, String vid, String url, int iSuccess, int outputType, int videoLength) {
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("vid", vid));
        String videoLengthStr = parseVodLength(videoLength);
        ListEx.add(dimensions, new Dimension("length", videoLengthStr));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        Metric metric = MonitorSDK.createMetric("sdk", "vod_load_time",
                costTime, EUnit.EUnit_Milliseconds);
        metric.vDimension = dimensions;
        metric.iSuccess = iSuccess;
        metric.iRetCode = outputType;
        MonitorSDK.request(metric);
    }

    // Sends the caller's raw value as a single "value" field of the "sdk" vod_bad_quality detail.
    public void reportSdkBadQuality(int value, String vid, String url) {
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("vid", vid));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        DeviceLevelCollector.addDeviceLevelInfo(dimensions);
        MetricDetail metricDetail = MonitorSDK.createMetricDetail("sdk", "vod_bad_quality");
        ArrayList<Field> fields = new ArrayList<>();
        ListEx.add(fields, new Field("value", value));
        metricDetail.vFiled = fields;
        metricDetail.vDimension = dimensions;
        MonitorSDK.request(metricDetail);
    }


    // Each call records one play error, and the error and status codes travel as string
    // dimensions.
    public void reportVodPlayError(String vid, int vodType, String url, long errorCode, long statusCode,String playerType) {
        if (!mEnabled || TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("vid", vid));
        ListEx.add(dimensions, new Dimension("type", String.valueOf(vodType)));
        ListEx.add(dimensions, new Dimension("url", url));
        ListEx.add(dimensions, new Dimension("errorCode", String.valueOf(errorCode)));
        ListEx.add(dimensions, new Dimension("stausCode", String.valueOf(statusCode)));
        ListEx.add(dimensions, new Dimension("network_type", NetworkUtils.getNetWorkType()));
        ListEx.add(dimensions, new Dimension("player_type", playerType));
        ListEx.add(dimensions, new Dimension("ref", ReportRef.getInstance().getRef()));
        // The value is fixed at 100 percent, and iSuccess and iRetCode are left at whatever
        // createMetric set.
        Metric metric = MonitorSDK.createMetric("vod", "vod.vod_play_error",
                100.0, EUnit.EUnit_Percent);
        metric.vDimension = dimensions;
        MonitorSDK.request(metric);
    }

    // Buckets a duration by strict upper thresholds: up to 60000 is "S", up to 300000 is "M", up
    // to 1800000 is "L", up to 3000000 is "XL", and above that is "XXL". For example, 60000 gives
    // "S", 60001 gives "M", and zero or negative durations give "S".
    private String parseVodLength(int duration) {
        String videoLength = "S";
        if (duration > 60000 && duration <= 300000) {
            videoLength = "M";
        } else if (duration > 300000 && duration <= 1800000) {
            videoLength = "L";
        } else if (duration > 1800000 && duration <= 3000000) {
            videoLength = "XL";
        } else if (duration > 3000000) {
            videoLength = "XXL";
        }
        return videoLength;
    }
}

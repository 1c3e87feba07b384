/*
 * Forwards signal-layer profile reports to the monitor SDK as tx_response_time metrics through a
 * single shared instance. Until the first onConfig call, report builds each metric and keeps it in
 * a small cache instead of sending it. onConfig then marks the collector configured, sends the
 * cached metrics if reporting has just turned on, and empties the cache either way. After that,
 * report sends directly when enabled and drops the report otherwise. The cache and the configured
 * flag are guarded by the instance lock.
 */
package com.dallevex.nftv.report.impl.monitor.collector;

import android.os.Build;

import com.duowan.ark.app.BaseApp;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.Field;
import com.duowan.monitor.jce.MetricDetail;
import com.duowan.monitor.utility.StringUtil;
import com.dallevex.hysignal.listener.HySignalReportListener;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.nftv.common.util.PUtil;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;
import com.tencent.mars.comm.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class HysignalCollector implements OnStatusChangeListener, HySignalReportListener {

    private static final HysignalCollector sInstance = new HysignalCollector();
    private boolean mEnabled;
    /**
     * Holds at most five pending metrics, oldest first.
     */
    private ArrayList<MetricDetail> mCache = new ArrayList<>();
    /**
     * False until the first onConfig; while it is false, reports are cached instead of sent.
     */
    private boolean mConfiged;

    private HysignalCollector() {
    }

    public static HysignalCollector getInstance() {
        return sInstance;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onConfig(JSONObject config) {
        boolean enabled = false;
        if (null != config) {
            enabled = config.optBoolean("enabled");
        }
        boolean flush = false;
        // A flush happens only when enabled changes to true; because mEnabled starts false, a
        // first config with enabled true flushes the cache, and a first config with enabled false
        // discards it.
        if (enabled != mEnabled) {
            mEnabled = enabled;
            flush = mEnabled;
        }
        // Set under the lock before the cache is flushed, so reports arriving before the first
        // config are cached rather than sent or dropped, and none are cached after the flush.
        synchronized (this) {
            mConfiged = true;
        }
        if (flush) {
            sendCache();
        }
        // Cleared even after a flush or when disabled, so cached metrics are not sent twice or
        // kept once the collector is configured.
        clearCache();
    }

    private void clearCache() {
        synchronized (this) {
            ListEx.clear(mCache);
        }
    }

    private void sendCache() {
        // Copies under the lock and sends outside it, so MonitorSDK.request is not called while
        // the instance lock is held.
        ArrayList<MetricDetail> cache = new ArrayList<>();
        synchronized (this) {
            ListEx.addAll(cache, mCache);
        }
        for (MetricDetail detail : cache) {
            MonitorSDK.request(detail);
        }
    }

    private void saveCache(MetricDetail detail) {
        if (null == detail) {
            return;
        }
        synchronized (this) {
            // At capacity the oldest entry is evicted: a sixth report before config drops the
            // first one.
            if (mCache.size() >= 5) {
                ListEx.remove(mCache, 0);
            }
            ListEx.add(mCache, detail);
        }
    }

    /**
     * Builds a hysignal metric whose host dimension joins server IP and port with an underscore,
     * so port 443 ends in _443, plus success and retcode dimensions and one value field; returns
     * null if the SDK yields no detail.
     */
    private MetricDetail createReportLongLinkData(String name, long value, int result, int resCode, String serverIP, int port) {
        MetricDetail detail = MonitorSDK.createMetricDetail("hysignal", name);
        if (null == detail) {
            return null;
        }

        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("host", String.format(Locale.US, "%s_%d", serverIP, port)));
        ListEx.add(dimensions, new Dimension("success", String.valueOf(result)));
        ListEx.add(dimensions, new Dimension("retcode", String.valueOf(resCode)));
        detail.vDimension = dimensions;

        List<Field> fields = new ArrayList<>();
        ListEx.add(fields, new Field("value", value));
        detail.vFiled = (ArrayList<Field>) fields;

        return detail;
    }

    private static final String VERSION = "2";

    private MetricDetail reportProfileData(Map<String, String> dimensionData, Map<String, Double> fieldsData) {
        // A null detail from the SDK is returned as null, which report treats as nothing to send
        // or cache.
        MetricDetail detail = MonitorSDK.createMetricDetail("huya.hysignal", "tx_response_time");
        if (null == detail) {
            return null;
        }

        String ispName = NetStatusUtil.getISPName(BaseApp.gContext);
        // An empty ISP name is reported as none.
        ispName = ("".equals(ispName)) ? "none" : ispName;

        ArrayList<Dimension> dimensions = new ArrayList<>();
        ListEx.add(dimensions, new Dimension("logVer", VERSION));
        ListEx.add(dimensions, new Dimension("deviceId", DeviceUtils.getDeviceId(BaseApp.gContext)));
        ListEx.add(dimensions, new Dimension("device", StringUtil.formatString(Build.BRAND + "_" + Build.MODEL)));
        ListEx.add(dimensions, new Dimension("osVer", String.valueOf(Build.VERSION.SDK_INT)));
        ListEx.add(dimensions, new Dimension("ispName", ispName));
        ListEx.add(dimensions, new Dimension("ispCode", String.valueOf(NetStatusUtil.getISPCode(BaseApp.gContext))));
        ListEx.add(dimensions, new Dimension("netType", NetStatusUtil.getNetTypeString(BaseApp.gContext)));
        ListEx.add(dimensions, new Dimension("signal", String.valueOf(NetStatusUtil.getStrength(BaseApp.gContext))));
        // Caller dimensions follow the eight device and network dimensions; their values are read
        // with MapEx.get using null as the default.
        Set<String> keySet = MapEx.keySet(dimensionData);
        if (null != keySet) {
            for (String key : keySet) {
                ListEx.add(dimensions, new Dimension(key, MapEx.get(dimensionData, key, null)));
            }
        }

        List<Field> fields = new ArrayList<>();
        keySet = MapEx.keySet(fieldsData);
        if (null != keySet) {
            for (String key : keySet) {
                // Field values default to 0 when MapEx.get finds none.
                ListEx.add(fields, new Field(key, MapEx.get(fieldsData, key, 0D)));
            }
        }

        detail.vDimension = dimensions;
        detail.vFiled = (ArrayList<Field>) fields;
        return detail;
    }

    @Override
    public void report(String type, String subType, Map<String, String> dimensionData, Map<String, Double> fieldsData, Map<String, String> detailData) {
        // Reports missing either map, or arriving while the network is unavailable, are dropped
        // rather than cached.
        if (null == dimensionData || null == fieldsData) {
            return;
        }
        if (!PUtil.isNetworkAvailable()) {
            return;
        }
        // Fast path without the lock once the collector is configured.
        if (mConfiged) {
            if (mEnabled) {
                MetricDetail detail = reportProfileData(dimensionData, fieldsData);
                if (null != detail) {
                    MonitorSDK.request(detail);
                }
            }
        }
        else {
            MetricDetail detail = reportProfileData(dimensionData, fieldsData);
            if (null != detail) {
                synchronized (this) {
                    // Rechecked under the lock because onConfig may have run since the
                    // unsynchronised check; in that case the metric is not cached after the flush
                    // but sent directly if enabled.
                    if (!mConfiged) {
                        saveCache(detail);
                        return;
                    }
                }
                if (mEnabled) {
                    MonitorSDK.request(detail);
                }
            }
        }
    }

}

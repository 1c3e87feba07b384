// Plain stand-in for the monitor SDK (metrics sent to a monitoring service, switched by a
// config service). It creates the metrics the program asks for, runs them through the added
// filters and writes each one through the given ILog (or the Android log); nothing is sent and
// no config is fetched, so the listeners are started and keep their own defaults.
package com.duowan.monitor;

import android.content.Context;
import android.util.Log;

import com.duowan.monitor.core.ILog;
import com.duowan.monitor.core.MetricFilter;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.core.UserInfoProvider;
import com.duowan.monitor.jce.EUnit;
import com.duowan.monitor.jce.Metric;
import com.duowan.monitor.jce.MetricDetail;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorSDK {

    private static final String TAG = "MonitorSDK";

    public static class MonitorConfig {
        final Context context;
        final String appName;
        final String configUrl;
        final String serviceUrl;
        final UserInfoProvider userInfoProvider;

        public MonitorConfig(Context context, String appName, String configUrl, String serviceUrl,
                             UserInfoProvider userInfoProvider) {
            this.context = context;
            this.appName = appName;
            this.configUrl = configUrl;
            this.serviceUrl = serviceUrl;
            this.userInfoProvider = userInfoProvider;
        }
    }

    private static volatile MonitorConfig sConfig;
    private static volatile ILog sLog;
    private static final Map<String, OnStatusChangeListener> sListeners = new ConcurrentHashMap<>();
    private static final List<MetricFilter> sFilters = new CopyOnWriteArrayList<>();

    public static void init(MonitorConfig config) {
        sConfig = config;
        log("init app=" + config.appName + " service=" + config.serviceUrl);
    }

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void addListener(String listenerId, OnStatusChangeListener listener) {
        OnStatusChangeListener old = sListeners.put(listenerId, listener);
        if (old != null && old != listener) {
            old.onStop();
        }
        listener.onStart();
    }

    public static void addFilter(MetricFilter filter) {
        sFilters.add(filter);
    }

    public static Metric createMetric(String biz, String type, double value, EUnit unit) {
        return new Metric(biz + "." + type, value, unit);
    }

    public static MetricDetail createMetricDetail(String biz, String type) {
        return new MetricDetail(biz + "." + type);
    }

    public static void request(Metric metric) {
        if (metric == null) {
            return;
        }
        for (MetricFilter filter : sFilters) {
            if (!filter.filter(metric)) {
                return;
            }
        }
        log("metric " + metric + user());
    }

    public static void request(MetricDetail detail) {
        if (detail == null) {
            return;
        }
        for (MetricFilter filter : sFilters) {
            if (!filter.filter(detail)) {
                return;
            }
        }
        log("detail " + detail + user());
    }

    private static String user() {
        MonitorConfig config = sConfig;
        return config == null || config.userInfoProvider == null ? "" : " user=" + config.userInfoProvider.getUserId();
    }

    private static void log(String msg) {
        ILog log = sLog;
        if (log != null) {
            log.d(TAG, msg, null);
        } else {
            Log.d(TAG, msg);
        }
    }
}

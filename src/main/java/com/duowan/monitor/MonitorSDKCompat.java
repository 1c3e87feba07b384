/*
 * Keeps one lazily created MonitorSDKCompatImpl per string key in a shared concurrent map, so
 * repeated lookups of a key return the same object. Callers build metrics with the create methods
 * and pass them to the request methods; in this base class every instance method does nothing and
 * both create methods return null.
 */
package com.duowan.monitor;

import com.duowan.monitor.core.ILog;
import com.duowan.monitor.core.MetricFilter;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.EUnit;
import com.duowan.monitor.jce.Metric;
import com.duowan.monitor.jce.MetricDetail;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MonitorSDKCompat {
    private static final String DEFAULT_KEY = "default";
    /**
     * Lookups lock on this map, so the check-then-put creates at most one instance per key.
     */
    private static Map<String, MonitorSDKCompat> sInstanceMap = new ConcurrentHashMap();

    public static MonitorSDKCompat getInstance() {
        // Same value as DEFAULT_KEY, so both getInstance overloads can reach one shared instance.
        return _getInstance("default");
    }

    public static MonitorSDKCompat getInstance(String instanceKey) {
        return _getInstance(instanceKey);
    }

    private static MonitorSDKCompat _getInstance(String instanceKey) {
        synchronized (sInstanceMap) {
            // A null key throws NullPointerException, since ConcurrentHashMap rejects null keys.
            if (!sInstanceMap.containsKey(instanceKey)) {
                MonitorSDKCompatImpl mms = new MonitorSDKCompatImpl();
                sInstanceMap.put(instanceKey, mms);
            }
            return sInstanceMap.get(instanceKey);
        }
    }

    private static void checkConfig(MonitorSDK.MonitorConfig config) {
    }

    public synchronized void init(MonitorSDK.MonitorConfig config) {
    }

    public void request(final Metric metric) {
    }

    public void request(MetricDetail detail) {
    }

    public void requestMetrics(List<Metric> metrics) {
    }

    public void requestMetricDetails(List<MetricDetail> details) {
    }

    public MetricDetail createMetricDetail(String title, String message) {
        return null;
    }

    public Metric createMetric(String biz, String type, double count, EUnit unit) {
        return null;
    }

    public void setConfigParams(final Map<String, String> params) {
    }

    public void addListener(String listenerId, OnStatusChangeListener listener) {
    }

    public void removeListener(String listenerId) {
    }

    public void addFilter(MetricFilter filter) {
    }

    public void removeFilter(MetricFilter filter) {
    }

    public void setLog(ILog iLog) {
    }
}

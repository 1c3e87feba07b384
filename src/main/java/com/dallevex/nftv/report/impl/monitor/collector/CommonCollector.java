package com.dallevex.nftv.report.impl.monitor.collector;

import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.MetricDetail;

import java.util.ArrayList;

/**
 * Records that fit no other collector.
 */
public class CommonCollector {

    /**
     * A compressed record under its key.
     */
    public void reportHiicat(String key, String content) {
        MetricDetail detail = MonitorSDK.createMetricDetail("hiicat", key);
        ArrayList<Dimension> exLog = new ArrayList<>();
        exLog.add(new Dimension("content", content));
        detail.vExLog = exLog;
        MonitorSDK.request(detail);
    }
}

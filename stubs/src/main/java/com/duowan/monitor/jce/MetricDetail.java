// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): a record of several
// fields.
package com.duowan.monitor.jce;

import java.util.ArrayList;

public class MetricDetail {
    public String sMetricName;
    public ArrayList<Dimension> vDimension = new ArrayList<>();
    public ArrayList<Field> vFiled = new ArrayList<>();
    public ArrayList<Dimension> vExLog;

    public MetricDetail(String metricName) {
        sMetricName = metricName;
    }

    @Override
    public String toString() {
        return sMetricName + " " + vDimension + " " + vFiled + (vExLog == null ? "" : " " + vExLog);
    }
}

// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): one measured value.
package com.duowan.monitor.jce;

import java.util.ArrayList;

public class Metric {
    public String sMetricName;
    public double fValue;
    public EUnit eUnit;
    public ArrayList<Dimension> vDimension = new ArrayList<>();
    public ArrayList<Dimension> vExLog;
    public int iSuccess;
    public int iRetCode;
    public String sExtDesc = "";

    public Metric(String metricName, double value, EUnit unit) {
        sMetricName = metricName;
        fValue = value;
        eUnit = unit;
    }

    @Override
    public String toString() {
        return sMetricName + "=" + fValue + " " + eUnit + " success=" + iSuccess + " ret=" + iRetCode + " "
                + vDimension + (vExLog == null ? "" : " " + vExLog) + (sExtDesc.isEmpty() ? "" : " " + sExtDesc);
    }
}

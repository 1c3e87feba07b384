// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): the unit of a metric.
package com.duowan.monitor.jce;

public enum EUnit {
    EUnit_Milliseconds, EUnit_Bytes, EUnit_Percent
}

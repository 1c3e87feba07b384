// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): sees every metric before
// it is reported; it may add to it, and false drops it.
package com.duowan.monitor.core;

import com.duowan.monitor.jce.Metric;
import com.duowan.monitor.jce.MetricDetail;

public interface MetricFilter {
    boolean filter(Metric metric);

    boolean filter(MetricDetail detail);
}

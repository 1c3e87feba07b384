// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): where the SDK logs.
package com.duowan.monitor.core;

public interface ILog {
    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}

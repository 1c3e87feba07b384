// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): a collector added by id;
// onConfig gets its part of the monitor config.
package com.duowan.monitor.core;

import org.json.JSONObject;

public interface OnStatusChangeListener {
    void onStart();

    void onConfig(JSONObject config);

    void onStop();
}

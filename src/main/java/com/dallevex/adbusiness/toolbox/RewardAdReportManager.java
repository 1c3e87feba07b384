package com.dallevex.adbusiness.toolbox;

import com.dallevex.adbusiness.http.AdHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the SDK's report address that the configuration of a reward ad arrived.
 */
class RewardAdReportManager {

    static void reportAdConfigReceived(String monitorId) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "configReceived");
        params.put("monitorId", String.valueOf(monitorId));
        params.put("appName", HyAdManagerInner.getAppName());
        AdHttpManager.sendPost(HyAdManagerInner.getReportUrl() + "/reward", params);
    }
}

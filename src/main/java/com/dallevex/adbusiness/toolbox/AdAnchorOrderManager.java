package com.dallevex.adbusiness.toolbox;

import com.dallevex.adbusiness.http.AdHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the events of an anchor's ad order (arrived in the stream, overdue, shown, clicked,
 * closed, watched to a progress point) to the SDK's report address.
 */
class AdAnchorOrderManager {

    private static final String PATH = "/anchor";

    static void anchorOrderArrive(String anchorId, int pushTimes, String monitorId, long targetPts, long currentPts,
                                  String line, String addrUrl, int rate, long uid) {
        report(streamEvent("arrive", anchorId, pushTimes, monitorId, targetPts, currentPts, line, addrUrl, rate, uid));
    }

    static void anchorOrderOverTime(String anchorId, int pushTimes, String monitorId, long targetPts, long currentPts,
                                    String line, String addrUrl, int rate, long uid) {
        report(streamEvent("overtime", anchorId, pushTimes, monitorId, targetPts, currentPts, line, addrUrl, rate, uid));
    }

    static void anchorOrderShow(String anchorId, int type, int pushTimes, boolean horizontal, String monitorId) {
        Map<String, String> params = viewEvent("show", anchorId, type, pushTimes, horizontal);
        params.put("monitorId", String.valueOf(monitorId));
        report(params);
    }

    static void anchorOrderClick(String anchorId, int type, int pushTimes, boolean horizontal) {
        report(viewEvent("click", anchorId, type, pushTimes, horizontal));
    }

    static void anchorOrderClose(String anchorId, int type, int pushTimes, boolean horizontal) {
        report(viewEvent("close", anchorId, type, pushTimes, horizontal));
    }

    static void anchorOrderConversion(String anchorId, int type, int pushTimes, int progress) {
        Map<String, String> params = event("conversion", anchorId, pushTimes);
        params.put("type", String.valueOf(type));
        params.put("progress", String.valueOf(progress));
        report(params);
    }

    private static Map<String, String> event(String event, String anchorId, int pushTimes) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("anchorId", anchorId);
        params.put("pushTimes", String.valueOf(pushTimes));
        params.put("appName", HyAdManagerInner.getAppName());
        return params;
    }

    private static Map<String, String> viewEvent(String event, String anchorId, int type, int pushTimes,
                                                 boolean horizontal) {
        Map<String, String> params = event(event, anchorId, pushTimes);
        params.put("type", String.valueOf(type));
        params.put("o", horizontal ? "1" : "2");
        return params;
    }

    private static Map<String, String> streamEvent(String event, String anchorId, int pushTimes, String monitorId,
                                                   long targetPts, long currentPts, String line, String addrUrl,
                                                   int rate, long uid) {
        Map<String, String> params = event(event, anchorId, pushTimes);
        params.put("monitorId", String.valueOf(monitorId));
        params.put("targetPts", String.valueOf(targetPts));
        params.put("currentPts", String.valueOf(currentPts));
        params.put("line", String.valueOf(line));
        params.put("addrUrl", String.valueOf(addrUrl));
        params.put("rate", String.valueOf(rate));
        params.put("uid", String.valueOf(uid));
        return params;
    }

    private static void report(Map<String, String> params) {
        AdHttpManager.sendPost(HyAdManagerInner.getReportUrl() + PATH, params);
    }
}

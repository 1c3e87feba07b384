/*
 * Static helpers that build a ReportInterface.ReportEvent from an event id plus an optional label
 * or prop payload and pass it to the IReportModule that ServiceCenter returns, looked up afresh on
 * each call. Only the two overloads without a prop also log at debug level.
 */
package com.dallevex.nftv.report.api;

import com.duowan.ark.util.KLog;
import com.google.gson.JsonObject;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class Report {

    private static final String TAG = "Report";

    public static void event(String eid) {
        ServiceCenter.getService(IReportModule.class).reportEvent(new ReportInterface.ReportEvent(eid));
        KLog.debug(TAG, "report:event %s", eid);
    }

    /**
     * The label goes through the ReportEvent constructor into the contents map, not under prop.
     */
    public static void event(String eid, String label) {
        ServiceCenter.getService(IReportModule.class).reportEvent(new ReportInterface.ReportEvent(eid, label));
        KLog.debug(TAG, "report:event %s %s", eid, label);
    }

    public static void event(String eid, JsonObject prop) {
        ReportInterface.ReportEvent reportEvent = new ReportInterface.ReportEvent(eid);
        reportEvent.putExtra(ReportInterface.PROP, prop);
        ServiceCenter.getService(IReportModule.class).reportEvent(reportEvent);
    }

    /**
     * Wraps a single key/value pair in a fresh JsonObject, so key "page" with value "home" is sent
     * as prop {"page":"home"}.
     */
    public static void event(String eid, String key, String value) {
        ReportInterface.ReportEvent reportEvent = new ReportInterface.ReportEvent(eid);
        JsonObject prop = new JsonObject();
        prop.addProperty(key, value);
        reportEvent.putExtra(ReportInterface.PROP, prop);
        ServiceCenter.getService(IReportModule.class).reportEvent(reportEvent);
    }

    public static void event(String eid, String key1, String value1, String key2, String value2) {
        ReportInterface.ReportEvent reportEvent = new ReportInterface.ReportEvent(eid);
        JsonObject prop = new JsonObject();
        prop.addProperty(key1, value1);
        prop.addProperty(key2, value2);
        reportEvent.putExtra(ReportInterface.PROP, prop);
        ServiceCenter.getService(IReportModule.class).reportEvent(reportEvent);
    }

    /**
     * Unlike event(eid, JsonObject), the prop is stored as a raw String, so the receiver gets
     * whatever text the caller built.
     */
    public static void eventProp(String eid, String prop) {
        ReportInterface.ReportEvent reportEvent = new ReportInterface.ReportEvent(eid);
        reportEvent.putExtra(ReportInterface.PROP, prop);
        ServiceCenter.getService(IReportModule.class).reportEvent(reportEvent);
    }

}

package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze;

/**
 * The addresses of the feedback and log service.
 */
public class LogAutoAnalyzeConstants {

    private static final String HOST = "https://feedback.example";

    /** New feedback; tells whether logs are wanted. */
    public static String getFeedbackUrl() {
        return HOST + "/api/feedback/add";
    }

    /** Whether the server waits for this device's logs. */
    public static String getQueryIsNeedUploadLogUrl() {
        return HOST + "/api/log/isNeedUploadLog";
    }

    /** Adds this device to a feedback before its logs are sent. */
    public static String getLogAddDeviceDetailsUrl() {
        return HOST + "/api/log/addDeviceDetails";
    }

    /** The parts of a feedback's log file that the server already has. */
    public static String getLogGetFileRangeUrl() {
        return HOST + "/api/log/getUploadRange";
    }

    /** Receives one chunk of a log file. */
    public static String getLogUploadUrl() {
        return HOST + "/api/log/upload";
    }
}

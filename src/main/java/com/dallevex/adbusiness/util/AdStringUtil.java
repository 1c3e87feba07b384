package com.dallevex.adbusiness.util;

import com.dallevex.adbusiness.toolbox.HyAdManagerInner;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding of the SDK's parameters, and the addresses it reports to.
 */
public class AdStringUtil {

    private static final String RCV_PATH = "/rcv";

    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String decode(String value) {
        try {
            return value == null ? "" : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** Where the count of ads received goes: the report address the host set, path /rcv. */
    public static String getAdRcvUrl() {
        return HyAdManagerInner.getReportUrl() + RCV_PATH;
    }
}

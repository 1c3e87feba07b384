// Part of the monitor SDK stand-in (see com.duowan.monitor.MonitorSDK): makes a dimension value
// of free text (no spaces or separators).
package com.duowan.monitor.utility;

public class StringUtil {
    public static String formatString(String value) {
        return value == null ? "" : value.trim().replaceAll("[^\\w.\\-]", "_");
    }
}

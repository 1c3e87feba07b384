package com.dallevex.adbusiness;

import java.util.Map;

/**
 * The host's counter of the SDK's report outcomes (see AdStatsUtil).
 */
public interface IHyAdMonitorDelegate {
    void onStatus(int status, String msg, Map<String, String> extra);
}

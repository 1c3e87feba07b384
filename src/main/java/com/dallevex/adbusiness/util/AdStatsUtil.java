package com.dallevex.adbusiness.util;

import com.dallevex.adbusiness.IHyAdMonitorDelegate;
import com.dallevex.adbusiness.toolbox.HyAdManagerInner;

import java.util.Map;

/**
 * Counts the SDK's report outcomes (2000-2003 exposure, 4001-4003 click) through the host's
 * monitor delegate; without one they are only logged.
 */
public class AdStatsUtil {

    public static void onStatus(int status) {
        onStatus(status, null, null);
    }

    public static void onStatus(int status, String msg, Map<String, String> extra) {
        IHyAdMonitorDelegate delegate = HyAdManagerInner.getsHyAdStatDelegate();
        if (delegate != null) {
            delegate.onStatus(status, msg, extra);
        } else {
            AdLogUtil.d("AdStatsUtil", "status " + status + (msg == null ? "" : " " + msg));
        }
    }
}

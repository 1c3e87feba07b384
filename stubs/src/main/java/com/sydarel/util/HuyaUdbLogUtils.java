// Stand-in for the login SDK's log helper (com.sydarel.util.HuyaUdbLogUtils).
package com.sydarel.util;

import android.util.Log;

public class HuyaUdbLogUtils {
    public static void dString(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dStringIgnoreisForbidLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}

// Part of the statistics SDK stand-in (see LiveStaticsicsSdk): device identifiers.
package com.dallevex.statistics.util;

import android.content.Context;
import android.provider.Settings;

public class Util {

    /** Apps may no longer read the IMEI; none is given. */
    public static String getIMEI(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

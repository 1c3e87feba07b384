package com.dallevex.mtp.utils;

import android.os.Build;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** Below Android 4.4 (KitKat). */
    public static boolean IsSystemSDKLessthanKit() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}

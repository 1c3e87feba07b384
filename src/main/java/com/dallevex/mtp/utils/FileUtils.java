package com.dallevex.mtp.utils;

import android.os.Environment;

public final class FileUtils {

    private FileUtils() {
    }

    /** Environment's external storage state, MEDIA_UNKNOWN when it can't be read. */
    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Exception e) {
            return Environment.MEDIA_UNKNOWN;
        }
    }
}

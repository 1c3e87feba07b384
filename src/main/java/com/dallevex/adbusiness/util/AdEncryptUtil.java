package com.dallevex.adbusiness.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs the device query that travels in a report parameter: URL-safe Base64 of its UTF-8 text.
 */
public class AdEncryptUtil {

    public static String getEncryptInfo(String info) {
        if (info == null || info.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

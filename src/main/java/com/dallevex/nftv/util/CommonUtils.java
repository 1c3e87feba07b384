package com.dallevex.nftv.util;

import android.net.Uri;

import com.duowan.ark.ArkValue;

/**
 * The app's version and market channel, and url helpers.
 */
public class CommonUtils {

    public static int getVersionCode() {
        return ArkValue.versionCode();
    }

    public static String getVersionName() {
        return ArkValue.versionName();
    }

    /** The channel the app was published through. */
    public static String getMarketChannel() {
        return ArkValue.channelName();
    }

    /** The host of a url, or "" when it has none. */
    public static String getUrlHost(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}

package com.dallevex.nftv.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;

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

    /** Starts the app afresh: its launch screen in a new task, then this process ends. */
    public static void restartApp() {
        Context context = BaseApp.gContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

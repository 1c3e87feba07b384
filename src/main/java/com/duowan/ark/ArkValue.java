package com.duowan.ark;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.dallevex.mtp.utils.Config;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Process-wide values of the app: its context, version, build kind and the environment switch.
 * Set by {@link Ark#init}.
 */
public final class ArkValue {

    /** Keeps the test-environment switch; the app restarts after it changes. */
    private static final String KEY_TEST_ENV = "ark_test_env";

    public static Application gContext;
    public static int gShortSide;
    public static int gLongSide;
    /** Optional build settings from the asset file ark.config (JSON). */
    public static final ExtConfig gArkExtConfig = new ExtConfig();

    private static int sVersionCode;

    private ArkValue() {
    }

    static void init(Application app, int versionCode) {
        gContext = app;
        sVersionCode = versionCode;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        gShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        gLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int versionCode() {
        if (sVersionCode == 0 && gContext != null) {
            PackageInfo info = packageInfo();
            return info == null ? 0 : info.versionCode;
        }
        return sVersionCode;
    }

    public static String versionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String channelName() {
        JSONObject data = gArkExtConfig.data();
        return data == null ? "official" : data.optString("channel", "official");
    }

    /** The version of the hot-fix patch the process runs with, 0 without one. */
    public static int hotfixVersion() {
        JSONObject data = gArkExtConfig.data();
        return data == null ? 0 : data.optInt("hotfix_version", 0);
    }

    public static boolean debuggable() {
        return gContext != null && (gContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isSnapshot() {
        return versionName().toUpperCase().contains("SNAPSHOT");
    }

    public static boolean isLocalBuild() {
        JSONObject data = gArkExtConfig.data();
        return data != null && data.optBoolean("local_build", false);
    }

    public static boolean isTestEnv() {
        return gContext != null && Config.getInstance(gContext).getBoolean(KEY_TEST_ENV, false);
    }

    public static void switchTestEnv(boolean testEnv) {
        Config.getInstance(gContext).setBoolean(KEY_TEST_ENV, testEnv);
    }

    private static PackageInfo packageInfo() {
        try {
            return gContext.getPackageManager().getPackageInfo(gContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON of assets/ark.config, read once; null when the file is absent or unreadable. */
    public static final class ExtConfig {
        private JSONObject mData;
        private boolean mLoaded;

        public synchronized JSONObject data() {
            if (!mLoaded && gContext != null) {
                mLoaded = true;
                mData = read(gContext);
            }
            return mData;
        }

        private static JSONObject read(Context context) {
            try (InputStream in = context.getAssets().open("ark.config")) {
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                return null;
            }
        }
    }
}

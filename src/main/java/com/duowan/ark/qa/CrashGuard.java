package com.duowan.ark.qa;

import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.TimeUtil;
import com.duowan.ark.ArkValue;

/** Counts the app's crashes (Java and native) per day, kept in the settings so that they outlive the crash. */
public final class CrashGuard {

    private static final String CONFIG_NAME = "ark_crash_guard";
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";

    private CrashGuard() {
    }

    public static void notifyJavaCrash() {
        countCrash();
    }

    public static void notifyNativeCrash() {
        countCrash();
    }

    /** Crashes counted today (local time). */
    public static synchronized int getTodayCrashCount() {
        Config config = config();
        return today().equals(config.getString(KEY_DAY, "")) ? config.getInt(KEY_COUNT, 0) : 0;
    }

    private static synchronized void countCrash() {
        int count = getTodayCrashCount() + 1;
        Config config = config();
        config.setString(KEY_DAY, today());
        config.setInt(KEY_COUNT, count);
    }

    private static String today() {
        return TimeUtil.parseTimeYMD(System.currentTimeMillis());
    }

    private static Config config() {
        return Config.getInstance(ArkValue.gContext, CONFIG_NAME);
    }
}

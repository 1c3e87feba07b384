/*
 * Decides whether OMX hardware decoding is enabled on this device and reports how the decision was
 * made. Support comes from matching Build.MODEL and Build.MANUFACTURER against a JSON device list:
 * first a copy fetched from a remote URL and saved in Config, then a bundled raw resource. The
 * result is cached in sSupportStatus and persisted. init loads that cached status and starts the
 * remote fetch. The first isSwitchOn that passes the support check picks the switch from a saved
 * user choice, a gray-list default, or an IMEI-hash percentage rollout unless OMXCrashDetect
 * reports a prior crash, then reports a state string through Callback. switchOMX changes the value
 * afterwards and persists only user choices.
 */
package com.dallevex.media.player.omx;

import android.os.Build;

import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.mtp.utils.Utils;
import com.dallevex.sdk.live.video.harddecode.OMXDecoderRank;
import com.google.gson.Gson;
import com.dallevex.media.misc.FlvHttp;
import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvRemoteConfig;
import com.dallevex.media.misc.FlvUtils;
import com.dallevex.media.misc.FlvValue;
import com.dallevex.media.player.AndroidMediaPlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class OMXConfig {
    /**
     * Set by the first full isSwitchOn evaluation or by switchOMX, and returned by every later
     * isSwitchOn call that passes the support check.
     */
    private static boolean sSwitchOn = false;
    private static final String TAG = "OMXConfig";
    private static final String URL = "http://cdn.example/mobile/app/android/omx_config_tv2";
    private static final String CONFIG_NAME = "omx_config";
    /**
     * One of the SUPPORT_STATUS_* values; UNCHECKED until computed or loaded from Config by init.
     */
    private static int sSupportStatus = OMXConfig.SUPPORT_STATUS_UNCHECKED;
    private static final String CONFIG_OMX_SWITCH = "omx_switch";
    private static final String CONFIG_OMX_SUPPORT = "omx_support";
    private static final String CONFIG_OMX_HAD_SWITCHED = "omx_had_switched";
    private static final int CONFIG_SAVE_DELAY = 0;
    /**
     * True until isSwitchOn first gets past its support check; afterwards isSwitchOn returns
     * sSwitchOn without deciding again.
     */
    private static boolean sFlagInit = true;
    private static Callback sCallback;

    /**
     * State strings passed to the Callback, describing how the switch value was reached.
     */
    private static final String STATE_NOT_SUPPORT = "not_support";
    private static final String STATE_CHOOSE_ON = "choose_on";
    private static final String STATE_CHOOSE_OFF = "choose_off";
    private static final String STATE_DEFAULT_ON = "default_on";
    private static final String STATE_DEFAULT_OFF = "default_off";
    private static final String STATE_PRE_CRASHED_OFF = "pre_crashed_off";

    public static final int SUPPORT_STATUS_DEFAULT = 0;
    public static final int SUPPORT_STATUS_IN_WHITE_LIST = 1;
    public static final int SUPPORT_STATUS_IN_BLACK_LIST = 2;
    public static final int SUPPORT_STATUS_UNCHECKED = 3;
    public static final int SUPPORT_STATUS_IN_GRAY_LIST = 4;



    public interface Callback {
        void onReportState(String state);
    }

    /**
     * One entry of the JSON device list. supported uses its own codes (white 1, black 0, gray 2),
     * which getSupportStatusByOMXConfigReal maps to the status values 1, 2 and 4.
     */
    private static class OMXConfigInfo {
        public String model = "";
        public String manufacturer = "";
        public int supported;
        public static final int SUPPORT_WHITE = 1;
        public static final int SUPPORT_BLACK = 0;
        public static final int SUPPORT_GRAY = 2;

        /**
         * parseOMXConfig drops entries lacking model or manufacturer.
         */
        public boolean valid() {
            return !StringUtils.isNullOrEmpty(model) && !StringUtils.isNullOrEmpty(manufacturer);
        }
    }

    public static void init() {
        // Loads the persisted status first, so isSupport below reuses it instead of recomputing;
        // the fetch started next replaces it if it succeeds.
        sSupportStatus = Config.getInstance(FlvValue.context()).getInt(CONFIG_OMX_SUPPORT, sSupportStatus);
        fetchRemoteConfig();
        final boolean isSupport = isSupport();
        FlvLog.info(TAG, "omx support: %b, (%s, %s) api:%d", isSupport, Build.MODEL, Build.MANUFACTURER, Build.VERSION.SDK_INT);
        if (!isSupport) {
            FlvLog.info(TAG, "omx not supported");
        }
    }

    public static void setCallback(Callback cb) {
        sCallback = cb;
    }

    private static void reportState(@NotNull String state) {
        if (sCallback != null) {
            sCallback.onReportState(state);
        }
    }

    public static boolean isSwitchOn() {
        // The not-supported exit applies only when the Android media player path is also
        // unsupported, and it is checked on every call, before the cached result.
        if (!AndroidMediaPlayerConfig.isSupport()) {
            if (!isSupport()) {
                reportState(STATE_NOT_SUPPORT);
                return false;
            }
        }

        if (sFlagInit) {
            sFlagInit = false;
            // A saved user choice wins; its stored value defaults to on.
            if (isUserHadChoice()) {
                sSwitchOn = Config.getInstance(FlvValue.context()).getBoolean(CONFIG_OMX_SWITCH, true);
                FlvLog.info(TAG, "use user choice: %b", sSwitchOn);
                reportState(sSwitchOn ? STATE_CHOOSE_ON : STATE_CHOOSE_OFF);
            } else {
                // Gray-listed devices default to off without entering the rollout.
                if (sSupportStatus == SUPPORT_STATUS_IN_GRAY_LIST) {
                    sSwitchOn = false;
                    FlvLog.info(TAG, "default close cause in gray list");
                    reportState(STATE_DEFAULT_OFF);
                } else {
                    // Percentage of buckets turned on by default; at the default of 100 every
                    // bucket 0..99 qualifies, at 0 none does.
                    final int omxDefaultOpenRate = FlvRemoteConfig.getInstance().getInt("params/omxDefaultOpenRateFlv", 100);
                    final String imei = DeviceUtils.getImei(FlvValue.context());
                    final int hash = imei.hashCode();
                    // map the device into a bucket 0..99 for percentage rollout
                    final int myHash = (hash % 100 + 100) % 100;

                    // A crash recorded in an earlier run keeps OMX off even for a device inside
                    // the rollout.
                    final boolean isPreCrashed = OMXCrashDetect.isPreCrashed();

                    FlvLog.info(TAG, "isPreCrashed: %b, myHash: %d, openRate: %d", isPreCrashed, myHash, omxDefaultOpenRate);

                    // Outside the rollout, sSwitchOn keeps its current value.
                    if (myHash < omxDefaultOpenRate) {
                        if (isPreCrashed) {
                            sSwitchOn = false;
                        } else {
                            sSwitchOn = true;
                            FlvLog.info(TAG, "open omx for test");
                            // byUser is false, so the scheduled task saves nothing and the rollout
                            // is decided again in the next process.
                            switchOMX(true, false);
                        }
                    }
                    reportState(sSwitchOn ? STATE_DEFAULT_ON : (isPreCrashed ? STATE_PRE_CRASHED_OFF : STATE_DEFAULT_OFF));
                }
            }
        }
        return sSwitchOn;
    }

    public static void switchOMXByUser(boolean on) {
        switchOMX(on, true);
    }

    private static boolean isUserHadChoice() {
        return Config.getInstance(FlvValue.context()).getBoolean(CONFIG_OMX_HAD_SWITCHED, false);
    }

    public static boolean isUserSelectHardDecoder() {
        if (isUserHadChoice()) {
            // Before isSwitchOn's first evaluation the saved choice is read from Config; after it,
            // the in-memory value is used, which may reflect a later switchOMX. With no saved
            // choice the answer is true.
            return sFlagInit ? Config.getInstance(FlvValue.context()).getBoolean(CONFIG_OMX_SWITCH, true) : sSwitchOn;
        } else {
            return true;
        }
    }

    public static void switchOMX(final boolean on, final boolean byUser) {
        FlvLog.info(TAG, "switch omx: %b, %b", on, byUser);
        // The in-memory value changes at once. For user choices the write runs on FlvUtils' async
        // path after CONFIG_SAVE_DELAY (0 ms), and marking CONFIG_OMX_HAD_SWITCHED makes
        // isSwitchOn use that choice in later processes.
        sSwitchOn = on;
        FlvUtils.runAsyncDelayed(new Runnable() {
            @Override
            public void run() {
                FlvLog.info(TAG, "save omx config: %b", on);
                if (byUser) {
                    Config.getInstance(FlvValue.context()).setBoolean(CONFIG_OMX_SWITCH, on);
                    Config.getInstance(FlvValue.context()).setBoolean(CONFIG_OMX_HAD_SWITCHED, true);
                }
            }
        }, CONFIG_SAVE_DELAY);
    }

    @Deprecated
    public static boolean isSupport() {
        boolean isSupport = false;
        // Below API 16 the device is never supported. A device with no list match (DEFAULT) counts
        // as black-listed unless OMXDecoderRank finds a decoder, while white and gray entries
        // count as supported.
        if (Build.VERSION.SDK_INT >= 16) {
            int supportStatus = getSupportStatusByOMXConfig();
            if (supportStatus == OMXConfig.SUPPORT_STATUS_DEFAULT) {
                if (null == OMXDecoderRank.instance().getBestDecoder()) {
                    FlvLog.info(TAG, "not valid decoder.");
                    supportStatus = OMXConfig.SUPPORT_STATUS_IN_BLACK_LIST;
                }
            }
            isSupport = supportStatus != OMXConfig.SUPPORT_STATUS_IN_BLACK_LIST;
        }

        return isSupport;
    }

    public static boolean isInWhiteList() {
        int supportStatus = getSupportStatusByOMXConfig();
        return supportStatus == OMXConfig.SUPPORT_STATUS_IN_WHITE_LIST;
    }

    public static <T> T parseJson(String doc, Class<T> clazz) {
        T result = null;
        try {
            result = new Gson().fromJson(doc, clazz);
        } catch (Exception e) {
            FlvLog.error(TAG, "parse json fail: %s %s", clazz.getName(), e);
        }
        return result;
    }

    private static List<OMXConfigInfo> parseOMXConfig(String doc) {
        final OMXConfigInfo[] infos = parseJson(doc, OMXConfigInfo[].class);
        final List<OMXConfigInfo> configs;
        // A failed parse yields an empty list rather than null, so the two lists can be
        // concatenated without checks.
        if (infos != null) {
            configs = FP.toList(infos);
            return FP.filter(new FP.Pred<OMXConfigInfo>() {
                @Override
                public boolean pred(OMXConfigInfo f) {
                    return f.valid();
                }
            }, configs);
        } else {
            return new ArrayList<OMXConfigInfo>();
        }
    }

    private static int getSupportStatusByOMXConfig() {
        // Computes only while UNCHECKED; a status that is cached or loaded by init stays until
        // fetchRemoteConfig recomputes it.
        if (SUPPORT_STATUS_UNCHECKED == sSupportStatus) {
            final int support = getSupportStatusByOMXConfigReal();
            if (support != sSupportStatus) {
                sSupportStatus = support;
                Config.getInstance(FlvValue.context()).setInt(CONFIG_OMX_SUPPORT, support);
            }
        }
        return sSupportStatus;
    }

    private static int getSupportStatusByOMXConfigReal() {
        int result;
        String doc = Config.getInstance(FlvValue.context()).getString(CONFIG_NAME, "");
        List<OMXConfigInfo> first = parseOMXConfig(doc);
        // Saved remote entries come before the bundled resource, so a remote entry for the same
        // device overrides the bundled one.
        List<OMXConfigInfo> second = parseOMXConfig(Utils.readRawRes(FlvValue.context(), com.dallevex.media.player.R.raw.omx_config));

        // Matching ignores case on both fields. The first match with a known code decides, and
        // matches with any other code are skipped.
        for (OMXConfigInfo info : FP.concat(first, second)) {
            if (info.model != null
                    && info.manufacturer != null
                    && info.model.compareToIgnoreCase(Build.MODEL) == 0
                    && info.manufacturer.compareToIgnoreCase(Build.MANUFACTURER) == 0) {
                if (info.supported == OMXConfigInfo.SUPPORT_WHITE) {
                    result = SUPPORT_STATUS_IN_WHITE_LIST;
                    return result;
                } else if (info.supported == OMXConfigInfo.SUPPORT_BLACK) {
                    result = SUPPORT_STATUS_IN_BLACK_LIST;
                    return result;
                } else if (info.supported == OMXConfigInfo.SUPPORT_GRAY) {
                    result = SUPPORT_STATUS_IN_GRAY_LIST;
                    return result;
                }
            }
        }
        // No usable match gives DEFAULT, which isSupport then resolves through the decoder
        // ranking.
        result = SUPPORT_STATUS_DEFAULT;
        return result;
    }

    private static void fetchRemoteConfig() {
        FlvHttp.get(URL, new FlvHttp.Handler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                if (statusCode != 200) {
                    FlvUtils.crashIfDebug("status code: %d", statusCode);
                } else {
                    FlvLog.info(TAG, "fetch remote config success");
                    // The body is stored as text in the platform default charset, then the status
                    // is recomputed and persisted even if one was already cached.
                    Config.getInstance(FlvValue.context()).setString(CONFIG_NAME, new String(responseBody));
                    final int support = getSupportStatusByOMXConfigReal();
                    if (support != sSupportStatus) {
                        sSupportStatus = support;
                        Config.getInstance(FlvValue.context()).setInt(CONFIG_OMX_SUPPORT, support);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                // The previously saved list and cached status stay in use.
                FlvLog.error(TAG, "fetch remote config fail");
            }
        });
    }
}

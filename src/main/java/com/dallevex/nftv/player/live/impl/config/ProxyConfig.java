/*
 * Keeps process-wide static settings for live playback: two JSON-backed P2P parameter tables,
 * three HD eligibility lists and several P2P mode flags. The parse and set methods take raw
 * strings from dynamic config. The query methods read whatever those calls last stored.
 * getP2PConfigs merges the per-line and per-bitrate tables into one int map, isSupportHD checks a
 * line, presenter and bitrate against the HD lists, and isUserP2p combines the P2P switch with
 * temp mode and an SDK check.
 */
package com.dallevex.nftv.player.live.impl.config;

import android.text.TextUtils;

import com.duowan.ark.util.KLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.impl.P2PMonitor;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and the constructor is private, so every caller shares one copy of this
 * state.
 */
public class ProxyConfig {
    private static final String TAG = "ProxyConfig";
    /**
     * The three HD lists stay null until their parse method succeeds, and isSupportHD answers
     * false while any of them is empty.
     */
    private static List<Integer> mSupportBitrateList;
    private static List<Long> mSupportHDAnchorList;
    private static List<Integer> mSupportLineList;
    /**
     * Maps a line number to the JSON array string of key/value pairs for that line, read later by
     * getP2PConfigs.
     */
    private static final Map<Integer, String> mP2PConfigs = new HashMap();
    /**
     * Maps a bitrate to a JSON array string of peer/myself entries, read later by getP2PConfigs.
     */
    private static final Map<Integer, String> mMaxSeqConfigs = new HashMap();
    private static boolean mIsEnableHD = false;
    private static boolean sUseP2P = false;
    private static boolean mTempEnableP2PMode = false;
    private static boolean mIsP2pToFlv = false;
    /**
     * Starts true, so P2P stays allowed until a config explicitly sends a value other than "1".
     */
    private static boolean mEnableP2P = true;
    private static String mMaxSeqLast = "";
    private static String mP2PConfigLast = "";

    private ProxyConfig() {
    }

    /**
     * Null or empty input keeps the previous value. Only the exact string "1" enables P2P, so
     * "true" or "01" disables it.
     */
    public static void setP2pEnable(String enable) {
        if (!StringUtils.isNullOrEmpty(enable)) {
            mEnableP2P = enable.compareTo("1") == 0;
        }

    }

    /**
     * Expects a JSON array such as [{"line":2,"value":"[{\"key\":5,\"value\":9}]"}]. The value is
     * stored as a string and parsed again per query.
     */
    public static void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            KLog.error(TAG, "p2p config is null!");
        } else if (config.equals(mP2PConfigLast)) {
            KLog.info(TAG, "p2p config is not changed!");
        } else {
            // The string is remembered before parsing, so a malformed config that failed once is
            // skipped as unchanged when it arrives again.
            mP2PConfigLast = config;

            try {
                JSONArray array = new JSONArray(config);

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject item = array.getJSONObject(i);
                    // Entries are put without clearing the map first, so a line absent from a
                    // newer config keeps its earlier value. Items before a failing item are kept.
                    mP2PConfigs.put(item.getInt("line"), item.getString("value"));
                }
            } catch (Exception e) {
                KLog.error(TAG, "parse p2p config error ", e);
            }

        }
    }

    public static void parseMaxSeqConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            KLog.error(TAG, "maxSeqConfig is null!");
        } else if (config.equals(mMaxSeqLast)) {
            KLog.info(TAG, "maxSeqConfig is not changed!");
        } else {
            mMaxSeqLast = config;

            try {
                // Unlike parseConfig, this table is emptied first, so only bitrates in the latest
                // config remain.
                MapEx.clear(mMaxSeqConfigs);
                JSONArray array = new JSONArray(config);

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject item = array.getJSONObject(i);
                    MapEx.put(mMaxSeqConfigs, item.getInt("bitrate"), item.getString("value"));
                }
            } catch (Exception e) {
                KLog.error(TAG, "parse maxSeqConfig error ", e);
            }

        }
    }

    /**
     * Returns a new map on every call and never null. One try block covers both tables, so a parse
     * failure in the line part also skips the bitrate part, and the entries gathered so far are
     * returned.
     */
    public static Map<Integer, Integer> getP2PConfigs(int line, int bitrate) {
        Map result = new HashMap();

        try {
            if (!mP2PConfigs.isEmpty()) {
                JSONArray lineArray = new JSONArray(MapEx.get(mP2PConfigs, line, ""));

                // Each item's "key" and "value" become one int entry; a repeated key keeps the
                // last value.
                for (int i = 0; i < lineArray.length(); ++i) {
                    JSONObject item = lineArray.getJSONObject(i);
                    MapEx.put(result, item.getInt("key"), item.getInt("value"));
                }
            }

            if (!mMaxSeqConfigs.isEmpty()) {
                JSONArray seqArray = new JSONArray(MapEx.get(mMaxSeqConfigs, bitrate, ""));

                // For items [{"peer":3},{"myself":5}] this yields 1207→3 and 1208→5. Negative or
                // missing numbers are ignored.
                for (int i = 0; i < seqArray.length(); ++i) {
                    JSONObject item = seqArray.getJSONObject(i);
                    // An item is checked for "peer" first, and "myself" is read only when "peer"
                    // is absent or negative, so an item carrying both sets just 1207.
                    if (item.optInt("peer", -1) >= 0) {
                        result.put(1207, item.getInt("peer"));
                    } else if (item.optInt("myself", -1) >= 0) {
                        result.put(1208, item.getInt("myself"));
                    }
                }
            }
        } catch (Exception e) {
            KLog.error(TAG, "getP2PConfigs error ", e);
        }

        return result;
    }

    public static void setEnableHD(boolean enableHD) {
        mIsEnableHD = enableHD;
    }

    /**
     * Expects a JSON array of numbers such as [1001,1002]. On a parse error the previous list is
     * kept.
     */
    public static void parseSupportHDAnchorList(String config) {
        if (TextUtils.isEmpty(config)) {
            KLog.error(TAG, "supportAnchorHD is null!");
        } else {
            try {
                JsonElement element = (new JsonParser()).parse(config);
                Type type = (new TypeToken<List<Long>>() {
                }).getType();
                mSupportHDAnchorList = (List) (new Gson()).fromJson(element, type);
            } catch (Exception e) {
                KLog.error(TAG, "parse supportAnchorHD error ", e);
            }

        }
    }

    public static void parseSupportHDBitRateList(String config) {
        if (TextUtils.isEmpty(config)) {
            KLog.error(TAG, "supportBitRateHD is null!");
        } else {
            try {
                JsonElement element = (new JsonParser()).parse(config);
                Type type = (new TypeToken<List<Integer>>() {
                }).getType();
                mSupportBitrateList = (List) (new Gson()).fromJson(element, type);
            } catch (Exception e) {
                KLog.error(TAG, "parse supportBitRateHD error ", e);
            }

        }
    }

    public static void parseSupportHDLineList(String config) {
        if (TextUtils.isEmpty(config)) {
            KLog.error(TAG, "supportHDLine is null!");
        } else {
            try {
                JsonElement element = (new JsonParser()).parse(config);
                Type type = (new TypeToken<List<Integer>>() {
                }).getType();
                mSupportLineList = (List) (new Gson()).fromJson(element, type);
            } catch (Exception e) {
                KLog.error(TAG, "parse supportHDLine error ", e);
            }

        }
    }

    /**
     * Example: with HD enabled and lists [1001], [2], [4000], the call (2, 1001, 4000) returns
     * true; a change to any one argument returns false.
     */
    public static boolean isSupportHD(int line, long presenterUid, int bitrate) {
        if (!mIsEnableHD) {
            return false;
        } else if (!FP.empty(mSupportHDAnchorList) && !FP.empty(mSupportBitrateList) && !FP.empty(mSupportLineList)) {
            if (!ListEx.contains(mSupportHDAnchorList, presenterUid)) {
                return false;
            } else if (!ListEx.contains(mSupportLineList, line)) {
                return false;
            } else {
                return ListEx.contains(mSupportBitrateList, bitrate);
            }
        } else {
            return false;
        }
    }

    public static boolean isP2P() {
        return sUseP2P;
    }

    public static void useP2P(boolean useP2P) {
        sUseP2P = useP2P;
    }

    public static boolean isTempEnableP2PMode() {
        return mTempEnableP2PMode;
    }

    public static void setTempEnableP2PMode(boolean tempEnableP2PMode) {
        mTempEnableP2PMode = tempEnableP2PMode;
    }

    public static void setP2pToFlv(boolean p2pToFlv) {
        mIsP2pToFlv = p2pToFlv;
    }

    public static boolean isP2pToFlv() {
        return mIsP2pToFlv;
    }

    /**
     * Returns false whenever temp P2P mode is on or the stream name is empty, without consulting
     * the SDK. Otherwise all three of the config switch, the SDK answer for the presenter and
     * canUseP2p must hold.
     */
    public static boolean isUserP2p(long presenterUid, boolean canUseP2p, int lineIndex, String streamName) {
        if (!isTempEnableP2PMode() && !FP.empty(streamName)) {
            boolean sdkSupport = ServiceCenter.getService(ILivePlayerComponent.class).isHYSDKSupportP2p(presenterUid);
            return mEnableP2P & (sdkSupport) & (canUseP2p);
        } else {
            return false;
        }
    }

    /**
     * The reason goes to the monitor only in temp P2P mode, and the flag is set there. Outside
     * that mode the flag is cleared and the reason is dropped.
     */
    public static void markP2pToFlv(int reason) {
        if (isTempEnableP2PMode()) {
            P2PMonitor.getInstance().setP2pToFlvInfo(reason);
            setP2pToFlv(true);
        } else {
            setP2pToFlv(false);
        }

    }
}

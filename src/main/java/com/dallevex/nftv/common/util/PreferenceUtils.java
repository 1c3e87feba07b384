/*
 * Reads and writes app preferences. getSharedPreferences returns MMKV stores that, on first open,
 * absorb and then clear the Android SharedPreferences file of the same name. The other methods go
 * through one named Config store. The values kept include the GUID (cached in memory), keyboard
 * and bitrate choices, a version-upgrade report marker, a set of locally subscribed uids, per-tab
 * counts held as one JSON string, a video scale mode and search history lists serialized with
 * Gson.
 */
package com.dallevex.nftv.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.SearchRankWordInfo;
import com.dallevex.nftv.util.CommonUtils;
import com.hyex.collections.ListEx;
import com.hyex.collections.SetEx;
import com.hyex.number.NumberEx;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Global preferences.
 */
public class PreferenceUtils {

    private static final String TAG              = "PreferenceUtils";
    private static final String CONFIG_NAME      = "huya_all";

    public  static final String KEY_SEARCH_HISTORY     = "key_search_history";               // 搜索历史
    private static final String KEY_TAB_PRESENTER_COUNT  = "key_tab_presenter_count";           // Main Tab Index Count


    private static final String KEY_UPGRADE_REPORT_VERSION = "key_upgrade_report_version";       // 版本升级上报值
    private static final String KEY_GUID                   = "guid";                             // GUID
    private static final String KEY_OLD_USER_SETTING_RATE  = "old_user_setting_rate";            // 老用户播放码率
    private static final String KEY_SHOW_KEYBOARD_9        = "video_decode_type";                // 是否显示9键键盘
    private static final String KEY_VIDEO_SCALE_MODE       = "video_scale_mode";                 // 视频播放大小
    /**
     * Test and production environments use separate keys, so subscriptions saved in one are not
     * read in the other.
     */
    private static final String KEY_LOCAL_SUBSCRIBE        = ArkValue.isTestEnv() ?
            "key_local_subscribe_test" : "key_local_subscribe";
    /**
     * Marker stored inside each MMKV store once its SharedPreferences data has been imported; an
     * absent marker reads as -1.
     */
    private static final String KEY_MMKV_IMPORT            = "mmkv_import";

    /**
     * Cached after the first read, so getGuid returns the same value for the rest of the process
     * even if the stored GUID changes.
     */
    private static String guid = null;

    public static SharedPreferences getSharedPreferences(Context context, String name, boolean multiProcess) {
        // MMKV is initialized on every call, so a store can be opened here even if nothing else
        // has initialized MMKV.
        MMKV.initialize(context);

        if (name == null) {
            // A null name gives the default store and skips the import step.
            return MMKV.defaultMMKV();
        }

        MMKV mmkv = null;
        if (multiProcess) {
            mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        } else {
            mmkv = MMKV.mmkvWithID(name);
        }

        // Runs once per store: the old file's contents are copied in, that file is cleared and the
        // marker is set to 1, so later opens skip this block.
        if (mmkv.getInt(KEY_MMKV_IMPORT, -1) < 0) {
            // 导入SharedPreferences数据
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(sp);
            sp.edit().clear().apply();

            mmkv.putInt(KEY_MMKV_IMPORT, 1);
        }

        return mmkv;
    }

    private static Config getConfig() {
        return Config.getInstance(BaseApp.gContext, CONFIG_NAME);
    }

    public static String getGuid() {
        if (guid == null) {
            // With no stored GUID the empty default is cached, which isOldUser reads as a new
            // user.
            guid = getConfig().getString(KEY_GUID, "");
        }
        return guid;
    }

    // 是否显示9键键盘
    public static void setIsShowKeyboard9(boolean show) {
        getConfig().setBoolean(KEY_SHOW_KEYBOARD_9, show);
    }

    public static boolean getIsShowKeyboard9() {
        return getConfig().getBoolean(KEY_SHOW_KEYBOARD_9, false);
    }

    public static void setUserSettingBitrate(int bitrate) {
        getConfig().setInt(KEY_OLD_USER_SETTING_RATE, bitrate);
    }

    public static int getUserSettingBitrate() {
        // -1 means no bitrate has been saved.
        return getConfig().getInt(KEY_OLD_USER_SETTING_RATE, -1);
    }

    public static boolean isOldUser() {
        return !FP.empty(getGuid());
    }

    public static boolean isVersionUpgradeReported() {
        int version = getConfig().getInt(KEY_UPGRADE_REPORT_VERSION, -1);
        // Counts as reported only for the current version code, so an upgrade turns it false
        // again. Example: stored 120 while running 121 gives false.
        if (version < 0) {
            return false;
        } else {
            return CommonUtils.getVersionCode() == version;
        }
    }

    public static void markVersionUpgradeReported() {
        getConfig().setInt(KEY_UPGRADE_REPORT_VERSION, CommonUtils.getVersionCode());
    }

    public static List<Long> getLocalSubscribeUids() {
        Set<String> set = getConfig().getStringSet(KEY_LOCAL_SUBSCRIBE, null);
        ArrayList<Long> uids = new ArrayList<>();
        if( set == null ) {
            return uids;
        }
        boolean hasNullKey = false;
        for (String str : set) {
            // Entries that fail to parse or parse to 0 are dropped and mark the set for rewriting.
            // Example: {"12","abc"} returns [12] and stores {"12"} back.
            long uid = NumberEx.parseLong(str, 0L);
            if (uid == 0L) {
                hasNullKey = true;
                continue;
            }
            KLog.debug(TAG, "getLocalSubscribeUids " + str + " uid " + uid);
            ListEx.add(uids, uid);
        }
        if (hasNullKey) {
            // 回收脏数据
            try {
                // The set is rebuilt from the valid uids and written over the old one; if this
                // fails it is only logged, and the parsed uids are still returned.
                Set<String> newSet = new HashSet<>();
                for (Long uid : uids) {
                    if (uid == null || uid == 0L) {
                        continue;
                    }
                    SetEx.add(newSet, String.valueOf(uid));
                }
                getConfig().setStringSet(KEY_LOCAL_SUBSCRIBE, newSet);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return uids;
    }

    public static void cleanAllLocalSubscribe() {
        getConfig().remove(KEY_LOCAL_SUBSCRIBE);
    }


    /**
     * @param tab 保存键
     * @param count 保存值
     * @param isAdd 是否递增计算
     */
    public static void increaseTabPresenterCount(String tab, int count, boolean isAdd) {
        if (FP.empty(tab)) {
            return;
        }
        KLog.info(TAG, "==increaseTabPresenterCount:%s, %s, %s===", tab, count, isAdd);

        String newConfig = "";
        String config = getConfig().getString(KEY_TAB_PRESENTER_COUNT, "");
        // With nothing stored yet, a new object holding only this tab is written, and isAdd has no
        // effect.
        if (FP.empty(config)) {
            JsonObject object = new JsonObject();
            object.addProperty(tab, count);
            newConfig = object.toString();
            getConfig().setString(KEY_TAB_PRESENTER_COUNT, newConfig);
        } else {
            try {
                JSONObject object = new JSONObject(config);
                if (object.has(tab)) {
                    // With isAdd the stored count is increased; otherwise count replaces it.
                    // Example: stored {"a":3} and count 2 gives 5 with isAdd and 2 without.
                    if (isAdd) {
                        count = object.getInt(tab) + count;
                    }
                    object.remove(tab);
                }
                object.put(tab, count);
                newConfig = object.toString();
                getConfig().setString(KEY_TAB_PRESENTER_COUNT, newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static JSONObject getTabPresenterCount() {
        String config = getConfig().getString(KEY_TAB_PRESENTER_COUNT, "");
        // Returns null both when nothing is stored and when the stored text is not valid JSON, so
        // callers must check for null.
        if (FP.empty(config)) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVideoScaleMode() {
        int mode = getConfig().getInt(KEY_VIDEO_SCALE_MODE, 0);
        // Only modes 0, 1 and 2 are accepted; any other stored value, such as 5, reads as 0.
        if (mode < 0  || mode > 2) {
            mode =  0;
        }
        return mode;
    }

    public static List<SearchRankWordInfo> getHistoryResultList(String key) {
        ArrayList<SearchRankWordInfo> historyResultList = new ArrayList<>();
        String historyJson = getConfig().getString(key, null);
        // A missing key gives an empty, mutable list; otherwise the stored JSON array is parsed
        // into SearchRankWordInfo items.
        if (historyJson == null) {
            return historyResultList;
        }
        Gson gson = new Gson();
        historyResultList = gson.fromJson(historyJson, new TypeToken<List<SearchRankWordInfo>>(){}.getType());
        return historyResultList;
    }

    public static void setHistoryResultList(String key, List<SearchRankWordInfo> historyResultList) {
        Gson gson = new Gson();
        // Gson writes a null list as the text null, which getHistoryResultList then parses back to
        // null rather than to an empty list.
        String json = gson.toJson(historyResultList);
        getConfig().remove(key);
        getConfig().setString(key, json);
    }
}

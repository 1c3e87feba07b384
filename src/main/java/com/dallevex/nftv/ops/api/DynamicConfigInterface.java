/*
 * Names the remote configuration keys that modules read and wraps a fetched key-value map in
 * DynamicConfigResult, which turns text values into typed results. Every typed getter treats a
 * missing or empty value as absent and returns the caller's default; booleans are true only for
 * the exact text "1". The constructor copies the supplied entries into a new HashMap, while
 * replaceConfigMap and getMap pass the map itself without copying.
 */
package com.dallevex.nftv.ops.api;

import android.text.TextUtils;

import com.hyex.collections.MapEx;
import com.hyex.number.NumberEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 各个业务模块获取线上配置的方法接口
 * 提供基本get IntValue / Boolean / Float / Long String
 */
public class DynamicConfigInterface {

    public static String KEY_LOGCAT_ENABLE = "hyadr_logcat_enable";
    public static String KEY_LOG_SYSLOG_ENABLED = "hyadr_log_syslog_enabled";

    public static final String KEY_ENABLE_GZIP = "hyadr_enable_http_gzip";
    /**
     * 功能配置key值
     * 控制二级页的功能列表及排序
     */
    public static final String KEY_FUNCTION_TRANSPORTERS = "hyadr_function_transporters";

    /**
     * 高清直播默认开启1080P
     **/
    public static final String KEY_VIDEO_1080P_DEFAULT_RATE = "key_video_1080p_default_rate";

    public static final String KEY_MAC_ENABLE = "key_mac_enable";

    public static final String KEY_IS_REPORT_HY_CRASH_URL = "is_report_to_huya_crash";

    public static final String KEY_STATISTICS_USE_HTTPS = "key_statistics_use_https";
    /**
     * dlna配置信息
     */
    public static final String KEY_ENABLE_DLNA_FEATURE = "key_enable_dlna_feature";
    /**
     * 获取dlna 品牌白名单信息
     */
    public static final String KEY_DLNA_DEVICE_BRAND_NAME = "key_dlna_device_brand_name";

    public static final String KEY_KILL_APP_WHEN_BACKGROUND = "key_kill_app_when_background";
    public static final String KEY_KILL_ALL_PROCESS_EXIT_APP = "key_kill_all_process_exit_app";

    /*
     * 控制聚合页item缩放动画
     * */
    public static final String KEY_LIVE_ROOM_ITEM_SCALE_ANIMATION = "key_live_room_item_scale_animation";

    /*
     * 控制是否使用二级页开播的模式
     * */
    public static final String KEY_USE_LIVE_FRAGMENT = "key_use_live_fragment";

    /**
     * 登录方式key值
     */
    public static final String KEY_LOGIN_MODEL = "huya_login_model";

    /**
     * 授权失败的提示语
     */
    public static final String KEY_AUTH_FAIL_TITLE = "key_auth_fail_title";
    public static final String KEY_AUTH_FAIL_CONTENT = "key_auth_fail_content";
    /**
     * 网络测试开关
     */
    public static final String KEY_NETWORK_CALL_TEST = "hyadr_network_call_test";

    /**
     * 崩溃采样率
     */

    public static final String KEY_HIIDO_CRASH_LIMIT = "hyadr_hiido_crash_limit";

    /**
     *  一致性哈希 local
     * */

    public static final String KEY_CDNLINE_USE_LOCAL_DNS = "hyadrtv_cdnline_use_local_dns";
    /**
     * The LOCAL_ prefixed entries here and below are key names like the rest; nothing in this
     * class distinguishes how they are stored.
     */
    public static final String LOCAL_ENABLED_CONSISTEN_HASH_CONFIG = "local_enabled_consisten_hash_config";
    public static final String KEY_USE_CONSISTEN_HASH = "hyadrtv_use_consisten_hash";


    /**
     *  httpDNS ，分流，选线关于业务的开关
     * */
    public static final String LOCAL_HTTPDNS_CONFIG_SETED = "local_httpdns_config_seted";
    public static final String LOCAL_HTTPDNS_SELECT_INDEX_CONFIG = "local_httpdns_select_index_config";



    /**
     *  Hysignal service dynamic config 参数开关策略
     * */
    /**
     * 控制一次websocket请求收到业务数据包消息数开关
     */
    public static final String KEY_HYSIGNAL_MAX_MESSAGE_COUNT = "hyadr_hysignal_max_message_count";
    /**
     * 控制一次websocket请求重连时间间隔
     */
    public static final String KEY_HYSIGNAL_AUTO_CONNECT_INTERVAL = "hyadr_hysignal_auto_connect_interval";
    /**
     * websocket控制推送
     */
    public static final String KEY_HYSIGNAL_PUSH_FREQUENCY = "hyadr_hysignal_push_frequency";


    /**
     * TASK_LIMITFREQUENCY官网任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_LIMITFREQUENCY = "hyadr_hysignal_task_limitfrequency";
    /**
     * TASK_LIMITFLOW官网任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_LIMITFLOW = "hyadr_hysignal_task_limitflow";

    /**
     * TASK_NETWORKSTATUSSENSITIVE官网任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_NETWORKSTATUSSENSITIVE = "hyadr_hysignal_task_networkstatussensitive";

    /**
     * TASK_RETRYCOUNT官网任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_RETRYCOUNT = "hyadr_hysignal_task_retrycount";
    /**
     * TASK_CHANNELSELECT官网任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_CHANNELSELECT = "hyadr_hysignal_task_channelselect";
    /**
     * TASK_PRIORITY官网任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_PRIORITY = "hyadr_hysignal_task_priority";

    /**
     * TASK_TOTALTIMEOUT任务控制参数
     */
    public final static String KEY_HYSIGNAL_TASK_TOTALTIMEOUT = "hyadr_hysignal_task_totaltimeout";


    /**
     * dlna浮层需求 展示一键跳转更新页面
     */

    public static final String SHOW_UPGRADE_FREELY = "showUpgradeFreely";


    /**
     * The only text getBooleanValue accepts as true.
     */
    public static final String VALUE_ENABLED_DEFAULT = "1";

    public static class DynamicConfigResult {
        /**
         * Replaced wholesale by replaceConfigMap, so readers see either the old map or the new
         * one, never a merge.
         */
        private Map<String, String> mMap;

        /**
         * Entries are copied into a fresh HashMap, so later changes to the caller's map do not
         * reach this result.
         */
        public DynamicConfigResult(Map<String, String> map) {
            mMap = new HashMap<>();
            MapEx.putAll(mMap, map);

        }

        /**
         * A missing key yields the empty string rather than null.
         */
        public String get(String key) {
            return MapEx.get(mMap, key, "");
        }

        /**
         * An empty stored value is indistinguishable from a missing key: both give defVal.
         */
        public String get(String key, String defVal) {
            String value = get(key);
            if (TextUtils.isEmpty(value)) {
                return defVal;
            }
            return value;
        }

        /**
         * Missing or empty text returns defVal directly; otherwise the text goes to
         * NumberEx.parseInt, which is also given defVal.
         */
        public int getIntValue(String key, int defVal) {
            String value = MapEx.get(mMap, key, "");
            if (TextUtils.isEmpty(value)) {
                return defVal;
            }

            return NumberEx.parseInt(value, defVal);
        }

        /**
         * Only "1" gives true; "0", "true" or any other non-empty text gives false, so
         * getBooleanValue(key, true) returns false for "true".
         */
        public boolean getBooleanValue(String key, boolean defVal) {
            String value = MapEx.get(mMap, key, "");
            if (TextUtils.isEmpty(value)) {
                return defVal;
            }
            return VALUE_ENABLED_DEFAULT.equals(value);
        }

        public float getFloatValue(String key, float defVal) {
            String value = MapEx.get(mMap, key, "");
            if (TextUtils.isEmpty(value)) {
                return defVal;
            }
            return NumberEx.parseFloat(value, defVal);
        }

        /**
         * Follows getIntValue: empty gives defVal, other text is passed to NumberEx.parseLong with
         * defVal.
         */
        public long getLongValue(String key, long defVal) {
            String value = MapEx.get(mMap, key, "");
            if (TextUtils.isEmpty(value)) {
                return defVal;
            }
            return NumberEx.parseLong(value, defVal);
        }

        /**
         * Stores the given map without copying, unlike the constructor, so the caller's later
         * edits show through every getter.
         */
        public void replaceConfigMap(Map<String, String> map) {
            mMap = map;
        }

        /**
         * Returns the internal map itself, not a copy; changes through it alter what the getters
         * return.
         */
        public Map<String, String> getMap() {
            return mMap;
        }
    }
}

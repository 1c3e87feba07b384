/*
 * Provides the feature flag for casting and builds the DeviceConfig that describes this device.
 * The config always carries the app version code. A display brand name is added only when
 * DeviceClient reports no brand name of its own. That brand name is found by matching the
 * uppercased Build.BRAND against a built-in table of brand keys, merged with extra pairs read from
 * a config string. An exact key match wins; otherwise the longest key contained in the brand is
 * used.
 */
package com.dallevex.nftv.dlna.confg;

import android.app.Application;
import android.os.Build;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.dallevex.cast.device.DeviceClient;
import com.dallevex.cast.device.DeviceConfig;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Set;

public class DLNAConfigHelper {
    /**
     * Returns false when the config key has never been set.
     */
    public static boolean enableDLNA() {
        return Config.getInstance(BaseApp.gContext).getBoolean("key_enable_dlna_feature", false);
    }

    /**
     * get dlna device info
     */
    public static DeviceConfig getDeviceConfig(Application context) {
        // Fields not set here keep the defaults DeviceConfig gives them.
        DeviceConfig config = new DeviceConfig();
        config.versionCode = ArkValue.versionCode();
        //get device info
        if(FP.empty(DeviceClient.getDeviceBandName(context))) {
            // Runs only when DeviceClient reports no brand name, so a reported name is never
            // replaced by the table lookup.
            config.brandName = getDeviceBrandName();
        }
        return config;
    }

    /**
     * 品牌匹配
     */
    private static String getDeviceBrandName() {
        String deviceBrandName = Build.BRAND;
        // Returns null when the platform reports no brand, so brandName stays unset.
        if(FP.empty(deviceBrandName)) {
            return null;
        }
        //动态mapping
        HashMap<String, String> staticDeviceBrandNameMaps = initDeviceBrandMaps();
        // Keys are compared case-sensitively against this uppercased brand, so keys need to be
        // uppercase to ever match.
        deviceBrandName = deviceBrandName.toUpperCase();
        //值设备名有长 也有短的值
        String saveLongbrandVal = null;
        String saveLongKey = null;
        Set<String> keySet = MapEx.keySet(staticDeviceBrandNameMaps);
        if(keySet != null) {
            for (String key : keySet) {
                // An exact match returns at once, whatever partial matches were seen before it.
                if(deviceBrandName.equals(key)) {
                    return MapEx.get(staticDeviceBrandNameMaps, key, "");
                } else if(deviceBrandName.contains(key) && (saveLongKey == null || key.length() > saveLongKey.length())) {
                    saveLongKey = key;
                    saveLongbrandVal = MapEx.get(staticDeviceBrandNameMaps, key, "");
                }
            }
        }
        // Null when no key is equal to or contained in the brand.
        return saveLongbrandVal;
    }

    /**
     * Merges config pairs over the built-in table, so a config entry with an existing key
     * overrides the built-in value.
     */
    private static HashMap<String, String> initDeviceBrandMaps() {
        HashMap<String, String> staticDeviceBrandNameMaps = loadStaticDevice();
        String ossDeviceNameStr = Config.getInstance(BaseApp.gContext).getString("key_dlna_device_brand_name", null);
        if(FP.empty(ossDeviceNameStr)) {
            return staticDeviceBrandNameMaps;
        }
        // Expected format is entries separated by '#', each written as key '%' value, e.g.
        // "ABC%Name1#DEF%Name2".
        String[] deviceNameSegment = ossDeviceNameStr.split("#");
        if(FP.empty(deviceNameSegment)) {
            return staticDeviceBrandNameMaps;
        }
        for (String deviceNameStr : deviceNameSegment) {
            if(FP.empty(deviceNameStr)) {
                continue;
            }
            String[] deviceNameKv = deviceNameStr.split("%");
            String deviceBrand = ArrayEx.get(deviceNameKv, 0, "");
            String deviceBrandName = ArrayEx.get( deviceNameKv, 1, "");
            // Entries missing either the key or the value, such as "ABC" or "%Name", are skipped
            // instead of stored.
            if(!FP.empty(deviceBrand) && !FP.empty(deviceBrandName)) {
                MapEx.put(staticDeviceBrandNameMaps, deviceBrand, deviceBrandName);
            }
        }
        return staticDeviceBrandNameMaps;
    }

    /**
     * Builds a fresh map on each call, so the config overrides never leak into later lookups.
     */
    private static HashMap<String, String> loadStaticDevice() {
        HashMap<String, String> staticDeviceBrandNameMaps = new HashMap<>();
        MapEx.put(staticDeviceBrandNameMaps, "HISENSE", "海信");
        MapEx.put(staticDeviceBrandNameMaps, "BAOFENG", "暴风电视");
        MapEx.put(staticDeviceBrandNameMaps, "XIAOMI", "小米");
        MapEx.put(staticDeviceBrandNameMaps, "TCL", "TCL");
        MapEx.put(staticDeviceBrandNameMaps, "CHANGHONG", "长虹");
        MapEx.put(staticDeviceBrandNameMaps, "XGIMI", "极米");
        MapEx.put(staticDeviceBrandNameMaps, "HAIER", "海尔");
        // Two different keys can map to the same display name, so several brand strings resolve to
        // one label.
        MapEx.put(staticDeviceBrandNameMaps, "HRA", "海尔");
        MapEx.put(staticDeviceBrandNameMaps, "MAGICBOX", "天猫魔盒");
        MapEx.put(staticDeviceBrandNameMaps, "SONY", "索尼");
        MapEx.put(staticDeviceBrandNameMaps, "KONKA", "康佳");
        MapEx.put(staticDeviceBrandNameMaps, "SKYWORTH", "创维");
        MapEx.put(staticDeviceBrandNameMaps, "SKYWORTHBOX", "创维盒子");
        MapEx.put(staticDeviceBrandNameMaps, "LETV", "乐视");
        MapEx.put(staticDeviceBrandNameMaps, "HIDPTANDROID", "三星");
        MapEx.put(staticDeviceBrandNameMaps, "SAMSUNG", "三星");
        MapEx.put(staticDeviceBrandNameMaps, "HONOR", "荣耀");
        MapEx.put(staticDeviceBrandNameMaps, "HUAWEI", "华为");
        MapEx.put(staticDeviceBrandNameMaps, "COOCAA", "酷开");
        MapEx.put(staticDeviceBrandNameMaps, "SHARP", "夏普");
        MapEx.put(staticDeviceBrandNameMaps, "DANGBEI", "当贝");
        MapEx.put(staticDeviceBrandNameMaps, "PHILIPS", "飞利浦");
        MapEx.put(staticDeviceBrandNameMaps, "TOSHIBA", "东芝");
        MapEx.put(staticDeviceBrandNameMaps, "OPPO", "oppo");
        MapEx.put(staticDeviceBrandNameMaps, "TENCENTBOX", "腾讯盒子");
        return staticDeviceBrandNameMaps;
    }

}

/*
 * Rates the device from four measured items (total memory, CPU cores, maximum CPU clock, API
 * level) against a JSON weight config. It turns the weighted total into a level plus maximum live
 * and video bitrates, and caches the result in Config. calculateDeviceLevel is the entry point: it
 * reuses the cache when the config version and API level match, jumps to the top level for high
 * refresh rates, and otherwise runs calculateScore. The getters return the static fields it sets,
 * so they are null before it runs.
 */
package com.dallevex.nftv.device;

import android.app.Application;
import android.os.Build;
import android.support.v4.util.Pair;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.json.JsonUtils;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;
import com.hyex.zero.ZeroEx;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备评分类
 *
 * @Description: 设备分数计算类
 */
class DeviceLevelCalculator {
    private static DeviceLevelEntity sDeviceLevel;
    // 得分的项、值、权重 中间用|分割
    private static String sItemValuesText;
    private static String sItemWeightsText;
    static final String KEY_DEVICE_INFO_CONFIG = "key_device_info_config";
    static final String KEY_USE_DEVICE_LEVEL_FEATURE = "key_use_device_level_feature";

    /**
     * LEVEL_1_BITRATE backs the high refresh-rate branch; LEVEL_3_BITRATE backs the scored path
     * and the no-config fallback whenever a config array lacks the needed entry.
     */
    private static final int LEVEL_1_BITRATE = 20000;
    private static final int LEVEL_3_BITRATE = 12000;
    /**
     * Each *Config array lists descending thresholds for one item. scoreSection holds (high, low)
     * score pairs, one per threshold band plus one for values below every threshold. scoreLevel
     * holds the minimum totals for levels 1 to 4, indexed like liveBitrate and videoBitrate.
     */
    private static final String DEVICE_CONFIG_JSON = "{" +
            "\"version\":2," +
            "\"memoryWeight\":0.7," +
            "\"coresWeight\":0.15," +
            "\"cpuFreqWeight\":0.05," +
            "\"apiWeight\":0.1," +
            "\"refreshRate\":120," +
            "\"memoryConfig\":[3,2,1.5]," +
            "\"coresConfig\":[6,4,3]," +
            "\"cpuFreqConfig\":[2000,1700,1500]," +
            "\"apiConfig\":[28,26,21]," +
            "\"scoreSection\":[100,90,89,80,79,70,69,1]," +
            "\"scoreLevel\":[90,80,70,69]," +
            "\"liveBitrate\":[20000,20000,12000,8000], " +
            "\"videoBitrate\":[20000,20000,12000,8000]" +
            "}";

    /**
     * DeviceUtil copies this value only in initDevice, so a change made through the setter applies
     * from the next initDevice.
     */
    public static boolean useDeviceLevelFeature() {
        return Config.getInstance(BaseApp.gContext).getBoolean(KEY_USE_DEVICE_LEVEL_FEATURE, false);
    }

    public static void useDeviceLevelFeature(boolean use) {
        Config.getInstance(BaseApp.gContext).setBoolean(KEY_USE_DEVICE_LEVEL_FEATURE, use);
    }

    public static DeviceLevelEntity getDeviceLevel() {
        return sDeviceLevel;
    }

    public static String getItemValuesText() {
        return sItemValuesText;
    }

    public static String getItemWeightsText() {
        return sItemWeightsText;
    }

    public static DeviceLevelEntity calculateDeviceLevel(Application application) {
        // Null on first run or when the stored JSON no longer parses.
        DeviceLevelEntity cache = getDeviceLevelInfo();
        if (cache != null) {
            KLog.info(DeviceUtil.TAG, "getDeviceConfig,cache:%s", cache);
        }

        // 查询权重配置，不能为空
        DeviceWeightConfig weightConfig = getDeviceWeightConfig();
        // With an unreadable config, the cached result and its saved item texts are used; with no
        // cache, a level 3 entity with version 1, score 0 and 12000 bitrates is used.
        if (weightConfig == null) {
            if (cache != null) {
                sDeviceLevel = cache;
                loadItemValuesText();
                loadItemWeightsText();
            } else {
                sDeviceLevel = new DeviceLevelEntity(1, 0, 3, LEVEL_3_BITRATE, LEVEL_3_BITRATE, Build.VERSION.SDK_INT);
            }
            KLog.error(DeviceUtil.TAG, "getDeviceConfig, json config error!!");
            return sDeviceLevel;
        }

        // 和上次进行比较是否有变化
        if (cache != null && cache.version == weightConfig.version && cache.api == Build.VERSION.SDK_INT) {
            // 没有变化，使用上次的评分
            KLog.error(DeviceUtil.TAG, "getDeviceConfig, config has no change, use last result");
            // Both the config version and Build.VERSION.SDK_INT must match, so an OS update forces
            // a fresh measurement even when the config is unchanged.
            sDeviceLevel = cache;
            loadItemValuesText();
            loadItemWeightsText();
            return sDeviceLevel;
        }

        // Any of these can be 0 when detection failed; calculateScore then drops that item and
        // redistributes its weight.
        float memory = DeviceInfoHelper.getTotalMemory(application);
        float coreCount = DeviceInfoHelper.getCpuCoreCount();
        float cpuFreq = DeviceInfoHelper.getMaxCpuFreq();
        // 刷新率不低于配置值时直接选定最高级
        int refreshRate = DeviceInfoHelper.getRefreshRate(application);
        KLog.info(DeviceUtil.TAG, "getDeviceConfig:memory=%s, coreCount=%s, maxCpuFreq=%s, version=%s, " +
                        "refreshRate=%s, weightConfig.refreshRate=%s",
                memory, coreCount, cpuFreq, Build.VERSION.SDK_INT, refreshRate, weightConfig.refreshRate);

        // 判断刷新率要大于等于配置才能上频
        if (weightConfig.refreshRate > 0 && refreshRate >= weightConfig.refreshRate) {
            // A config refreshRate of 0 or less turns this shortcut off. Score 92 and level 1 use
            // index 0 of the bitrate arrays; this branch saves only the item texts, with
            // unadjusted weights, and leaves the stored entity as it was.
            sDeviceLevel = new DeviceLevelEntity(weightConfig.version, 92,
                    1, ArrayEx.get(weightConfig.liveBitrate, 0, LEVEL_1_BITRATE),
                    ArrayEx.get(weightConfig.videoBitrate, 0, LEVEL_1_BITRATE),
                    Build.VERSION.SDK_INT);
            KLog.info(DeviceUtil.TAG, "getDeviceConfig, has high refreshRate:%s, it is high level devices!!", refreshRate);
            // 记录一下item信息
            saveItemValuesText(new float[]{memory, coreCount, cpuFreq, Build.VERSION.SDK_INT}, refreshRate);
            saveItemWeightsText(new float[]{weightConfig.memoryWeight, weightConfig.coresWeight, weightConfig.cpuFreqWeight,
                    weightConfig.apiWeight});

            return sDeviceLevel;
        }

        // 根据得分规则换取分数信息
        sDeviceLevel = calculateScore(weightConfig, memory, coreCount, cpuFreq, refreshRate);

        // 保存一下
        saveDeviceLevelInfo(sDeviceLevel);

        return sDeviceLevel;
    }

    private static DeviceLevelEntity calculateScore(DeviceWeightConfig weightConfig, float memory,
                                                    float coreCount, float cpuFreq, int refreshRate) {
        // 等级分数配置
        List<Pair<Integer, Integer>> scoreSectionList = new ArrayList<>();
        // Pairs up scoreSection: the default [100,90,89,80,79,70,69,1] gives (100,90), (89,80),
        // (79,70), (69,1).
        for (int ix = 0; ix < weightConfig.scoreSection.length; ix += 2) {
            ListEx.add(scoreSectionList, new Pair<>(ArrayEx.get(weightConfig.scoreSection, ix, 0),
                    ArrayEx.get(weightConfig.scoreSection, ix + 1, 0)));
        }
        // 权重
        float[] weights = new float[]{weightConfig.memoryWeight, weightConfig.coresWeight, weightConfig.cpuFreqWeight, weightConfig.apiWeight};
        // 本设备检测到的值
        float[] values = new float[]{memory, coreCount, cpuFreq, Build.VERSION.SDK_INT};
        // 检查并调整权重值
        checkValue(values, weights);

        // Row ix pairs with values[ix] and weights[ix], so all four arrays must keep the order
        // memory, cores, CPU clock, API level.
        float[][] config = new float[][]{weightConfig.memoryConfig, weightConfig.coresConfig, weightConfig.cpuFreqConfig, weightConfig.apiConfig};
        // 总分
        float totalScore = 0;
        // 计算分数
        for (int ix = 0; ix < 4; ix++) {
            // 等于0说明未检测到，忽略即可
            float value = ArrayEx.get(values, ix, 0);
            float itemScore = 0;
            // A zero item adds nothing; checkValue has already set its weight to 0 and scaled the
            // others up.
            if (value != 0) {
                float weight = ArrayEx.get(weights, ix, 0);
                itemScore = calculateItemScore(ArrayEx.get(config, ix, null), scoreSectionList, value, weight);
                totalScore += itemScore;
            }

            KLog.info(DeviceUtil.TAG, "calculateScore:index=%s, itemScore=%s", ix, itemScore);
        }

        // 搜索等级
        int targetLevel = -1;
        // Scanned from the top, so scoreLevel must be descending: with the default, a total of 85
        // fails 90, passes 80 and picks index 1, which is level 2 with 20000 bitrates.
        for (int ix = 0; ix < weightConfig.scoreLevel.length; ix++) {
            if (totalScore >= ArrayEx.get(weightConfig.scoreLevel, ix, 0)) {
                targetLevel = ix;
                break;
            }
        }

        // 没有符合条件的等级，取最后一级
        if (targetLevel < 0) {
            // A total of 50 passes no threshold and takes index 3, which is level 4 with 8000
            // bitrates.
            targetLevel = weightConfig.scoreLevel.length - 1;
        }

        // 最大码率
        int maxLiveBitrate = ArrayEx.get(weightConfig.liveBitrate, targetLevel, LEVEL_3_BITRATE);
        int maxVideoBitrate = ArrayEx.get(weightConfig.videoBitrate, targetLevel, LEVEL_3_BITRATE);
        // 记录值
        targetLevel += 1;
        KLog.info(DeviceUtil.TAG, "calculateScore, totalScore=%s, level=%s, maxLiveBitrate=%s, maxVideoBitrate=%s",
                totalScore, targetLevel, maxLiveBitrate, maxVideoBitrate);

        // 将相关信息记录一下
        saveItemValuesText(values, refreshRate);
        saveItemWeightsText(weights);
        // The stored level is 1-based, while the bitrates were looked up with the 0-based index.
        return new DeviceLevelEntity(weightConfig.version, totalScore, targetLevel,
                maxLiveBitrate, maxVideoBitrate, Build.VERSION.SDK_INT);
    }

    /**
     * Moves the weight of items measured as 0 onto the rest, working in hundredths. If cpuFreq is
     * 0 under the default weights, 5 is removed, weightSum is 95, and memory, cores and API become
     * 70/95, 15/95 and 10/95.
     */
    private static void checkValue(float[] values, float[] weights) {
        // 用于统计没有检测到值的权重之和
        int successWeight = 0;
        for (int ix = 0; ix < values.length; ix++) {
            // 无效值，将其置为0权重
            if (ArrayEx.get(values, ix, 0) == 0) {
                successWeight += (ArrayEx.get(weights, ix, 0) * 100);
            }
        }

        // 全部正常，不需要检查
        if (successWeight == 0) {
            return;
        }

        // 根据权重总和调整权重值
        int weightSum = 100 - successWeight;
        for (int ix = 0; ix < values.length; ix++) {
            // 无效值，将其置为0权重
            if (ArrayEx.get(values, ix, 0) == 0) {
                ArrayEx.set(weights, ix, 0.0F);
            } else {
                // 有效值，将他的权重进行整数转换，然后再除以权重总和，得到的数即可作为权重
                ArrayEx.set(weights, ix, (int) (ArrayEx.get(weights, ix, 0) * 100) * 1.0F / weightSum);
            }
        }

        KLog.info(DeviceUtil.TAG, "checkValue:%s", Arrays.toString(weights));
    }

    /**
     * Scores the value in the first band whose lower threshold it reaches; band ix uses
     * scoreSectionList[ix]. With memory thresholds [3,2,1.5] and weight 0.7, 4 GB gets 100 × 0.7 =
     * 70, and 2.5 GB lands in band 1 and gets 85 × 0.7 = 59.5.
     */
    private static float calculateItemScore(float[] config, List<Pair<Integer, Integer>> scoreSectionList,
                                     float value, float weight) {

        float itemScore = -1;
        // 遍历配置区间，找到能覆盖本设备的区间并计算值
        float endValue = 0;
        if (config != null) {
            for (int ix = 0; ix < config.length; ix++) {
                endValue = ArrayEx.get(config, ix, 0.0F);
                // 第一项特殊处理
                float startValue = 0;
                if (ix != 0) {
                    startValue = ArrayEx.get(config, ix - 1, 0.0F);
                }
                // 值不小于区间下限时，搜索该区间的评分配置
                if (value >= endValue) {
                    Pair<Integer, Integer> scoreSection = ListEx.get(scoreSectionList, ix, null);
                    itemScore = searchScore(scoreSection, startValue, endValue, value, weight);
                    break;
                }
            }
        }

        // 低于所有区间，使用最后一档评分配置
        if (itemScore < 0) {
            // Below every threshold, the last pair is used, with the lowest threshold as start and
            // 0 as end: 1.0 GB against 1.5 gives k = 69 / 1.5 = 46 and a raw 1 + 46 = 47. A null
            // or empty config passes 0 as start, which gives the pair's high value.
            Pair<Integer, Integer> scoreSection = ListEx.get(scoreSectionList, scoreSectionList.size() - 1, null);
            itemScore = searchScore(scoreSection, endValue, 0, value, weight);
        }

        return itemScore;
    }

    /**
     * Interpolates linearly: the score rises from second at endValue with slope (first − second +
     * 1) / band width, so band (89,80) from 3 down to 2 gives 80 + 10 × 0.5 = 85 at 2.5. A start
     * of 0 marks the top band, which gives first. A missing pair gives 0.
     */
    private static float searchScore(Pair<Integer, Integer> scoreSection, float startValue,
                                     float endValue, float value, float weight) {
        // 没有配置返回0
        if (scoreSection == null || scoreSection.first == null || scoreSection.second == null) {
            return 0;
        }

        float itemScore;

        // 起始值为0，不需要算他的值，直接返回他的第一项分即可
        if (startValue == 0) {
            itemScore = scoreSection.first;
        } else {
            // 计算这段区间分数的斜率
            float k = (float) (scoreSection.first - scoreSection.second + 1) / ZeroEx.notZero(Math.abs(startValue - endValue), 1.0F);
            // 分数根据他与底值的数值大小切换
            itemScore = scoreSection.second + k * Math.abs(value - endValue);
        }

        // 加入权重计算他的得分
        itemScore *= weight;

        return itemScore;
    }

    /**
     * Stored as JSON under its own key and read back by getDeviceLevelInfo on the next run.
     */
    private static void saveDeviceLevelInfo(DeviceLevelEntity entity) {
        String data = JsonUtils.toJson(entity);
        Config.getInstance(BaseApp.gContext).setString("key_device_level_version_info", data);
    }

    private static DeviceLevelEntity getDeviceLevelInfo() {
        String data = Config.getInstance(BaseApp.gContext).getString("key_device_level_version_info", "");
        if (FP.empty(data)) {
            return null;
        }

        try {
            Type type = new TypeToken<DeviceLevelEntity>() {}.getType();
            return (DeviceLevelEntity) JsonUtils.parseJson(data, type);
        } catch (Throwable e) {
            KLog.error(DeviceUtil.TAG, "getDeviceLevelInfo, parse json error!!");
            return null;
        }
    }

    /**
     * Produces four float values then the refresh rate, e.g. "8.0|8.0|2000.0|29.0|60".
     */
    private static void saveItemValuesText(float[] values, int refreshRate) {
        StringBuilder sb = new StringBuilder();
        for (float value : values) {
            sb.append(value);
            sb.append("|");
        }

        sItemValuesText = sb.append(refreshRate).toString();

        Config.getInstance(BaseApp.gContext).setString("key_device_level_item_values", sItemValuesText);
    }

    private static void loadItemValuesText() {
        sItemValuesText = Config.getInstance(BaseApp.gContext).getString("key_device_level_item_values", "");
    }

    /**
     * Drops the trailing separator, e.g. "0.7|0.15|0.05|0.1".
     */
    private static void saveItemWeightsText(float[] weights) {
        StringBuilder sb = new StringBuilder();
        for (float weight : weights) {
            sb.append(weight);
            sb.append("|");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sItemWeightsText = sb.toString();

        Config.getInstance(BaseApp.gContext).setString("key_device_level_item_weights", sItemWeightsText);
    }

    private static void loadItemWeightsText() {
        sItemWeightsText = Config.getInstance(BaseApp.gContext).getString("key_device_level_item_weights", "");
    }

    /**
     * 获取设备的权重配置，未配置时使用默认配置
     * @return  配置对象，接口反序列化得到
     */
    private static DeviceWeightConfig getDeviceWeightConfig() {
        // A stored config replaces the default as a whole; a parse failure returns null, which
        // calculateDeviceLevel treats as a config error.
        String data = Config.getInstance(BaseApp.gContext).getString(KEY_DEVICE_INFO_CONFIG, "");
        if (FP.empty(data)) {
            data = DEVICE_CONFIG_JSON;
        }

        try {
            Type type = new TypeToken<DeviceWeightConfig>() {}.getType();
            return (DeviceWeightConfig) JsonUtils.parseJson(data, type);
        } catch (Throwable e) {
            KLog.error(DeviceUtil.TAG, "getDeviceWeightConfig, parse json error!!");
            return null;
        }
    }

    /**
     * Read on the next calculateDeviceLevel; a new version value in the JSON makes it recompute
     * instead of reusing the cache.
     */
    public static void setDeviceWeightConfig(String configJson) {
        Config.getInstance(BaseApp.gContext).setString(KEY_DEVICE_INFO_CONFIG, configJson);
    }
}

package com.dallevex.nftv.device;

/**
 * Weights and thresholds of the device score, parsed from the JSON config (key_device_info_config): each item's
 * thresholds in descending order, the score band per threshold (pairs of high and low), the lowest score of each
 * level, and the bitrates per level.
 */
public class DeviceWeightConfig {
    public int version;
    public float memoryWeight;
    public float coresWeight;
    public float cpuFreqWeight;
    public float apiWeight;
    public int refreshRate;
    public float[] memoryConfig;
    public float[] coresConfig;
    public float[] cpuFreqConfig;
    public float[] apiConfig;
    public int[] scoreSection;
    public int[] scoreLevel;
    public int[] liveBitrate;
    public int[] videoBitrate;
}

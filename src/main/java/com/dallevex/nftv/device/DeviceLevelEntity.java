package com.dallevex.nftv.device;

/**
 * The device's score and level, with the highest live and video bitrates allowed at that level. Stored as JSON with
 * the weight config version and API level it was computed for.
 */
public class DeviceLevelEntity {
    public int version;
    public float score;
    public int level;
    public int maxLiveBitrate;
    public int maxVideoBitrate;
    public int api;

    public DeviceLevelEntity(int version, float score, int level, int maxLiveBitrate, int maxVideoBitrate, int api) {
        this.version = version;
        this.score = score;
        this.level = level;
        this.maxLiveBitrate = maxLiveBitrate;
        this.maxVideoBitrate = maxVideoBitrate;
        this.api = api;
    }

    @Override
    public String toString() {
        return "DeviceLevelEntity{version=" + version + ", score=" + score + ", level=" + level
                + ", maxLiveBitrate=" + maxLiveBitrate + ", maxVideoBitrate=" + maxVideoBitrate + ", api=" + api + '}';
    }
}

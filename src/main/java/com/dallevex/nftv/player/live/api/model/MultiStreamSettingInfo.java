package com.dallevex.nftv.player.live.api.model;

/**
 * The anchor's stream setting: the original (source) bitrate and its display name, resolution and
 * frame rate.
 */
public class MultiStreamSettingInfo {
    private long mLiveId;
    private int mBitRate;
    private String mDisplayName = "";
    private int mResolution;
    private int mFrameRate;

    public MultiStreamSettingInfo() {
    }

    public MultiStreamSettingInfo(long liveId, int bitRate, String displayName, int resolution, int frameRate) {
        mLiveId = liveId;
        mBitRate = bitRate;
        mDisplayName = displayName;
        mResolution = resolution;
        mFrameRate = frameRate;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    @Override
    public String toString() {
        return "MultiStreamSettingInfo{liveId=" + mLiveId + ", bitRate=" + mBitRate + ", displayName=" + mDisplayName
                + ", resolution=" + mResolution + ", frameRate=" + mFrameRate + "}";
    }
}

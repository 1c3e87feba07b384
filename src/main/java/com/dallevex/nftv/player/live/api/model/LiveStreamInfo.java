package com.dallevex.nftv.player.live.api.model;

import com.dallevex.nftv.player.live.api.line.MultiLineInfo;

import java.util.List;

/**
 * The lines of one live stream, as built from the living info or from a list's stream info, with
 * the settings that choose among them.
 */
public class LiveStreamInfo {
    private final long mPresenterUid;
    private final long mChannelId;
    private final long mSubChannelId;
    private final MultiStreamSettingInfo mStreamSettingInfo;
    private final List<MultiLineInfo> mMultiLineList;
    private long mLiveId;
    private int mHashPolicy;
    private int mDefaultBitrate;
    private int mCdnPolicyLevel;
    private long mLiveCompatibleFlag;

    public LiveStreamInfo(long presenterUid, long channelId, long subChannelId, MultiStreamSettingInfo streamSettingInfo,
                          List<MultiLineInfo> multiLineList) {
        mPresenterUid = presenterUid;
        mChannelId = channelId;
        mSubChannelId = subChannelId;
        mStreamSettingInfo = streamSettingInfo;
        mMultiLineList = multiLineList;
    }

    public long getPresenterUid() {
        return mPresenterUid;
    }

    public long getChannelId() {
        return mChannelId;
    }

    public long getSubChannelId() {
        return mSubChannelId;
    }

    public MultiStreamSettingInfo getStreamSettingInfo() {
        return mStreamSettingInfo;
    }

    public List<MultiLineInfo> getMultiLineList() {
        return mMultiLineList;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public int getHashPolicy() {
        return mHashPolicy;
    }

    public void setHashPolicy(int hashPolicy) {
        mHashPolicy = hashPolicy;
    }

    public void setDefaultBitrate(int defaultBitrate) {
        mDefaultBitrate = defaultBitrate;
    }

    public int getCdnPolicyLevel() {
        return mCdnPolicyLevel;
    }

    public void setCdnPolicyLevel(int cdnPolicyLevel) {
        mCdnPolicyLevel = cdnPolicyLevel;
    }

    public long getLiveCompatibleFlag() {
        return mLiveCompatibleFlag;
    }

    public void setLiveCompatibleFlag(long liveCompatibleFlag) {
        mLiveCompatibleFlag = liveCompatibleFlag;
    }

    @Override
    public String toString() {
        return "LiveStreamInfo{pid=" + mPresenterUid + ", sid=" + mChannelId + ", subSid=" + mSubChannelId + ", liveId=" + mLiveId
                + ", defaultBitrate=" + mDefaultBitrate + ", lines=" + (mMultiLineList == null ? 0 : mMultiLineList.size()) + "}";
    }
}

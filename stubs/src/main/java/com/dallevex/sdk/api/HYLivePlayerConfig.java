/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): the settings of one pull of a
 * live stream (line, bitrate, codec, stream type, CDN addresses).
 */
package com.dallevex.sdk.api;

import java.util.List;
import java.util.Map;

public class HYLivePlayerConfig {
    private boolean mEnableVideoRender = true;
    private long mAnchorUid;
    private long mSubSid;
    private int mLineId;
    private int mCoderate;
    private int mLoginModel;
    private int mClientType;
    private int mAudioMinBuffer;
    private int mVideoMinBuffer;
    private int mDefaultBitrate;
    private int mRecommendBitrate;
    private int mMemoryBitrate;
    private boolean mResetDecoderIfSizeChanged;
    private List<String> mIpList;
    private Map<String, String> mMap;
    private HYConstant.CODEC_MIME_TYPE mCodecType = HYConstant.CODEC_MIME_TYPE.CODEC_MIME_H264;
    private HYConstant.STREAM_MODE_TYPE mStreamType = HYConstant.STREAM_MODE_TYPE.FLV_STREAM;

    public void setEnableVideoRender(boolean enable) {
        mEnableVideoRender = enable;
    }

    public void setAnchorUid(long anchorUid) {
        mAnchorUid = anchorUid;
    }

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public void setSubSid(long subSid) {
        mSubSid = subSid;
    }

    public void setLineId(int lineId) {
        mLineId = lineId;
    }

    public int getLineId() {
        return mLineId;
    }

    public void setCoderate(int coderate) {
        mCoderate = coderate;
    }

    public int getCoderate() {
        return mCoderate;
    }

    public void setLoginModel(int loginModel) {
        mLoginModel = loginModel;
    }

    public int getClientType() {
        return mClientType;
    }

    public void setAudioMinBuffer(int audioMinBuffer) {
        mAudioMinBuffer = audioMinBuffer;
    }

    public void setVideoMinBuffer(int videoMinBuffer) {
        mVideoMinBuffer = videoMinBuffer;
    }

    public void setDefaultBitrate(int bitrate) {
        mDefaultBitrate = bitrate;
    }

    public void setRecommendBitrate(int bitrate) {
        mRecommendBitrate = bitrate;
    }

    public void setMemoryBitrate(int bitrate) {
        mMemoryBitrate = bitrate;
    }

    public int getDefaultBitrate() {
        return mDefaultBitrate;
    }

    public int getRecommendBitrate() {
        return mRecommendBitrate;
    }

    public int getMemoryBitrate() {
        return mMemoryBitrate;
    }

    public void setResetDecoderIfSizeChanged(boolean reset) {
        mResetDecoderIfSizeChanged = reset;
    }

    public void setIpList(List<String> ipList) {
        mIpList = ipList;
    }

    public void setMap(Map<String, String> map) {
        mMap = map;
    }

    public void setCodecType(HYConstant.CODEC_MIME_TYPE codecType) {
        mCodecType = codecType;
    }

    public HYConstant.CODEC_MIME_TYPE getCodecType() {
        return mCodecType;
    }

    public void setStreamType(HYConstant.STREAM_MODE_TYPE streamType) {
        mStreamType = streamType;
    }

    public HYConstant.STREAM_MODE_TYPE getStreamType() {
        return mStreamType;
    }
}

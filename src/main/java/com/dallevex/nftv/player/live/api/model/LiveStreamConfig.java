package com.dallevex.nftv.player.live.api.model;

import java.util.Map;

/**
 * Stream settings from the dynamic config for the current room: bitrate limits, buffer size, CDN
 * host mapping, decoder and SEI switches.
 */
public class LiveStreamConfig {
    /** The player buffer in milliseconds when the config names none for the game. */
    public static final int MIN_BUFFER_DEFAULT = 1000;

    private int mSupportMaxBitrate;
    private int mCompatibleBitrate;
    private int mStreamBuffer = MIN_BUFFER_DEFAULT;
    private Map<String, String> mDomainMatcher;
    private boolean mEnableH265;
    private boolean mFlacEnable;
    private boolean mRecreateDecoder;
    private boolean mParseSei;

    public int getSupportMaxBitrate() {
        return mSupportMaxBitrate;
    }

    public void setSupportMaxBitrate(int supportMaxBitrate) {
        mSupportMaxBitrate = supportMaxBitrate;
    }

    public int getCompatibleBitrate() {
        return mCompatibleBitrate;
    }

    public void setCompatibleBitrate(int compatibleBitrate) {
        mCompatibleBitrate = compatibleBitrate;
    }

    public int getStreamBuffer() {
        return mStreamBuffer;
    }

    public void setStreamBuffer(int streamBuffer) {
        mStreamBuffer = streamBuffer;
    }

    public void setDomainMatcher(Map<String, String> domainMatcher) {
        mDomainMatcher = domainMatcher;
    }

    public boolean isEnableH265() {
        return mEnableH265;
    }

    public void setIsEnableH265(boolean enableH265) {
        mEnableH265 = enableH265;
    }

    public void setIsFlacEnable(boolean flacEnable) {
        mFlacEnable = flacEnable;
    }

    public boolean getRecreateDecoder() {
        return mRecreateDecoder;
    }

    public void setRecreateDecoder(boolean recreateDecoder) {
        mRecreateDecoder = recreateDecoder;
    }

    public boolean isParseSei() {
        return mParseSei;
    }

    public void setParseSei(boolean parseSei) {
        mParseSei = parseSei;
    }

    @Override
    public String toString() {
        return "LiveStreamConfig{supportMaxBitrate=" + mSupportMaxBitrate + ", compatibleBitrate=" + mCompatibleBitrate
                + ", streamBuffer=" + mStreamBuffer + ", domainMatcher=" + mDomainMatcher + ", h265=" + mEnableH265
                + ", flac=" + mFlacEnable + ", recreateDecoder=" + mRecreateDecoder + ", parseSei=" + mParseSei + "}";
    }
}

package com.dallevex.nftv.player.live.api.line;

import java.util.List;

/**
 * One line (CDN) of a live stream as the server gives it: its FLV, P2P and HLS addresses, anti
 * codes and priority, and the bitrates it offers.
 */
public class MultiLineInfo {
    private String mCdnType = "";
    private int mIsMaster;
    private String mStreamName = "";
    private String mFlvUrl = "";
    private String mFlvUrlSuffix = "";
    private String mFlvAntiCode = "";
    private int mLineIndex;
    private int mIsMultiStream;
    private int mMobilePriorityRate;
    private List<String> mFlvIPList;
    private int mIsP2PSupport;
    private String mP2pUrl = "";
    private String mP2pUrlSuffix = "";
    private String mP2pAntiCode = "";
    private List<String> mP2PIPList;
    private String mHlsUrl = "";
    private String mHlsUrlSuffix = "";
    private String mHlsAntiCode = "";
    private long mFreeFlag;
    private int mIsHEVCSupport;
    private int mDefaultBitrate;
    private List<MultiBitrateInfo> mBitrateList;

    public String getCdnType() {
        return mCdnType;
    }

    public void setCdnType(String cdnType) {
        mCdnType = cdnType == null ? "" : cdnType;
    }

    public void setIsMaster(int isMaster) {
        mIsMaster = isMaster;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName == null ? "" : streamName;
    }

    public String getFlvUrl() {
        return mFlvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        mFlvUrl = flvUrl == null ? "" : flvUrl;
    }

    public String getFlvUrlSuffix() {
        return mFlvUrlSuffix;
    }

    public void setFlvUrlSuffix(String flvUrlSuffix) {
        mFlvUrlSuffix = flvUrlSuffix == null ? "" : flvUrlSuffix;
    }

    public String getFlvAntiCode() {
        return mFlvAntiCode;
    }

    public void setFlvAntiCode(String flvAntiCode) {
        mFlvAntiCode = flvAntiCode == null ? "" : flvAntiCode;
    }

    public int getLineIndex() {
        return mLineIndex;
    }

    public void setLineIndex(int lineIndex) {
        mLineIndex = lineIndex;
    }

    public int getIsMultiStream() {
        return mIsMultiStream;
    }

    public void setIsMultiStream(int isMultiStream) {
        mIsMultiStream = isMultiStream;
    }

    public int getMobilePriorityRate() {
        return mMobilePriorityRate;
    }

    public void setMobilePriorityRate(int mobilePriorityRate) {
        mMobilePriorityRate = mobilePriorityRate;
    }

    public List<String> getFlvIPList() {
        return mFlvIPList;
    }

    public void setFlvIPList(List<String> flvIPList) {
        mFlvIPList = flvIPList;
    }

    public int getIsP2PSupport() {
        return mIsP2PSupport;
    }

    public void setIsP2PSupport(int isP2PSupport) {
        mIsP2PSupport = isP2PSupport;
    }

    public String getP2pUrl() {
        return mP2pUrl;
    }

    public void setP2pUrl(String p2pUrl) {
        mP2pUrl = p2pUrl == null ? "" : p2pUrl;
    }

    public String getP2pUrlSuffix() {
        return mP2pUrlSuffix;
    }

    public void setP2pUrlSuffix(String p2pUrlSuffix) {
        mP2pUrlSuffix = p2pUrlSuffix == null ? "" : p2pUrlSuffix;
    }

    public String getP2pAntiCode() {
        return mP2pAntiCode;
    }

    public void setP2pAntiCode(String p2pAntiCode) {
        mP2pAntiCode = p2pAntiCode == null ? "" : p2pAntiCode;
    }

    public List<String> getP2PIPList() {
        return mP2PIPList;
    }

    public void setP2PIPList(List<String> p2PIPList) {
        mP2PIPList = p2PIPList;
    }

    public void setHlsUrl(String hlsUrl) {
        mHlsUrl = hlsUrl;
    }

    public void setHlsUrlSuffix(String hlsUrlSuffix) {
        mHlsUrlSuffix = hlsUrlSuffix;
    }

    public void setHlsAntiCode(String hlsAntiCode) {
        mHlsAntiCode = hlsAntiCode;
    }

    public void setFreeFlag(long freeFlag) {
        mFreeFlag = freeFlag;
    }

    public int getIsHEVCSupport() {
        return mIsHEVCSupport;
    }

    public void setIsHEVCSupport(int isHEVCSupport) {
        mIsHEVCSupport = isHEVCSupport;
    }

    public void setDefaultBitrate(int defaultBitrate) {
        mDefaultBitrate = defaultBitrate;
    }

    public List<MultiBitrateInfo> getBitrateList() {
        return mBitrateList;
    }

    public void setBitrateList(List<MultiBitrateInfo> bitrateList) {
        mBitrateList = bitrateList;
    }

    @Override
    public String toString() {
        return "MultiLineInfo{index=" + mLineIndex + ", cdn=" + mCdnType + ", stream=" + mStreamName + ", flv=" + mFlvUrl
                + ", p2p=" + mIsP2PSupport + ", bitrates=" + mBitrateList + "}";
    }
}

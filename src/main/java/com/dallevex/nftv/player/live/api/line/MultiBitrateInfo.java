/*
 * Describes one selectable bitrate: a main and an HEVC bitrate, a display label, and codec and
 * compatibility codes. The H.265 and P2P flags are set after construction. hasBitrate lets callers
 * match a requested bitrate against either value.
 */
package com.dallevex.nftv.player.live.api.line;

public class MultiBitrateInfo {

    private int mBitrate;  //码率数值
    private int mHEVCBitRate;
    private String mDisplayName; //代表码率的文字
    private int mCodecType; //调度地址使用编码
    private int mCompatibleFlag; //调度地址使用的编码格式
    /**
     * Not set by the constructor, so it stays false until setIsH265 is called; mIsP2PSupport
     * likewise stays false until setP2PSupport.
     */
    private boolean mIsH265;
    private boolean mIsP2PSupport; // 是否支持P2P 拉流

    public MultiBitrateInfo(int bitrate, int hevcBitRate, String displayName, int codeType, int compatibleFlag) {
        mDisplayName = displayName;
        mBitrate = bitrate;
        mCodecType = codeType;
        mCompatibleFlag = compatibleFlag;
        this.mHEVCBitRate = hevcBitRate;
    }

    /**
     * 检查是否有匹配的码率
     */
    public boolean hasBitrate(int bitrate) {
        // Either field counts, so an entry with bitrate 2000 and HEVC bitrate 1500 returns true
        // for both 2000 and 1500, and an HEVC bitrate of 0 matches a request for 0.
        return mBitrate == bitrate || mHEVCBitRate == bitrate;
    }

    /**
     * 获取码率
     *
     * @return
     */
    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getHEVCBitRate() {
        return mHEVCBitRate;
    }

    /**
     * 码率文字
     *
     * @return
     */
    public String getDisplayName() {
        return mDisplayName;
    }


    public int getCodecType() {
        return mCodecType;
    }

    public int getCompatibleFlag() {
        return mCompatibleFlag;
    }

    public boolean isH265() {
        return mIsH265;
    }

    public void setIsH265(boolean isH265) {
        this.mIsH265 = isH265;
    }

    public boolean isP2PSupport() {
        return mIsP2PSupport;
    }

    public void setP2PSupport(boolean p2PSupport) {
        mIsP2PSupport = p2PSupport;
    }

    @Override
    public String toString() {
        // mIsP2PSupport is left out of the text.
        return "MultiBitrateInfo{" +
                "mBitrate=" + mBitrate +
                ", mHEVCBitRate=" + mHEVCBitRate +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mCodecType=" + mCodecType +
                ", mCompatibleFlag=" + mCompatibleFlag +
                ", mIsH265=" + mIsH265 +
                '}';
    }
}

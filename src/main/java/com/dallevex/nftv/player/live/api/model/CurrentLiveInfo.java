/*
 * Mutable holder for the live stream now being played: its name and resolved URL, CDN brand, P2P
 * support and mode, IP source type and hardware-decode choice. Callers fill it through the setters
 * and call reset() between streams.
 */
package com.dallevex.nftv.player.live.api.model;

public class CurrentLiveInfo {

    private String mStreamName = "";
    private String mRealUrl;
    private int mCdnBrand = 0;
    private boolean mIsSupportP2P = false;
    private int mIPSourceType = 0;
    /**
     * Hardware decoding is on by default, and reset() turns it back on.
     */
    private boolean mHardDecode = true;
    private boolean mIsP2pMode;

    /**
     * Restores every field to its initial value except mRealUrl, which keeps the last URL set; a
     * caller that needs the URL cleared must call setRealUrl itself.
     */
    public void reset() {
        mStreamName = "";
        mIsP2pMode = false;
        mCdnBrand = 0;
        mIsSupportP2P = false;
        mIPSourceType = 0;
        mHardDecode = true;
    }

    public String getRealUrl() {
        return mRealUrl;
    }

    public void setRealUrl(String mRealUrl) {
        this.mRealUrl = mRealUrl;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public void setStreamName(String mStreamName) {
        this.mStreamName = mStreamName;
    }

    public int getCdnBrand() {
        return mCdnBrand;
    }

    public boolean isSupportP2P() {
        return mIsSupportP2P;
    }

    public int getIPSourceType() {
        return mIPSourceType;
    }

    public void setIPSourceType(int mIPSourceType) {
        this.mIPSourceType = mIPSourceType;
    }

    public void setHardDecode(boolean isHardDecode) {
        this.mHardDecode = isHardDecode;
    }

    public boolean isHardDecode() {
        return mHardDecode;
    }

    public boolean isP2pMode() {
        return mIsP2pMode;
    }

    public void setP2pMode(boolean mIsP2pMode) {
        this.mIsP2pMode = mIsP2pMode;
    }

    @Override
    public String toString() {
        return  "CurrentLiveInfo{" +
                ", mRealUrl='" + mRealUrl +
                ", mStreamName='" + mStreamName +
                ", mIsP2pMode=" + mIsP2pMode +
                ", mCdnBrand=" + mCdnBrand +
                ", mIsSupportP2P=" + mIsSupportP2P +
                ", mIPSourceType=" + mIPSourceType +
                ", mHardDecode=" + mHardDecode +
                '}';
    }
}

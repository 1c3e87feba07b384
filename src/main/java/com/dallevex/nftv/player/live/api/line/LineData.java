package com.dallevex.nftv.player.live.api.line;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one line of the current room: its room ids, stream name, addresses and anti codes,
 * and the bitrates kept for it.
 */
public class LineData {
    private long mSid;
    private long mSubsid;
    private long mPresenterUid;
    private int mLineIndex;
    private String mCdnType = "";
    private String mStreamName = "";
    private String mFlvUrl = "";
    private String mSuffix = "";
    private String mFlvAntiCode = "";
    private String mP2pUrl = "";
    private String mP2pUrlSuffix = "";
    private String mP2pUrlAntiCode = "";
    private int mSupportP2P;
    private boolean mSupportHEVC;
    private List<MultiBitrateInfo> mBitrateInfoList = new ArrayList<>();

    public void initData(long sid, long subSid, long presenterUid, MultiLineInfo lineInfo, List<MultiBitrateInfo> bitrateInfo) {
        mSid = sid;
        mSubsid = subSid;
        mPresenterUid = presenterUid;
        mLineIndex = lineInfo.getLineIndex();
        mCdnType = lineInfo.getCdnType();
        mStreamName = lineInfo.getStreamName();
        mFlvUrl = lineInfo.getFlvUrl();
        mSuffix = lineInfo.getFlvUrlSuffix();
        mFlvAntiCode = lineInfo.getFlvAntiCode();
        mP2pUrl = lineInfo.getP2pUrl();
        mP2pUrlSuffix = lineInfo.getP2pUrlSuffix();
        mP2pUrlAntiCode = lineInfo.getP2pAntiCode();
        mSupportP2P = lineInfo.getIsP2PSupport();
        mSupportHEVC = lineInfo.getIsHEVCSupport() == 1;
        mBitrateInfoList = bitrateInfo == null ? new ArrayList<>() : bitrateInfo;
    }

    public void clearData() {
        mSid = 0;
        mSubsid = 0;
        mPresenterUid = 0;
        mLineIndex = 0;
        mCdnType = "";
        mStreamName = "";
        mFlvUrl = "";
        mSuffix = "";
        mFlvAntiCode = "";
        mP2pUrl = "";
        mP2pUrlSuffix = "";
        mP2pUrlAntiCode = "";
        mSupportP2P = 0;
        mSupportHEVC = false;
        mBitrateInfoList = new ArrayList<>();
    }

    public long getSid() {
        return mSid;
    }

    public long getSubsid() {
        return mSubsid;
    }

    public long getPresenterUid() {
        return mPresenterUid;
    }

    public int getLineIndex() {
        return mLineIndex;
    }

    public String getCdnType() {
        return mCdnType;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public String getFlvUrl() {
        return mFlvUrl;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public String getFlvAntiCode() {
        return mFlvAntiCode;
    }

    public String getP2pUrl() {
        return mP2pUrl;
    }

    public String getsP2pUrlSuffix() {
        return mP2pUrlSuffix;
    }

    public String getP2pUrlAntiCode() {
        return mP2pUrlAntiCode;
    }

    /** The server's P2P flag of the line (1: supported). */
    public int getSupportP2P() {
        return mSupportP2P;
    }

    /** The line can be pulled over P2P: the server supports it and gave a P2P address. */
    public boolean getIsP2pMode() {
        return mSupportP2P == 1 && mP2pUrl != null && !mP2pUrl.isEmpty();
    }

    public boolean isSupportHEVC() {
        return mSupportHEVC;
    }

    public List<MultiBitrateInfo> getBitrateInfoList() {
        return mBitrateInfoList;
    }
}

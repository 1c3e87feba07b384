package com.dallevex.nftv.report.api.videoquality;

/**
 * One live video quality sample of the player, for IVideoQualityReport.reportVideoQuality.
 */
public class ReportVideoQualityData {
    public boolean mIsP2p;
    public int mFlvId;
    public boolean mTheoryP2PEnable;
    public boolean mSwitchP2PEnable;
    public int mBadQualityReason;
    public int mCodeRate;
    public String mStreamHost;
    public String mStreamName;
    public String mStreamUrl;
    public int mVideoBadQualityCount;
}

package com.dallevex.nftv.report.api.videoquality;

/**
 * The anchor side's stream is sent badly, with the reason, for
 * IVideoQualityReport.onVideoSendAbnormality.
 */
public class ReportVideoSendAbnormalityData {
    public long mUid;
    public long mSid;
    public int mFlvId;
    public int mTranVersion;
    public int mReason;
}

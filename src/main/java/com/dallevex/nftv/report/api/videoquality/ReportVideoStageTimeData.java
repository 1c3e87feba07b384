package com.dallevex.nftv.report.api.videoquality;

/**
 * A stage of loading a live stream and when it was reached, for
 * IVideoQualityReport.onVideoStageTime.
 */
public class ReportVideoStageTimeData {
    public int mVideoStage;
    public String mKey;
    public long mTimestamp;
}

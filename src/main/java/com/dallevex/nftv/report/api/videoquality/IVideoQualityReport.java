/*
 * Contract for a live video quality reporter. Providers for live and stream fields are set on it,
 * and a report is started, paused, resumed and cancelled. Render, line-switch, P2P-to-FLV,
 * stage-time and abnormality events are passed in as they happen.
 */
package com.dallevex.nftv.report.api.videoquality;

import com.dallevex.nftv.report.api.provider.ILiveFieldProvider;
import com.dallevex.nftv.report.api.provider.IStreamFieldProvider;

public interface IVideoQualityReport {
    void setStreamFieldProvider(IStreamFieldProvider streamFieldProvider);

    void setLiveFieldProvider(ILiveFieldProvider liveFieldProvider);

    void updateOriginalBitrate(int originalBitrate);

    void startReport();

    void pauseReport();

    void resumeReport();

    void cancelReport();

    void onRenderStart(long renderTime);

    long getStartTime();

    void onFlvOverHttpStatus(String url);

    void onSwitchLine(int fromLineId, int toLineId, int type, boolean isManuel, boolean success, String bitrate);

    void onSwitchP2pToFlvNotify(int oldMode , int newMode, int houseErrCode);

    void reportVideoQuality(ReportVideoQualityData data);

    void onVideoStageTime(ReportVideoStageTimeData ReportVideoStageTimeData);

    void onVideoSendAbnormality(ReportVideoSendAbnormalityData reportVideoQualityData);
}

/*
 * Helps the video page in two ways. It reports the selected definition once after playback starts,
 * and it asks the server for an audit result for a video. The listener's authFail() is called only
 * when the response has iAudit == 1 and the audited video is still the current one.
 */
package com.dallevex.nftv.video.controller;

import com.duowan.ark.util.KLog;
import com.google.gson.JsonObject;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.protocol.GetNFTVVideoAuditRsp;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.impl.manager.IVideoRateManager;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 视频页面的播放辅助类
 */
public class VideoPlayHelper {

    private static final String TAG = "VideoPlayHelper";
    private VideoPlayListener mListener;

    public VideoPlayHelper(VideoPlayListener listener) {
        mListener = listener;
    }

    /** 播放成功，进行延迟处理  **/
    private boolean mHasReport = false;
    public void doDelayAction(){
        report();
    }

    /**  上报视频清晰度 **/
    private void report() {
        if(mHasReport){
            return;
        }
        IVideoRateManager.RateInfo rateInfo = VideoSecondHelper.getRateManager().getSelectedRateInfo();
        // When no rate is selected yet, nothing is sent and the flag stays false, so the next
        // doDelayAction() tries again.
        if(rateInfo != null){
            mHasReport = true ;
            JsonObject json = new JsonObject();
            json.addProperty("label", rateInfo.rateName);
            json.addProperty("curpage", "常规视频播放页");
            Report.event("sys/status/videoroom/definition", json);
        }
    }

    public void checkHyAuth(VideoInfo videoInfo) {
        // The request is asynchronous. By the time the response arrives, a different video may be
        // current.
        new NFTVUiWupFunction.GetNFTVVideoAudit(videoInfo.lVid){

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
            }

            @Override
            public void onResponse(GetNFTVVideoAuditRsp data, boolean isFromCache) {
                super.onResponse(data, isFromCache);
                final IVideoModule moduleApi = ServiceCenter.getService(IVideoModule.class);
                VideoInfo currentVideoInfo = moduleApi.getCurrentVideoInfo();
                if(currentVideoInfo != null) {
                    KLog.info(TAG,"==checkHyAuth result, vid is:%s, currentVid is:%s, result is:%s",
                            videoInfo.lVid, currentVideoInfo.lVid, data);
                    // Matching lVid against the current video drops stale responses, so only the
                    // video still on screen can trigger authFail().
                    if(mListener != null && data != null && data.iAudit == 1 && videoInfo.lVid == currentVideoInfo.lVid) {
                        mListener.authFail();
                    }
                } else {
                    KLog.error(TAG, "ignore, currentVideoInfo is null");
                }
            }

        }.execute();
    }

    public interface VideoPlayListener {
        void authFail();
    }
}

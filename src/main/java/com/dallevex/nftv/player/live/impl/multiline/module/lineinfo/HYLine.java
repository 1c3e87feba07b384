/*
 * Starts playback of a line over the private stream type, handing the player the stream name
 * instead of a URL. switchTo first pushes a small global config map, then builds a
 * HYLivePlayerConfig from the line data and MultiLineConfig and calls startPlay.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.line.LineData;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.impl.multiline.data.HYLineData;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class HYLine extends ABSLine {

    @Override
    public LineData initLineData() {
        return new HYLineData();
    }

    /**
     * isAutoSwitch is only logged; nBitRate goes into the config as the code rate, and bVP265
     * picks H.265 over H.264.
     */
    public void switchTo(int nBitRate, boolean bVP265, boolean isAutoSwitch) {
        KLog.info("[KWMultiLineModule]LINE", "switchUseHuya bitrate=%d, isAutoSwitch=%b", nBitRate, isAutoSwitch);
        // The global map is set before the player config is built and play starts.
        setConfigs();

        HYLivePlayerConfig playerConfig = new HYLivePlayerConfig();
        playerConfig.setLineId(getLineIndex());
        playerConfig.setCoderate(nBitRate);
        playerConfig.setSubSid(getLineData().getSubsid());
        playerConfig.setAnchorUid(getLineData().getPresenterUid());
        playerConfig.setCodecType(bVP265 ?
                HYConstant.CODEC_MIME_TYPE.CODEC_MIME_H265
                : HYConstant.CODEC_MIME_TYPE.CODEC_MIME_H264);
        playerConfig.setStreamType(HYConstant.STREAM_MODE_TYPE.HY_PRIVATE);
        boolean reset = MultiLineConfig.getInstance().getRecreateDecoder();
        playerConfig.setResetDecoderIfSizeChanged(reset);
        playerConfig.setLoginModel(0);

        // Audio and video get the same minimum buffer value.
        int minBuffer = MultiLineConfig.getInstance().getMinBuffer();
        playerConfig.setAudioMinBuffer(minBuffer);
        playerConfig.setVideoMinBuffer(minBuffer);
        setConfigBitrate(playerConfig);
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().startPlay(0L
                , getStreamName()
                , playerConfig
                , StreamConfigHelper.getPullStreamReason());
    }

    private void setConfigs() {
        // Holds two entries: the product type value and the SEI flag as 1 or 0.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(404, HYConstant.PRODUCT_TYPE.HUYA.getValue());
        map.put(403, MultiLineConfig.getInstance().isParseSei() ? 1 : 0);
        ServiceCenter.getService(ILivePlayerComponent.class).setGlobalConfig(map);
    }
}

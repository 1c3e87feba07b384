/*
 * Holds one line's LineData, which the subclass creates once through initLineData, and forwards
 * data setup, clearing and the index, stream-name and P2P queries to it. Subclasses can push the
 * shared bitrate setting into a player config through setConfigBitrate.
 */
package com.dallevex.nftv.player.live.api.line;

import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.sdk.api.HYLivePlayerConfig;

import java.util.List;

/**
 * 线路基类（主要管理线路数据）
 */

public abstract class ABSLine {

    public static final String TAG = "[KWMultiLineModule]LINE";

    private LineData mLineData;

    public ABSLine() {
        // initLineData is an overridable method called from the base constructor, so it runs
        // before any subclass field initialisers and must not rely on them; a null result makes
        // every later call throw NullPointerException.
        mLineData = initLineData();
    }

    public  void initData(long sid, long subSid, long presenterUid, MultiLineInfo lineInfo, List<MultiBitrateInfo> bitrateInfo) {
        mLineData.initData(sid, subSid, presenterUid, lineInfo, bitrateInfo);
    }


    /**
     * 清楚当前线路数据
     */
    public void clearData() {
        mLineData.clearData();
    }

    /**
     * 拿出当前线路数据
     * @return
     */
    public LineData getLineData() {
        return mLineData;
    }

    public abstract LineData initLineData();

    /**
     * 拿到线路下标
     * @return
     */
    public int getLineIndex() {
        return mLineData.getLineIndex();
    }

    /**
     * 拿到流名
     * @return
     */
    public String getStreamName() {
        return mLineData.getStreamName();
    }

    /**
     * 是否支持p2p 拉流
     * @return
     */
    public boolean getIsP2pMode() {
        return mLineData.getIsP2pMode();
    }

    protected void setConfigBitrate(HYLivePlayerConfig config) {
        StreamConfigHelper.setConfigBitrate(config);
    }
}

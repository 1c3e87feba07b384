/*
 * Keeps one process-wide helper that starts video playback ahead of time and shares the rate
 * manager with later callers. preAttach stores the target bitrate, builds and starts a player, and
 * keeps it waiting. getPlayerAndReset then hands that player out once, or creates and starts a
 * fresh one if none is waiting. Each path that plays initialises the shared rate manager before
 * play, because getPlayUrl reads the selection that init makes. The hard or soft decode flag is
 * read from preferences on first use and can be overwritten by setDecodeType.
 */
package com.dallevex.nftv.video.impl;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.player.TvPlayerConfig;
import com.dallevex.nftv.player.video.monitor.VodSecondOpenMonitor;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.impl.manager.IVideoRateManager;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.dallevex.nftv.video.impl.manager.VideoRateManager;
import com.dallevex.nftv.video.impl.player.SimpleHyVideoPlayer;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class VideoSecondHelper {
    private static final String TAG = "VideoSecondHelper";
    /**
     * Stored values: 0 means unset, 1 hard decode, 2 soft decode, as written by setDecodeType.
     */
    private final static String SP_KEY_DECODE = "video_decode_type";
    private IVideoRateManager mManager;
    private VideoInfo mCurrentVideoInfo;
    private ISimpleVideoPlayer mPlayer;
    /**
     * -1 means no target, so VideoRateManager falls back to its persisted choice; a value of 0 or
     * above overrides that choice on the next init.
     */
    private int mTargetBitrate = -1;
    private boolean mIsHardDecode = true;


    private VideoSecondHelper() {
        mManager = new VideoRateManager();
        initDecodeType();
    }

    private void initDecodeType() {
        int decodeType = Config.getInstance(BaseApp.gContext).getInt(SP_KEY_DECODE, 0);
        // With nothing stored yet, the platform player config decides; any stored value other than
        // 1 means soft decode.
        if (decodeType == 0) {
            mIsHardDecode = !TvPlayerConfig.videoIsSoftDecode();
        } else {
            mIsHardDecode = decodeType == 1;
        }
        KLog.info(TAG, "initDecodeType:%s", mIsHardDecode);
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first static call here that touches
     * InnerHolder.
     */
    private static class InnerHolder {

        private static final VideoSecondHelper INSTANCE = new VideoSecondHelper();
    }

    public static void setDecodeType(boolean hardDecode) {
        InnerHolder.INSTANCE.mIsHardDecode = hardDecode;
        // Persisting 1 or 2 makes initDecodeType pick the same mode on the next start.
        Config.getInstance(BaseApp.gContext).setInt(SP_KEY_DECODE, hardDecode?1:2);
    }

    public static boolean hardDecode() {
        return InnerHolder.INSTANCE.mIsHardDecode;
    }

    public static void setTargetBitrate(long bitrate) {
        InnerHolder.INSTANCE.mTargetBitrate = (int) bitrate;
    }

    private static int getTargetBitrate() {
        return InnerHolder.INSTANCE.mTargetBitrate;
    }

    public static ISimpleVideoPlayer getPlayerAndReset(VideoInfo videoInfo) {
        ISimpleVideoPlayer reuseablePlayer = InnerHolder.INSTANCE.mPlayer;
        // Clearing the slot first means a waiting player is handed out only once; a second call
        // builds a new one.
        InnerHolder.INSTANCE.mPlayer = null;
        if (reuseablePlayer == null) {
            reuseablePlayer = new SimpleHyVideoPlayer();
            reuseablePlayer.init(BaseApp.gContext);
            // Without a stream, the new player is returned initialised but not playing.
            if (ServiceCenter.getService(IVideoModule.class).videoInfoHasStream(videoInfo)) {
                InnerHolder.INSTANCE.mManager.init(videoInfo,  reuseablePlayer.isHardDecode(), getTargetBitrate());
                // Resumes from the remembered position, which is 0 for a video never saved.
                reuseablePlayer.play(getPlayUrl(), VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo);
            }
            KLog.error(TAG, "getPlayerAndReset create new player:%s", videoInfo != null);
        }
        return reuseablePlayer;
    }

    public static String getPlayUrl() {
        return InnerHolder.INSTANCE.mManager.getSelectedVideoURL();
    }

    public static IVideoRateManager getRateManager() {
        return InnerHolder.INSTANCE.mManager;
    }

    public static VideoInfo getCurrentVideoInfo() {
        return InnerHolder.INSTANCE.mCurrentVideoInfo;
    }

    public static void attach(ISimpleVideoPlayer player, VideoInfo videoInfo) {
        InnerHolder.INSTANCE.mCurrentVideoInfo = videoInfo;
        // Unlike preAttach, this uses the stored decode preference rather than a player's
        // isHardDecode, and it starts no playback.
        boolean supportHard = hardDecode();
        KLog.info(TAG, "attach:isHardDecode=%s", supportHard);
        InnerHolder.INSTANCE.mManager.init(videoInfo, supportHard, getTargetBitrate());
    }

    /**
     * 二次开屏机制
     */
    public static void preAttach(VideoInfo videoInfo, boolean show_no_stream, long targetBitrate) {
        setTargetBitrate(targetBitrate);
        // Cleared first, so a video without a stream leaves no current video behind.
        InnerHolder.INSTANCE.mCurrentVideoInfo = null;
        // A player started before and not yet taken by getPlayerAndReset is released, not left playing.
        if (InnerHolder.INSTANCE.mPlayer != null) {
            InnerHolder.INSTANCE.mPlayer.release();
        }
        ISimpleVideoPlayer player = new SimpleHyVideoPlayer();
        InnerHolder.INSTANCE.mPlayer = player;
        player.init(BaseApp.gContext);
        if (ServiceCenter.getService(IVideoModule.class).videoInfoHasStream(videoInfo)) {
            VodSecondOpenMonitor.click(videoInfo.lVid, true);
            InnerHolder.INSTANCE.mCurrentVideoInfo = videoInfo;
            InnerHolder.INSTANCE.mManager.init(videoInfo, player.isHardDecode(), getTargetBitrate());
            // play must follow mManager.init, since getPlayUrl reads the selection that init
            // makes.
            player.play(getPlayUrl(), VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo);
            VodSecondOpenMonitor.printfTime("pull stream start:");
        } else if (show_no_stream){
            VodSecondOpenMonitor.click(videoInfo.lVid, false);
        }
        KLog.info(TAG, "preAttach finish");
    }

    public static void reset() {
        // Only the rate change listeners are dropped; the selection and the rate table stay.
        InnerHolder.INSTANCE.mManager.reset();
    }
}

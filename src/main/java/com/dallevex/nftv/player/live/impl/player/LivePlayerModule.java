/*
 * Keeps a list of ILivePlayer instances keyed by a caller-chosen long id and routes each id-taking
 * call to the matching player. createPlayer, createVideoView, addLivePlayerStateChangedListener
 * and startPlay create a MultiVideoPlayer the first time an id is seen. The other calls act only
 * on an existing player: for an unknown id they do nothing, return false, or pass null to the
 * capture callback. Every player gets the Handler given to the constructor. No method removes
 * entries, so after stopPlay or releaseVideoPlayer a later call with the same id reuses the same
 * player object.
 */
package com.dallevex.nftv.player.live.impl.player;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.player.ICaptureFrameCallback;
import com.dallevex.nftv.player.live.api.player.ILivePlayerModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerStateChangedListener;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayerConfig;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerModule implements ILivePlayerModule {
    private static final String TAG = "LivePlayerModule";

    private Handler mHandler;

    /**
     * Searched linearly by id; createMultiVideoPlayer checks this list before adding, so an id
     * appears at most once.
     */
    private List<ILivePlayer> mVideoPlayers = new ArrayList<>();

    public LivePlayerModule(Handler handler) {
        mHandler = handler;
    }

    /**
     * Returns the current time in milliseconds. Two calls within the same millisecond return equal
     * ids, which then map to one shared player.
     */
    public long generalPlayerId() {
        return System.currentTimeMillis();
    }

    /**
     * Get-or-create: returns the existing player for the id, otherwise builds one, stores it and
     * returns it.
     */
    private ILivePlayer createMultiVideoPlayer(long playerId) {
        ILivePlayer videoPlayer = getMultiVideoPlayer(playerId);
        if (videoPlayer == null) {
            videoPlayer = new MultiVideoPlayer(playerId, mHandler);
            mVideoPlayers.add(videoPlayer);
        }
        return videoPlayer;
    }

    private ILivePlayer getMultiVideoPlayer(long playerId) {
        for (ILivePlayer videoPlayer : mVideoPlayers) {
            if (videoPlayer.getPlayerId() == playerId) {
                return videoPlayer;
            }
        }
        return null;
    }

    @Override
    public void createPlayer(long playerId) {
        KLog.info(TAG, "createPlayer playerId=%d", playerId);
        ILivePlayer player = createMultiVideoPlayer(playerId);
        player.createPlayer();
    }

    @Override
    public long createVideoView(long playerId, Context context, HYMVideoLayout videoView) {
        KLog.info(TAG, "createVideoView playerId=%d", playerId);
        ILivePlayer player = createMultiVideoPlayer(playerId);
        player.createVideoView(context, videoView);
        // Returns the id passed in unchanged; no new id is generated.
        return playerId;
    }

    @Override
    public void onPlayerCreated(long playerId) {
        KLog.info(TAG, "onPlayerCreated playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.onPlayerCreated();
        }
    }

    @Override
    public void attachVideoPlayer(long playerId) {
        KLog.info(TAG, "attachVideoPlayer playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.attachVideoPlayer();
        }
    }

    @Override
    public void detachVideoPlayer(long playerId) {
        KLog.info(TAG, "detachVideoPlayer playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            // The isPortrait flag is always passed as false.
            player.detachVideoPlayer(false);
        }
    }

    @Override
    public void destroyVideoView(long playerId, ViewGroup parent) {
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            KLog.info(TAG, "destroyVideoView playerId=%d", playerId);
            player.destroyVideoView(parent);
        }
    }

    @Override
    public void releaseVideoPlayer(long playerId) {
        KLog.info(TAG, "releaseVideoPlayer playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.releaseVideoPlayer();
        }
    }

    @Override
    public boolean isVideoPlaying(long playerId) {
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            return player.isVideoPlaying();
        }
        return false;
    }

    @Override
    public boolean isVideoPause(long playerId) {
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            return player.isVideoPause();
        }
        return false;
    }


    @Override
    public void addLivePlayerStateChangedListener(long playerId, ILivePlayerStateChangedListener stateChangedListener) {
        KLog.info(TAG, "addLivePlayerStateChangedListener playerId=%d", playerId);
        // Creating on demand lets a listener be registered before createPlayer or startPlay has
        // been called for this id.
        ILivePlayer player = createMultiVideoPlayer(playerId);
        if (player != null) {
            player.addLivePlayerStateChangedListener(stateChangedListener);
        }
    }

    @Override
    public void releaseLivePlayerStateChangedListener(long playerId, ILivePlayerStateChangedListener stateChangedListener) {
        KLog.info(TAG, "releaseLivePlayerStateChangedListener playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.releaseLivePlayerStateChangedListener(stateChangedListener);
        }
    }

    @Override
    public void stopPlay(long playerId) {
        KLog.info(TAG, "stopPlay playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.stopPlay();
        }
    }

    @Override
    public void pausePlay(long playerId) {
        KLog.info(TAG, "pausePlay playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.pausePlay();
        }
    }

    @Override
    public void resumePlay(long playerId) {
        KLog.info(TAG, "resumePlay playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.resumePlay();
        }
    }

    @Override
    public void switchScaleMode(long playerId, int mode) {
        KLog.info(TAG, "switchPrivateScaleMode playerId=%d, mode=%d", playerId, mode);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.switchScaleMode(mode);
        }
    }

    @Override
    public boolean updateDecodeType(long playerId) {
        KLog.info(TAG, "updateDecodeType playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            return player.updateDecodeType();
        }
        return false;
    }

    @Override
    public boolean isHardwareDecode(long playerId) {
        // Logs on every query, including when no player matches.
        KLog.info(TAG, "isHardwareDecode playerId=%d", playerId);
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            return player.isHardwareDecode();
        }
        return false;
    }

    @Override
    public void captureFrame(long playerId, int timeout, int size, ICaptureFrameCallback callback) {
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.captureFrame(timeout, size, callback);
        } else if (callback != null) {
            callback.onCaptureFrame(null);
        }
    }

    @Override
    public void startPlay(long playerId, String streamUrl, HYLivePlayerConfig config, HYConstant.PULL_STREAM_REASON reason) {
        KLog.info(TAG, "startPlay playerId=%d, url=%s", playerId, streamUrl);
        // Creates the player if needed but does not call its createPlayer; only startPlay is
        // forwarded.
        ILivePlayer player = createMultiVideoPlayer(playerId);
        player.startPlay(streamUrl, config, reason);
    }

    @Override
    public void updateToken(long playerId, String url) {
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.updateToken(url);
        }
    }

    /**
     * Set start playing time
     */
    @Override
    public void setBusinessBeginTime(long playerId,long beginTime) {
        // LivePlayerComponent calls this with id 0 on each render start; with no such player the
        // time is only logged and dropped.
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player == null) {
            KLog.info(TAG, "setBusinessBeginTime fail, cause: videoPlayer == null");
            return;
        }
        KLog.info(TAG,"setBusinessBeginTime:%s",beginTime);
        player.setBusinessBeginTime(beginTime);
    }

    /**
     * Build the player configuration information
     */
    @Override
    public HYLivePlayerConfig buildSimplePlayerConfig(long anchorUid) {
        // A fresh config with rendering on, the given anchor uid, H264 codec and login model 0; no
        // stream URL is set here, it goes to startPlay separately.
        HYLivePlayerConfig config = new HYLivePlayerConfig();
        config.setEnableVideoRender(true);
        config.setAnchorUid(anchorUid);
        config.setCodecType(HYConstant.CODEC_MIME_TYPE.CODEC_MIME_H264);
        config.setLoginModel(0);
        return config;
    }

    @Override
    public void setMute(long playerId, boolean mute) {
        // An unknown id leaves the mute request ignored.
        ILivePlayer player = getMultiVideoPlayer(playerId);
        if (player != null) {
            player.setMute(mute);
        }
    }
}

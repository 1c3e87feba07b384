/*
 * Defines the view-level player that apps drive: playback control, source switching, placement in
 * a ViewGroup, state queries and a series of register/unregister listener pairs. Its listener
 * interfaces mostly drop the player argument that IKiwiVideoPlayer callbacks carry, and some
 * reshape the data, such as progress reported as played and left time plus trick speed. The
 * listener getters return a Set, which by contract holds no two equal listeners.
 */
package com.dallevex.nftv.player.video;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.player.live.api.player.ICaptureFrameCallback;
import com.dallevex.sdk.api.HYConstant;

import java.util.HashMap;
import java.util.Set;

public interface IVideoPlayer {

    void play();

    void rePlay();

    @Deprecated
    boolean needRePlay();

    void resume();

    void reset();

    void release();

    void changeBackgroundPlay(boolean backgroundPlay);

    void destroy();

    @Deprecated
    boolean canSeek();

    void seekTo(long time);

    void seekToAndPause(long time);

    /**
     * There is no pause without arguments, so every caller has to choose the isClearState value.
     */
    void pause(boolean isClearState);

    void setVolume(int value);

    void mute(boolean mute);

    boolean isPause();

    long getCurrentPosition();

    long getPlayedTime();

    long getDuration();

    /**
     * There are two overloads for switching sources: one takes a bare URL plus a video id, the
     * other a KUrl that already holds the id. Both also take a time.
     */
    void updateSourceAndPlay(String sourceUrl, long vid, long time);

    void updateSourceAndPlay(KUrl url, long time);


    void registerOnNetworkChangeListener(OnNetworkChangeListener listener);

    void unRegisterOnNetworkChangeListener(OnNetworkChangeListener listener);

    Set<OnNetworkChangeListener> getOnNetworkChangeListeners();

    void registerVideoSizeChangeListener(IVideoSizeChangeListener listener);

    void unRegisterVideoSizeChangeListener(IVideoSizeChangeListener listener);

    void registerVideoProgressUpdateListener(IVideoProgressChangeListener listener);

    void unRegisterVideoProgressUpdateListener(IVideoProgressChangeListener listener);

    Set<IVideoProgressChangeListener> getVideoProgressChangeListener();

    void registerVideoBufferChangeListener(IVideoBufferChangeListener listener);

    void unRegisterVideoBufferChangeListener(IVideoBufferChangeListener listener);

    void registerVideoMetadataListener(IVideoMetadataListener listener);

    void unRegisterVideoMetadataListener(IVideoMetadataListener listener);

    void registerVodCacheTimeChangeListener(IVideoCacheTimeChangeListener listener);

    void unRegisterVodCacheTimeChangeListener(IVideoCacheTimeChangeListener listener);

    void registerVodPlayTimeStatisticListener(IVodPlayTimeStatistic listener);

    void unRegisterVodPlayTimeStatisticListener(IVodPlayTimeStatistic listener);

    void registerVodRenderStartListener(IVodRenderStartListener listener);

    void unRegisterVodRenderStartListener(IVodRenderStartListener listener);

    void registerPlayStateChangeListener(IPlayStateChangeListener listener);

    void unRegisterPlayStateChangeListener(IPlayStateChangeListener listener);

    Set<IPlayStateChangeListener> getPlayStateChangeListener();

    void registerHyPlayerCdnChangeListener(IHyPlayerCdnChangeListener listener);

    void unRegisterHyPlayerCdnChangeListener(IHyPlayerCdnChangeListener listener);

    void registerHyStaticListener(IHyStaticListener listener);

    void unRegisterHyStaticListener(IHyStaticListener listener);

    void registerHyUpdateM3u8Listener(IHyUpdateM3u8Listener listener);

    void unRegisterHyUpdateM3u8Listener(IHyUpdateM3u8Listener listener);

    Uri getSourceUri();

    String getSourceUrl();

    long getPlayVid();

    IVideoPlayerConstance.PlayerStatus getPlayerState();

    /**
     * The frame comes back through the callback, since this method returns nothing.
     */
    void captureFrame(ICaptureFrameCallback captureFrameCallback);

    int getVideoWidth();

    int getVideoHeight();

    View getContentView();

    ViewGroup getContainer();

    void attachToContainer(ViewGroup parent);

    void detachFromContainer();

    void updateVideoPlayerSize(int videoWidth, int videoHeight);

    void updateVideoDisplayScreenStyle(int screenStyle);

    void setProgressNotifyInterval(int progressNotifyInterval);

    /**
     * Speed is read and written as a double here, matching PlayerConfig's stored speed rather than
     * the builder's int.
     */
    double getTrickPlaySpeed();

    String getTsInfo();

    void setTrickPlaySpeed(double trickPlaySpeed);

    boolean isBackgroundPlay();

    void setZOrderMediaOverlay(boolean isOnTop);

    boolean isPlayComplete();

    boolean isPlaying();

    boolean isBufferState();

    String getPlayerType();

    boolean isHyPlayerInstance();

    void setEnableRePlayNetChange(boolean enableRePlayNetChange);

    boolean isIgnoreNetCheck();

    void ignoreNetCheck();

    void timerDisable();

    int getPlayerExtra();

    void setLooper(boolean looper);

    boolean isLooper();


    interface IVideoSizeChangeListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    interface IVideoProgressChangeListener {
        /**
         * Each update carries the trick speed alongside the played and left time, so a listener
         * need not query the player for the speed.
         */
        void onProgressChange(long playedTime, long leftTime, double trickPlaySeed);
    }

    interface IVideoMetadataListener {
        void onMetadataChange(long seekTime);
    }

    interface IVideoBufferChangeListener {
        void onBufferChange(int percent);
    }

    interface IVideoCacheTimeChangeListener {
        /**
         * Reports a cache window as a start and end plus the total duration, unlike the
         * lower-level callback, which passes cached time and cached bytes.
         */
        void onCacheTimeChange(long cacheStart, long cacheEnd, long duration);
    }

    interface IVodPlayTimeStatistic {
        /**
         * This is the only listener here that also receives the player, along with a type code and
         * a map of string values.
         */
        void onVodPlayTimeStatistic(int type, long playedTime, HashMap<String, String> params, IVideoPlayer iVideoPlayer);
    }

    interface IVodRenderStartListener {
        void onRenderStart();
    }

    interface IPlayStateChangeListener {
        void notifyPlayStateChange(IVideoPlayerConstance.PlayerStatus state, int errorCode);
    }

    interface IHyPlayerCdnChangeListener {
        void onCdnChangeListener(long cdnId);
    }

    interface IHyStaticListener {
        /**
         * It has the same parameter types as IKiwiVideoPlayer.OnHyStaticListener, so a statistics
         * event can be passed straight through.
         */
        void onStatistic(HYConstant.VodStatisticsKey key, IKiwiVideoPlayer.VodBsStatisticsKey value, HashMap<String, Long> params);
    }

    interface IHyUpdateM3u8Listener {
        /**
         * Mirrors OnHyUpdateM3u8Listener without the player argument.
         */
        void onUpdateM3u8(IVideoPlayerConstance.LiveVodUpdateDurationType type);
    }


    /**
     * It has no members, so an instance can signal only by its type.
     */
    @Deprecated
    class ClearState {
    }

    @Deprecated
    class SeekVideoEvent {
        /**
         * Video id and position are public mutable fields, first set by the constructor.
         */
        public long vid;
        public long position;

        public SeekVideoEvent(long vid, long position) {
            this.vid = vid;
            this.position = position;
        }
    }

}

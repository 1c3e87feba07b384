/*
 * Hosts a video player inside this FrameLayout and forwards lifecycle, playback, mute and key
 * calls to it. attachToContainer must run first: it obtains the player from VideoSecondHelper and
 * attaches it to this view, and most forwarding methods dereference the player without a null
 * check, mute being the exception. State listeners are registered with the player and also kept in
 * a map keyed by the class of each listener's mAttach object, which getController uses to hand
 * that object back to callers.
 */
package com.dallevex.nftv.video.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.api.view.ISimpleVideoGetter;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;

public class SimpleVideoPlayerView extends FrameLayout implements ISimpleVideoGetter {

    private static final String TAG = "SimpleVideoPlayerView";
    private ISimpleVideoPlayer mVideoPlayer = null;
    /**
     * Keyed by playerListener.mAttach.getClass(), so lookups use that runtime class. Filled by
     * addPlayerStateListener and emptied by onDestroy.
     */
    private final Map<Class<?>, ISimpleVideoPlayer.SimpleVideoPlayerStateListener> mListenerMap = new HashMap<>();

    public SimpleVideoPlayerView(@NonNull Context context) {
        super(context);
    }

    public SimpleVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToContainer(@NonNull VideoInfo videoInfo){
        // Replaces whatever player this view held before.
        mVideoPlayer = VideoSecondHelper.getPlayerAndReset(videoInfo);
        KLog.info(TAG, "SimpleVideoPlayerView init");
        mVideoPlayer.attachToContainer(this);
    }

    /**
     * Order matters: the listener first gets this view as its owner, is added to the player, is
     * indexed by its attach class, and only then receives onSetUpSuccess, so that callback can
     * already reach the player and getController.
     */
    public void addPlayerStateListener(@NonNull ISimpleVideoPlayer.SimpleVideoPlayerStateListener playerListener){
        playerListener.setOkPlayer(this);
        mVideoPlayer.addPlayerStateListener(playerListener);
        MapEx.put(mListenerMap, playerListener.mAttach.getClass(), playerListener);
        playerListener.onSetUpSuccess();
    }

    public void changeDecodeType(@NonNull Context context, @Nullable ViewGroup container, @Nullable VideoInfo videoInfo){
        // With a null videoInfo nothing happens. Otherwise the player switches decoder and
        // playback restarts from VideoSecondHelper.getPlayUrl() at the position
        // VideoPositionManager holds for videoInfo.lVid.
        if(videoInfo != null){
            mVideoPlayer.changeDecodeType(context, container);
            playVideo(VideoSecondHelper.getPlayUrl(), VideoPositionManager.getInstance().getPosition(videoInfo.lVid), videoInfo);
        }
    }

    public void playVideo(@NonNull String playUrl, long startPosition, @NonNull VideoInfo videoInfo){
        mVideoPlayer.play(playUrl, startPosition, videoInfo);
    }

    public void forbidPlay(){
        mVideoPlayer.forbidPlay();
    }

    public boolean isErrorStatus(){
        return mVideoPlayer.isErrorStatus();
    }

    public void onResume(){
        KLog.info(TAG, "mVideoView onResume");
        mVideoPlayer.onResume();
    }

    public void onPause(){
        KLog.info(TAG, "mVideoView onPause");
        mVideoPlayer.onPause();
    }

    /**
     * Only logs; the player is paused in onPause and released in onDestroy.
     */
    public void onStop(){
        KLog.info(TAG, "mVideoView onStop");
    }

    public void onDestroy(){
        KLog.info(TAG, "mVideoView onDestroy");
        // After release mVideoPlayer still refers to the released player, while the listener map
        // is emptied.
        mVideoPlayer.release();
        MapEx.clear(mListenerMap);
    }

    public void mute(boolean isMute){
        // The only forwarding method that tolerates a call before attachToContainer.
        if(mVideoPlayer == null){
            return;
        }
        mVideoPlayer.mute(isMute);
    }

    /**
     * Returns the object attached to the state listener registered for the given class,
     * or null if none is registered or it is not of that type.
     */
    @Nullable
    @Override
    public <T> T getController(@NonNull Class<T> classType) {
        ISimpleVideoPlayer.SimpleVideoPlayerStateListener stateListener = MapEx.get(mListenerMap, classType, null);
        if(stateListener == null){
            return null;
        }
        Object attach = stateListener.mAttach;
        if (classType.isInstance(attach)) {
            //noinspection unchecked
            return (T) attach;
        }
        return null;
    }

    @Nullable
    @Override
    public ISimpleVideoPlayer getPlayer() {
        return mVideoPlayer;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Key handling is left entirely to the player, whose return value decides whether the
        // event counts as consumed.
        return mVideoPlayer.onKeyDown(keyCode, event);
    }
}

/*
 * Declares a simple video player on top of IVideoPlayerApi, covering init and attachment to a
 * ViewGroup, playing a URL with a channel id and VideoInfo, key handling, mute, decode switching,
 * progress listeners and release. SimpleVideoPlayerStateListener is a base class of hooks with
 * empty or default bodies that callers subclass and register through addPlayerStateListener. Its
 * key hooks answer with one of three KEY_RETURN codes.
 */
package com.dallevex.nftv.video.api.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.view.ISimpleVideoGetter;

public interface ISimpleVideoPlayer extends IVideoPlayerApi {
    String TAG = "ISimpleVideoPlayer";

    interface IVideoProgressChangeListener {
        void onProgressChange(long currentTime, long duration);
    }

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    void init(Context context);

    void init(Context context, ViewGroup parent);

    void attachToContainer(ViewGroup parent);

    void play(String url, long channelId, VideoInfo videoInfo);

    void addPlayerStateListener(SimpleVideoPlayerStateListener stateListener);

    void pause();

    void resume();

    /**
     * Restates IVideoPlayerApi.seekTo with a different parameter name but the same signature, so
     * one implementation serves both interfaces.
     */
    @Override
    void seekTo(long progress);

    long getCurrentPosition();

    long getDuration();

    @Override
    boolean isPlaying();

    void release();

    /**
     * 修改软硬件解码类型
     */
    void changeDecodeType(Context context, ViewGroup viewGroup);

    void forbidPlay();

    void mute(boolean mute);

    boolean isErrorStatus();

    void addVideoProgressUpdateListener(IVideoProgressChangeListener videoProgressChangeListener);

    void onResume();

    void onPause();

    boolean isHardDecode();

    /**
     * Every hook has an empty or default body, so a subclass overrides only what it needs; both
     * key hooks default to KEY_RETURN_FALSE, which by the codes below means the key is not
     * intercepted.
     */
    class SimpleVideoPlayerStateListener {
        public static final String TAG = "SimpleVideoPlayerStateListener";

        /**
         * Null after construction and filled only by setOkPlayer, so hooks must not assume it is
         * set.
         */
        public ISimpleVideoGetter mGetPlayer;
        /**
         * Whatever object was passed to the constructor, kept unchanged for subclasses to use.
         */
        public Object mAttach;

        // KeyEvent 返回类型：KEY_RETURN_TRUE 全部拦截；KEY_RETURN_FALSE 不拦截；KEY_RETURN_PARENT 交给父级处理

        public static final int KEY_RETURN_TRUE = 0;
        public static final int KEY_RETURN_FALSE = 1;
        public static final int KEY_RETURN_PARENT = 2;


        //播放器异常状态
        public static final int EMPTY_ERROR = -10000; //流地址为空
        public static final int PERMISSION_ERROR = -20000; //没有播放权限


        public SimpleVideoPlayerStateListener(Object attach) {
            mAttach = attach;
        }


        public void setOkPlayer(ISimpleVideoGetter player) {
            mGetPlayer = player;
        }

        public int onKeyDown(int keyCode, KeyEvent e) {
            return KEY_RETURN_FALSE;
        }

        public int onReverseKeyDown(int keyCode, KeyEvent e) {
            return KEY_RETURN_FALSE;
        }

        public void onStartAction(int startType) {
        }

        public void onIdle() {
        }

        public void onSeekAction(long newSeek) {
        }

        public void onEndAction() {
        }

        public void onPauseAction() {
        }


        public void onPauseByMediaControllerAction() {
        }

        public void onBeforeSetDataAction(VideoInfo videoInfoNew) {
        }

        public void onAfterSetDataAction() {
        }

        public void onSetUpSuccess() {
        }

        public void onSlowAction() {
        }

        public void onErrorAction(int errorCode) {
        }

        public void onResumeAction() {
        }

        public void onResumeByMediaControllerAction() {
        }

        public void onDestroyAction() {
        }

    }
}

/*
 * Wraps a KiwiVideoPlayerProxy behind ISimpleVideoPlayer: proxy play-state callbacks become calls
 * on registered SimpleVideoPlayerStateListener objects, and proxy progress updates reach
 * IVideoProgressChangeListener objects. init must run before attachToContainer or
 * addVideoProgressUpdateListener, because these use mPlayer without a null check. Three flags
 * shared across methods steer behaviour: mHasStart gates the lifecycle pause and resume,
 * mPauseByUser keeps a user pause across onResume, and mForbidPlay turns an error on an empty
 * source into PERMISSION_ERROR. changeDecodeType tears the proxy down, builds a new one and
 * registers the stored progress listeners on it again. A VodReportMonitor is attached on the first
 * play and fed new data after that.
 */
package com.dallevex.nftv.video.impl.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.duowan.ark.ui.utils.UIUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.player.video.IPlayerConfig;
import com.dallevex.nftv.player.video.IVideoPlayer;
import com.dallevex.nftv.player.video.IVideoPlayerConstance;
import com.dallevex.nftv.player.video.KiwiVideoPlayerProxy;
import com.dallevex.nftv.player.video.monitor.VodReportMonitor;
import com.dallevex.nftv.player.video.monitor.VodSecondOpenMonitor;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 1 渲染模块
 * 2 失败逻辑
 * 3 上报模块
 *
 */
public class SimpleHyVideoPlayer implements ISimpleVideoPlayer, IVideoPlayer.IVodPlayTimeStatistic{
    /**
     * Null until init and replaced by changeDecodeType; guarded methods return 0, false or nothing
     * while it is null.
     */
    private KiwiVideoPlayerProxy mPlayer = null;

    /**
     * Walked in registration order for every callback; onKeyDown also walks a reversed copy.
     * release empties it, and changeDecodeType keeps it.
     */
    private final List<SimpleVideoPlayerStateListener> mPlayerStateListeners = new ArrayList<>();

    /**
     * Set by pause() and cleared by resume() and play(); while set, onResume does not restart
     * playback, and play() resumes the proxy after loading the new source.
     */
    private boolean mPauseByUser = false;
    /**
     * Set by forbidPlay and cleared by play; while set, an ERROR_IDLE with an empty source url
     * reaches listeners as PERMISSION_ERROR instead of the proxy's code.
     */
    private boolean mForbidPlay = false;
    /**
     * Becomes true on the first play with a non-empty url and is never reset here; onPause and
     * onResume touch the proxy only once it is set.
     */
    private boolean mHasStart = false;

    private VodReportMonitor mMonitor = null;

    /**
     * Kept so changeDecodeType can register every listener again on the new proxy; release empties
     * it.
     */
    private final List<IVideoProgressChangeListener> mProgressListeners = new ArrayList<>();

    @Override
    public void init(Context context) {
        IPlayerConfig.PlayerConfig config = new IPlayerConfig.PlayerConfigBuilder()
                .setHYUserTextureView(false)
                .createPlayerConfig();
        KLog.info("ISimpleVideoPlayer", "=init, hardDecode=%s", VideoSecondHelper.hardDecode());
        // Soft decoding is forced exactly when VideoSecondHelper.hardDecode() returns false, so
        // each new proxy follows the helper's current answer.
        config.setForceSoft(!VideoSecondHelper.hardDecode());
        mPlayer = new KiwiVideoPlayerProxy(context, config);
        mPlayer.ignoreNetCheck();
        mPlayer.setZOrderMediaOverlay(true);

        // The state listener is a field initializer, so it already exists here; registering it
        // before any play means no status change is missed.
        mPlayer.registerPlayStateChangeListener(mPlayStateChangeListener);
        registerVodPlayTimeStatisticListener();
    }

    @Override
    public void init(Context context, ViewGroup container) {
       // Order matters: attachToContainer uses mPlayer with no null check, so it must follow init.
       init(context);
       attachToContainer(container);
    }

    @Override
    public boolean isHardDecode() {
        if(mPlayer != null) {
            return mPlayer.isHardDecode();
        }

        // Before init, hard decode is reported as true.
        return true;
    }

    @Override
    public void changeDecodeType(Context context, ViewGroup container) {
        KLog.info(getTag(), "======changeDecodeType()=====");

        if(mPlayer == null) {
            return;
        }

        // onPause pauses the proxy only if mHasStart is set, and it still sends onPauseAction; the
        // teardown below matches release but keeps both listener lists and sends no
        // onDestroyAction.
        onPause();
        detachVideoLayout();
        mPlayer.unRegisterPlayStateChangeListener(mPlayStateChangeListener);
        if(mMonitor != null) {
            mMonitor.onDestroy();
            mMonitor = null;
        }
        mPlayer.release();
        mPlayer.destroy();
        unRegisterVodPlayTimeStatisticListener();

        // The new proxy loads no source; mHasStart and mPauseByUser keep their old values, and the
        // monitor is built again on the next play because it was nulled above.
        init(context, container);
        // Each stored listener is wrapped in a new lambda on the new proxy; the stored list itself
        // is not added to, so it does not grow.
        for (IVideoProgressChangeListener listener : mProgressListeners) {
            mPlayer.registerVideoProgressUpdateListener((position, duration, bufferPercent) ->
                    listener.onProgressChange(position, duration));
        }
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        mPlayer.attachToContainer(container);
    }

    protected void registerVodPlayTimeStatisticListener() {
        mPlayer.registerVodPlayTimeStatisticListener(this);
    }

    @Override
    public void addVideoProgressUpdateListener(IVideoProgressChangeListener listener) {
        // The lambda drops bufferPercent, so listeners receive only position and duration.
        ListEx.add(mProgressListeners, listener);
        mPlayer.registerVideoProgressUpdateListener((position, duration, bufferPercent) ->
                listener.onProgressChange(position, duration));
    }

    @Override
    public void forbidPlay() {
        KLog.info(getTag(), "==forbidPlay:%s===", mPlayer != null);
        if(mPlayer != null) {
            // The flag is set before an empty source is loaded with vid 0 and position 0, so a
            // resulting ERROR_IDLE maps to PERMISSION_ERROR.
            mForbidPlay = true;
            mPlayer.updateSourceAndPlay("", 0, 0);
        }
    }

    @Override
    public void play(String url, long position, VideoInfo info) {
        KLog.info(getTag(), "==hyVideoPlayer vid:%s, url:%s, position:%s", info == null ? "is null" : info.lVid, url != null ? url : "is null", position);
        if(mPlayer == null) {
            return;
        }

        // An empty or null url never reaches the player. Listeners get EMPTY_ERROR and the current
        // source is left as it is.
        if (TextUtils.isEmpty(url)) {
            KLog.error(getTag(), "点播地址为空");

            for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
                listener.onErrorAction(SimpleVideoPlayerStateListener.EMPTY_ERROR);
            }

            return;
        }

        // Every listener gets onBeforeSetDataAction, then every listener gets
        // onAfterSetDataAction, and both happen before the proxy sees the new source.
        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            listener.onBeforeSetDataAction(info);
        }

        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            listener.onAfterSetDataAction();
        }

        // Captured before the flags are reset; for example, pause() followed by play(url) gives
        // isPause true, so the proxy is resumed right after loading the new source.
        boolean isPause = mPauseByUser || mPlayer.isPause();
        mHasStart = true;
        mPauseByUser = false;
        mForbidPlay = false;
        // A null info is passed on as vid 0.
        mPlayer.updateSourceAndPlay(url, info == null ? 0 : info.lVid, position);
        if(isPause) {
            mPlayer.resume();
        }
        initMonitor(info);
    }

    protected void initMonitor(VideoInfo info) {
        // The monitor is created on the first play for each player and only has its data updated after that.
        if(mMonitor == null) {
            mMonitor = new VodReportMonitor(mPlayer, info);
            mMonitor.onCreate();
        } else {
            mMonitor.updatePlayData(info);
        }
    }

    @Override
    public long getCurrentPosition() {
        if(mPlayer == null) {
            return 0;
        }

        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if(mPlayer == null) {
            return 0;
        }

        return mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        if(mPlayer == null) {
            return false;
        }

        return mPlayer.isPlaying();
    }

    @Override
    public void onResume() {
        if(mPlayer == null) {
            return;
        }

        KLog.info(getTag(), "======hyVideoPlayer onResume:%s, %s=====", mHasStart, !mPauseByUser);
        // Listeners are notified even when playback is not restarted.
        if(mHasStart && !mPauseByUser) {
            resume();
        }

        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            listener.onResumeAction();
        }
    }

    @Override
    public void onPause() {
        KLog.info(getTag(), "======hyVideoPlayer onPause:%s, %s=====", mHasStart, !mPauseByUser);
        // mPlayer has no null check here; mHasStart only becomes true in play after mPlayer was
        // checked as non-null.
        if(mHasStart) {
            mPlayer.pause(false);
        }

        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            listener.onPauseAction();
        }
    }

    @Override
    public void release() {
        KLog.info(getTag(), "======hyVideoPlayer release:%s=====", mPlayer != null);

        // The monitor is destroyed even if the proxy was never created.
        if(mMonitor != null) {
            mMonitor.onDestroy();
            mMonitor = null;
        }

        if(mPlayer == null) {
            return;
        }
        detachVideoLayout();
        mPlayer.unRegisterPlayStateChangeListener(mPlayStateChangeListener);
        mPlayer.release();
        mPlayer.destroy();
        unRegisterVodPlayTimeStatisticListener();
        // Listeners hear onDestroyAction before both lists are emptied, so any later use needs
        // listeners to be added again after init.
        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            listener.onDestroyAction();
        }
        ListEx.clear(mPlayerStateListeners);
        ListEx.clear(mProgressListeners);
    }

    protected void unRegisterVodPlayTimeStatisticListener() {
        mPlayer.unRegisterVodPlayTimeStatisticListener(this);
    }

    @Override
    public void pause() {
        if(mPlayer == null) {
            return;
        }

        KLog.info(getTag(), "======hyVideoPlayer pause=====");
        // Keeps onResume from restarting playback until resume() or play() clears the flag.
        mPauseByUser = true;
        mPlayer.pause(false);
    }

    @Override
    public void resume() {
        if(mPlayer == null) {
            return;
        }

        KLog.info(getTag(), "======hyVideoPlayer resume=====");
        mPauseByUser = false;
        mPlayer.resume();
    }

    @Override
    public void seekTo(long position) {
        if(mPlayer == null) {
            return;
        }

        KLog.info(getTag(), "======hyVideoPlayer seekTo:%s=====", position);
        // Listeners see the requested position before it is clamped.
        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            listener.onSeekAction(position);
        }

        // Zero or negative positions seek to 0; for example, seekTo(-500) tells listeners -500 but
        // seeks to 0.
        if (position > 0) {
            mPlayer.seekTo(position);
        } else {
            mPlayer.seekTo(0 * 1000);
        }
    }

    @Override
    public void mute(boolean mute) {
        if(mPlayer == null) {
            return;
        }
        mPlayer.mute(mute);
    }

    @Override
    public void onVodPlayTimeStatistic(int type, long time, HashMap<String, String> extras, IVideoPlayer player) {
        // All reported values come from the wrapped proxy, not from the player argument.
        IVideoPlayer ep = mPlayer;
        if (ep == null)
            return;
        // Only type 103 is reported; every other type is ignored.
        if (type == 103) {
            // report
            VodSecondOpenMonitor.doReport(time, ep.getPlayVid(), ep.getSourceUrl(), ep.getDuration(), ep.getPlayerType());
        }
    }

    @Override
    public void addPlayerStateListener(SimpleVideoPlayerStateListener listener) {
        ListEx.add(mPlayerStateListeners, listener);
    }

    /**
     * Maps each proxy status to one listener callback; statuses not listed here produce no
     * callback.
     */
    private final IVideoPlayer.IPlayStateChangeListener mPlayStateChangeListener = (playerStatus, errorCode) -> {
        KLog.info(getTag(), "notifyPlayStateChange, playerStatus: %s, %s, %s", playerStatus, errorCode, mHasStart);
        if (IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY == playerStatus
                || IVideoPlayerConstance.PlayerStatus.PREPARING == playerStatus ) {
            for (SimpleVideoPlayerStateListener l : mPlayerStateListeners) {
                l.onSlowAction();
            }
        } else if(IVideoPlayerConstance.PlayerStatus.PLAY == playerStatus) {
            for (SimpleVideoPlayerStateListener l : mPlayerStateListeners) {
                l.onStartAction(errorCode);
            }
        } else if(IVideoPlayerConstance.PlayerStatus.PAUSE == playerStatus) {
            for (SimpleVideoPlayerStateListener l : mPlayerStateListeners) {
                l.onPauseAction();
            }
        } else if(IVideoPlayerConstance.PlayerStatus.ERROR_IDLE == playerStatus) {
            for (SimpleVideoPlayerStateListener l : mPlayerStateListeners) {
                // For example, after forbidPlay the source is empty and the flag is set, giving
                // PERMISSION_ERROR; after a later play the flag is false and errorCode passes
                // through unchanged.
                l.onErrorAction(mForbidPlay && FP.empty(mPlayer.getSourceUrl()) ? SimpleVideoPlayerStateListener.PERMISSION_ERROR : errorCode);
            }
        } else if(IVideoPlayerConstance.PlayerStatus.COMPLETED == playerStatus) {
            for (SimpleVideoPlayerStateListener l : mPlayerStateListeners) {
                l.onEndAction();
            }
        } else if(IVideoPlayerConstance.PlayerStatus.IDLE == playerStatus) {
            for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
                listener.onIdle();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean expectedHandled = false;
        // Listeners run in registration order. KEY_RETURN_TRUE means handled and stops the scan;
        // any value other than KEY_RETURN_TRUE or KEY_RETURN_PARENT passes the key to the next
        // listener.
        for (SimpleVideoPlayerStateListener listener : mPlayerStateListeners) {
            int func = listener.onKeyDown(keyCode, event);
            //不需要处理
            if(func == SimpleVideoPlayerStateListener.KEY_RETURN_PARENT) {
                // Returns at once, skipping the remaining listeners and the whole reverse pass.
                return false;
            } else if(func == SimpleVideoPlayerStateListener.KEY_RETURN_TRUE) {
                expectedHandled = true;
                break;
            }
        }

        // If no listener handled the key going forward, onReverseKeyDown is asked in reverse
        // registration order, with the same meanings of the return values. The copy leaves the
        // stored order untouched.
        if(!expectedHandled) {
            List<SimpleVideoPlayerStateListener> reverseList = new ArrayList<>(mPlayerStateListeners);
            Collections.reverse(reverseList);
            boolean reverseHandle = false;
            for (SimpleVideoPlayerStateListener reverse : reverseList) {
                int reverseFunc = reverse.onReverseKeyDown(keyCode, event);
                if(reverseFunc == SimpleVideoPlayerStateListener.KEY_RETURN_PARENT) {
                    return false;
                } else if(reverseFunc == SimpleVideoPlayerStateListener.KEY_RETURN_TRUE) {
                    reverseHandle = true;
                    break;
                }
            }

            // For example, with listeners A and B where neither handles the key going forward, B's
            // onReverseKeyDown returning KEY_RETURN_TRUE gives true and A is never asked.
            return reverseHandle;
        }

        return expectedHandled;
    }

    @Override
    public boolean isErrorStatus() {
        // Before init this is false.
        return mPlayer != null && mPlayer.getPlayerState() == IVideoPlayerConstance.PlayerStatus.ERROR_IDLE ;
    }

    /**
     * Before init this does nothing.
     */
    protected void setLooper(boolean looper) {
        if(mPlayer != null) {
            mPlayer.setLooper(looper);
        }
    }

    /**
     * Subclasses may override this tag; every log call in this class uses it.
     */
    protected String getTag() {
        return "ISimpleVideoPlayer";
    }

    private void detachVideoLayout() {
        if(mPlayer == null) {
            return;
        }
        KLog.info(getTag(), "detachVideoLayout player=%s", mPlayer);
        // Removes the proxy's content view from its parent; both teardown paths run this before
        // the proxy is released.
        UIUtils.removeFormParent(mPlayer.getContentView());
    }
}

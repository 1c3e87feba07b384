/*
 * Base for video player proxies: it holds the listener registries and passes player events to
 * them, mostly on the Android main thread. Subclasses call the protected notify*InMainThread
 * methods from any thread. Each one checks the current looper, then either calls its private
 * *Inner counterpart directly or hands it to KHandlerThread.runOnMainThread. The Inner methods
 * drop progress, cache-time, buffer and duration events while isIdle() is true or the value is not
 * positive, and clamp positions to the total. Registering several listener kinds replays the
 * current state to the new listener, so a late subscriber catches up. mCurrentState and mExtra are
 * never assigned here; subclasses must keep them current.
 */
package com.dallevex.nftv.player.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.sdk.api.HYConstant;
import com.hyex.collections.SetEx;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Description:抽象videoplayer，处理播放器状态
 */

public abstract class AbstractKiwiVideoPlayerProxy implements IVideoPlayer {

    private static final String TAG = "AbstractKiwiVideoPlayerProxy";

    /**
     * Read only for its trick-play speed, which goes to progress listeners; when it is null, they
     * receive 1.0 instead.
     */
    protected IPlayerConfig.PlayerConfig mPlayerConfig;

    /**
     * Replayed with mExtra to each newly registered play-state listener. Changing it does not
     * notify anyone; subclasses must also call notifyPlayStateChangeInMainThread.
     */
    protected IVideoPlayerConstance.PlayerStatus mCurrentState = IVideoPlayerConstance.PlayerStatus.IDLE;
    protected int mExtra = 0;

    /**
     * Last percent given to notifyBufferInMainThread, kept even when it is 0 or the player is
     * idle; it is what a new buffer listener is sent on registration.
     */
    private int mBufferPercentage;

    /**
     * Written only by notifyProgressChangeInner, after clamping to the total, and before listeners
     * run, so it stays current even if a listener throws.
     */
    protected long mCurrentPosition = 0;

    /**
     * Copy-on-write sets let the notify loops iterate while listeners are added or removed, from
     * another thread or from inside a callback, without a ConcurrentModificationException. A loop
     * sees the set as it was when iteration began, and adding a listener twice has no effect.
     */
    private Set<IVideoProgressChangeListener> mVideoProgressChangeSet = new CopyOnWriteArraySet<>();
    private Set<IVideoSizeChangeListener> mVideoSizeChangeSet = new CopyOnWriteArraySet<>();
    private Set<IPlayStateChangeListener> mPlayStateChangeListenerSet = new CopyOnWriteArraySet<>();
    private Set<IHyStaticListener> mIHyStaticListeners = new CopyOnWriteArraySet<>();
    protected Set<OnNetworkChangeListener> mOnNetworkChangeListeners = new CopyOnWriteArraySet<>();
    private Set<IVodPlayTimeStatistic> mVodPlayTimeStatisticListeners = new CopyOnWriteArraySet<>();
    private Set<IVideoCacheTimeChangeListener> mVideoCacheTimeChangeSet = new CopyOnWriteArraySet<>();

    //vod
    private Set<IVideoMetadataListener> mVideoMetadataSet = new CopyOnWriteArraySet<>();
    private Set<IVideoBufferChangeListener> mVideoBufferSet = new CopyOnWriteArraySet<>();

    // IHyUpdateM3u8Listener
    private Set<IHyUpdateM3u8Listener> mHyUpdateM3u8Listeners = new CopyOnWriteArraySet<>();
    private Set<IHyPlayerCdnChangeListener> mHyCdnChangeListeners = new CopyOnWriteArraySet<>();

    // IVodRenderStartListener
    private Set<IVodRenderStartListener> mVodRenderStartListeners = new CopyOnWriteArraySet<>();

    /**
     * Bound to the main looper; used only by runOnUiThread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    protected final void notifyHyStaticInMainThread(final HYConstant.VodStatisticsKey statisticsKey,
                                                    final IKiwiVideoPlayer.VodBsStatisticsKey vodBsStatisticsKey,
                                                    final HashMap<String, Long> hashMap) {
        // Same looper check in every *InMainThread method: on the main thread the listeners run
        // synchronously before this returns; otherwise delivery is deferred and the caller does
        // not wait.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyHyStaticInner(statisticsKey, vodBsStatisticsKey, hashMap);
                }
            });
        } else {
            notifyHyStaticInner(statisticsKey, vodBsStatisticsKey, hashMap);
        }
    }

    private void notifyHyStaticInner(HYConstant.VodStatisticsKey statisticsKey,
                                     IKiwiVideoPlayer.VodBsStatisticsKey vodBsStatisticsKey,
                                     HashMap<String, Long> hashMap) {
        KLog.debug(TAG, "notifyHyStatic");
        // The try wraps the whole loop, so one listener that throws skips every listener after it
        // for this event; the exception goes to ArkUtils.crashIfDebug instead of reaching the
        // caller.
        try {
            for (IHyStaticListener l : mIHyStaticListeners) {
                l.onStatistic(statisticsKey, vodBsStatisticsKey, hashMap);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    protected final void notifyBufferInMainThread(final int percent) {
        // Stored before the thread hop and before any filtering, so a listener registered at once
        // gets the newest value even if notifyBufferInner then drops it.
        mBufferPercentage = percent;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyBufferInner(percent);
                }
            });
        } else {
            notifyBufferInner(percent);
        }
    }

    protected final void notifyProgressChangeInMainThread(final long curMill, final long total) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyProgressChangeInner(curMill, total);
                }
            });
        } else {
            notifyProgressChangeInner(curMill, total);
        }
    }

    protected final void notifyTotalTimeInMainThread(final long total) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyTotalTimeInner(total);
                }
            });
        } else {
            notifyTotalTimeInner(total);
        }
    }
    protected final void notifyCacheTimeChangeInMainThread(final long curMill,
                                                           final long currentPos,
                                                           final long total) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyCacheTimeChangeInner(curMill, currentPos, total);
                }
            });
        } else {
            notifyCacheTimeChangeInner(curMill, currentPos, total);
        }
    }

    private void notifyCacheTimeChangeInner(final long curMill,
                                            long currentPos,
                                            final long total) {
        // A non-positive total or an idle player means nothing is sent. Example: curMill 70000,
        // currentPos 65000, total 60000 reaches listeners as (60000, 60000, 60000).
        if (total <= 0 || isIdle()) {
            return;
        }
        long notifyMill = curMill;
        if (notifyMill > total) {
            KLog.info(TAG, "notifyProgressInMainThread: curPosition=%d, total=%d", total, total);
            notifyMill = total;
        }
        if (currentPos > total) {
            KLog.info(TAG, "notifyProgressInMainThread: curPosition=%d, total=%d", notifyMill, total);
            currentPos = total;
        }
        try {

            for (IVideoCacheTimeChangeListener videoCacheTimeChangeListener : mVideoCacheTimeChangeSet) {
                videoCacheTimeChangeListener.onCacheTimeChange(notifyMill, currentPos, total);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    private void notifyBufferInner(final int percent) {
        // A percent of 0 or less is never passed to buffer listeners through this path.
        if (percent <= 0 || isIdle()) {
            return;
        }
        try {
            for (IVideoBufferChangeListener videoBufferChangeListener : mVideoBufferSet) {
                videoBufferChangeListener.onBufferChange(percent);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    private void notifyTotalTimeInner(final long total) {
        // Duration listeners only hear a positive total, and only while the player is not idle.
        if (total <= 0 || isIdle()) {
            return;
        }
        try {
            for (IVideoMetadataListener videoMetadataListener : mVideoMetadataSet) {
                videoMetadataListener.onMetadataChange(total);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    private void notifyProgressChangeInner(final long curMill, final long total) {
        // Example: curMill 61000 with total 60000 is clamped, so listeners and mCurrentPosition
        // get 60000; a total of 0 drops the event and leaves mCurrentPosition unchanged.
        if (total <= 0 || isIdle()) {
            return;
        }
        long currMill = curMill;
        if (currMill > total) {
            KLog.info(TAG, "notifyProgressInMainThread: curPosition=%d, total=%d", total, total);
            currMill = total;
        }

        mCurrentPosition = currMill;

        if (currMill == 0) {
            KLog.debug(TAG, "zero notifyProgressInMainThread: currMill=%s, curPosition=%s, total=%s", curMill, currMill, total);
        }
        try {
            for (IVideoProgressChangeListener videoListener : mVideoProgressChangeSet) {
                // Speed is read from the config on each call, so a config change shows up on the
                // next progress event.
                videoListener.onProgressChange(currMill, total, mPlayerConfig != null ? mPlayerConfig.getTrickPlaySeed() : 1.0);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    protected final void notifyPlayStateChangeInMainThread(final IVideoPlayerConstance.PlayerStatus playerStatus, final int extra) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyPlayStateChangeInner(playerStatus, extra);
                }
            });
        } else {
            notifyPlayStateChangeInner(playerStatus, extra);
        }
    }

    /**
     * No idle or value check here, so every state, including a move to idle, reaches the
     * listeners.
     */
    private void notifyPlayStateChangeInner(final IVideoPlayerConstance.PlayerStatus playerStatus, final int extra) {
        KLog.debug(TAG, "playerStatus=%s,extra=%d", playerStatus, extra);
        try {
            for (IPlayStateChangeListener playStateChangeListener : mPlayStateChangeListenerSet) {
                playStateChangeListener.notifyPlayStateChange(playerStatus, extra);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    protected final void notifyVideoSizeChangeInMainThread(final int width, final int height) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyVideoSizeChange(width, height);
                }
            });
        } else {
            notifyVideoSizeChange(width, height);
        }
    }

    /**
     * Width and height are passed through unchecked; zero or negative sizes also reach listeners.
     */
    private void notifyVideoSizeChange(final int width, final int height) {
        try {
            for (IVideoSizeChangeListener videoSizeChangeListener : mVideoSizeChangeSet) {
                videoSizeChangeListener.onVideoSizeChanged(width, height);
            }
        } catch (Exception e) {
            ArkUtils.crashIfDebug(TAG, e);
        }
    }

    /**
     * Runs on the caller's thread, with no main-thread hop. The player itself is passed as the
     * last argument, and failures are only logged.
     */
    protected final void notifyVodPlayTime(int type, long time, HashMap<String, String> extendMap) {
        try {
            for (IVodPlayTimeStatistic statistic : mVodPlayTimeStatisticListeners) {
                statistic.onVodPlayTimeStatistic(type, time, extendMap, this);
            }
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    /**
     * Like the methods after it, this runs on the caller's thread and logs failures; a throwing
     * listener still stops the rest of the loop.
     */
    protected void notifyHyUpdateM3u8(IVideoPlayerConstance.LiveVodUpdateDurationType type) {
        try {
            for (IHyUpdateM3u8Listener listener : mHyUpdateM3u8Listeners) {
                listener.onUpdateM3u8(type);
            }
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    /**
     * Only the exception message is logged here, not the stack trace.
     */
    protected void notifyHyCdnChange(long cdn) {
        try {
            for (IHyPlayerCdnChangeListener listener : mHyCdnChangeListeners) {
                listener.onCdnChangeListener(cdn);
            }
        } catch (Exception e) {
            KLog.error(TAG, "notifyHyCdnChange fail:%s", e.getMessage());
        }
    }

    protected void notifyRenderStart() {
        try {
            for (IVodRenderStartListener listener : mVodRenderStartListeners) {
                listener.onRenderStart();
            }
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    /**
     * A null listener is ignored. After adding, the current duration is replayed through
     * KHandlerThread.runOnMainThread, but only when it is positive, matching the filter in
     * notifyTotalTimeInner.
     */
    @Override
    public void registerVideoMetadataListener(final IVideoMetadataListener metadataListener) {
        if (metadataListener != null) {
            SetEx.add(mVideoMetadataSet, metadataListener);
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    long duration = getDuration();
                    if (duration > 0) {
                        metadataListener.onMetadataChange(duration);
                    }
                }
            });
        }
    }

    @Override
    public void unRegisterVideoMetadataListener(IVideoMetadataListener listener) {
        if (listener != null) {
            SetEx.remove(mVideoMetadataSet, listener);
        }
    }

    /**
     * The replay is gated on a positive duration, not on the percent, so a new listener can be
     * sent 0 or the last stored value, which notifyBufferInner itself would have dropped.
     */
    @Override
    public void registerVideoBufferChangeListener(final IVideoBufferChangeListener bufferChangeListener) {
        if (bufferChangeListener != null) {
            SetEx.add(mVideoBufferSet, bufferChangeListener);
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    long duration = getDuration();
                    if (duration > 0) {
                        bufferChangeListener.onBufferChange(mBufferPercentage);
                    }
                }
            });
        }
    }

    @Override
    public void unRegisterVideoBufferChangeListener(IVideoBufferChangeListener listener) {
        if (listener != null) {
            SetEx.remove(mVideoBufferSet, listener);
        }
    }

    /**
     * The replay has no idle or total check, so a new listener can get (0, 0, speed) before
     * playback has a duration; later updates go through notifyProgressChangeInner's filters.
     */
    @Override
    public void registerVideoProgressUpdateListener(final IVideoProgressChangeListener videoProgressUpdateListener) {
        if (videoProgressUpdateListener != null) {
            SetEx.add(mVideoProgressChangeSet, videoProgressUpdateListener);
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    videoProgressUpdateListener.onProgressChange(getCurrentPosition(), getDuration(), mPlayerConfig != null ? mPlayerConfig.getTrickPlaySeed() : 1.0);
                }
            });
        }
    }

    @Override
    public void unRegisterVideoProgressUpdateListener(IVideoProgressChangeListener videoProgressUpdateListener) {
        if (videoProgressUpdateListener != null) {
            SetEx.remove(mVideoProgressChangeSet, videoProgressUpdateListener);
        }

    }

    /**
     * Statistics, network, play-time, cache-time, m3u8 and render-start listeners get no replay
     * when registered; they hear only later events.
     */
    @Override
    public void registerHyStaticListener(IHyStaticListener statisticsListener) {
        if (statisticsListener != null) {
            SetEx.add(mIHyStaticListeners, statisticsListener);
        }
    }

    @Override
    public void unRegisterHyStaticListener(IHyStaticListener statisticsListener) {
        if (statisticsListener != null) {
            SetEx.remove(mIHyStaticListeners, statisticsListener);
        }
    }

    /**
     * The replay catches and prints listener exceptions itself, unlike the notify loops, which
     * route them to crashIfDebug.
     */
    @Override
    public void registerVideoSizeChangeListener(final IVideoSizeChangeListener listener) {
        if (listener != null) {
            SetEx.add(mVideoSizeChangeSet, listener);
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // For a KiwiVideoPlayerProxy, the replay is skipped once getContext() returns
                    // null; other subclasses always get it.
                    if (AbstractKiwiVideoPlayerProxy.this instanceof KiwiVideoPlayerProxy) {
                        //视频播放界面未消亡
                        if (((KiwiVideoPlayerProxy) AbstractKiwiVideoPlayerProxy.this).getContext() != null) {
                            try {
                                listener.onVideoSizeChanged(getVideoWidth(), getVideoHeight());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            listener.onVideoSizeChanged(getVideoWidth(), getVideoHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void unRegisterVideoSizeChangeListener(IVideoSizeChangeListener listener) {
        if (listener != null) {
            SetEx.remove(mVideoSizeChangeSet, listener);
        }
    }

    /**
     * The new listener is sent mCurrentState and mExtra as they are when the posted task runs, not
     * as they were at registration.
     */
    @Override
    public void registerPlayStateChangeListener(final IPlayStateChangeListener playStateChangeListener) {
        if (playStateChangeListener != null) {
            SetEx.add(mPlayStateChangeListenerSet, playStateChangeListener);
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    playStateChangeListener.notifyPlayStateChange(mCurrentState, mExtra);
                }
            });
        }
    }

    @Override
    public void unRegisterPlayStateChangeListener(IPlayStateChangeListener playStateChangeListener) {
        if (playStateChangeListener != null) {
            SetEx.remove(mPlayStateChangeListenerSet, playStateChangeListener);
        }
    }

    @Override
    public void registerOnNetworkChangeListener(OnNetworkChangeListener onNetworkChangeListener) {
        if (onNetworkChangeListener != null) {
            SetEx.add(mOnNetworkChangeListeners, onNetworkChangeListener);
        }
    }

    @Override
    public void unRegisterOnNetworkChangeListener(OnNetworkChangeListener onNetworkChangeListener) {
        if (onNetworkChangeListener != null) {
            SetEx.remove(mOnNetworkChangeListeners, onNetworkChangeListener);
        }
    }

    @Override
    public void registerVodPlayTimeStatisticListener(IVodPlayTimeStatistic listener) {
        if (listener != null) {
            SetEx.add(mVodPlayTimeStatisticListeners, listener);
        }
    }

    @Override
    public void unRegisterVodPlayTimeStatisticListener(IVodPlayTimeStatistic listener) {
        if (listener != null) {
            SetEx.remove(mVodPlayTimeStatisticListeners, listener);
        }
    }

    @Override
    public void registerVodCacheTimeChangeListener(IVideoCacheTimeChangeListener videoCacheTimeChangeListener) {
        if (videoCacheTimeChangeListener != null) {
            SetEx.add(mVideoCacheTimeChangeSet, videoCacheTimeChangeListener);
        }
    }

    @Override
    public void unRegisterVodCacheTimeChangeListener(IVideoCacheTimeChangeListener videoCacheTimeChangeListener) {
        if (videoCacheTimeChangeListener != null) {
            SetEx.remove(mVideoCacheTimeChangeSet, videoCacheTimeChangeListener);
        }
    }

    @Override
    public void registerHyUpdateM3u8Listener(IHyUpdateM3u8Listener listener) {
        if (listener != null) {
            SetEx.add(mHyUpdateM3u8Listeners, listener);
        }
    }

    @Override
    public void unRegisterHyUpdateM3u8Listener(IHyUpdateM3u8Listener listener) {
        if (listener != null) {
            SetEx.remove(mHyUpdateM3u8Listeners, listener);
        }
    }

    @Override
    public void registerVodRenderStartListener(IVodRenderStartListener listener) {
        if (listener != null) {
            SetEx.add(mVodRenderStartListeners, listener);
        }
    }

    @Override
    public void unRegisterVodRenderStartListener(IVodRenderStartListener listener) {
        if (listener != null) {
            SetEx.remove(mVodRenderStartListeners, listener);
        }
    }
    /**
     * No null check here, unlike the other register methods; the listener is added only when
     * SetEx.contains does not report it as present.
     */
    @Override
    public void registerHyPlayerCdnChangeListener(IHyPlayerCdnChangeListener listener) {
        if (!SetEx.contains(mHyCdnChangeListeners, listener, false)) {
            SetEx.add(mHyCdnChangeListeners, listener);
        }
    }

    @Override
    public void unRegisterHyPlayerCdnChangeListener(IHyPlayerCdnChangeListener changeListener) {
        SetEx.remove(mHyCdnChangeListeners, changeListener);
    }

    /**
     * Returns the live backing set, not a copy, so callers can add or remove listeners through it.
     */
    @Override
    public Set<IVideoProgressChangeListener> getVideoProgressChangeListener(){
        return mVideoProgressChangeSet;
    }

    @Override
    public Set<OnNetworkChangeListener> getOnNetworkChangeListeners(){
        return mOnNetworkChangeListeners;
    }

    @Override
    public Set<IPlayStateChangeListener> getPlayStateChangeListener(){
        return mPlayStateChangeListenerSet;
    }

    /**
     * Always posts to the main looper's queue, even when called on the main thread, so the
     * runnable runs after the current message; null is ignored.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            mUiHandler.post(runnable);
        }
    }

    /**
     * When this returns true, progress, cache-time, buffer and duration events are dropped;
     * play-state, size and the caller-thread events are not affected.
     */
    protected abstract boolean isIdle();

    /**
     * Clears nine of the twelve sets. The m3u8, CDN-change and render-start listeners stay
     * registered after this call.
     */
    protected void removeListeners() {
        if (mVideoSizeChangeSet != null) {
            SetEx.clear(mVideoSizeChangeSet);
        }
        if (mVideoProgressChangeSet != null) {
            SetEx.clear(mVideoProgressChangeSet);
        }
        if (mVideoMetadataSet != null) {
            SetEx.clear(mVideoMetadataSet);
        }
        if (mVideoCacheTimeChangeSet != null) {
            SetEx.clear(mVideoCacheTimeChangeSet);
        }

        if (mPlayStateChangeListenerSet != null) {
            SetEx.clear(mPlayStateChangeListenerSet);
        }
        if (mIHyStaticListeners != null) {
            SetEx.clear(mIHyStaticListeners);
        }
        if (mVodPlayTimeStatisticListeners != null) {
            SetEx.clear(mVodPlayTimeStatisticListeners);
        }
        if (mOnNetworkChangeListeners != null) {
            SetEx.clear(mOnNetworkChangeListeners);
        }
        if (mVideoBufferSet != null) {
            SetEx.clear(mVideoBufferSet);
        }
    }

    /**
     * Stored and returned through the accessors below; nothing in this class invokes it.
     */
    public interface OnAttachCallBack {
        void onAttach(View view);
    }

    private OnAttachCallBack mOnAttachCallBack;

    public IPlayerConfig.PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public OnAttachCallBack getOnAttachCallBack() {
        return mOnAttachCallBack;
    }

    public void setOnAttachCallBack(OnAttachCallBack onAttachCallBack) {
        this.mOnAttachCallBack = onAttachCallBack;
    }
}

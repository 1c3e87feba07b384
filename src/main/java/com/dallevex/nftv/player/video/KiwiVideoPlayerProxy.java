package com.dallevex.nftv.player.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.ui.utils.UIUtils;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.video.util.KiwiVideoUtil;
import com.dallevex.nftv.player.video.util.PlayUrlUtil;
import com.dallevex.nftv.player.video.util.TimerTool;
import com.dallevex.nftv.player.video.util.VideoPlayNetworkTool;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.nftv.player.live.api.player.ICaptureFrameCallback;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.utils.FP;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.MapEx;
import com.hyex.collections.QueueEx;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Acts as the SurfaceTextureListener of the KiwiTextureView it creates in initTextureView, so
 * texture arrival and teardown for the system backend are handled by the callbacks further down
 * rather than by the caller.
 */
public class KiwiVideoPlayerProxy extends AbstractKiwiVideoPlayerProxy implements TextureView.SurfaceTextureListener {

    /**
     * Sentinel meaning "no seek": PlayAction sets mIsSeekTo only for other values, and
     * updateSourceAndPlay turns a requested position of 0 into this value, so 0 from that entry
     * point also means start normally.
     */
    public static final long DEFAULT_SEEK_POSITION = -1;

    private static final String TAG = "KVideoPlayerProxy";
    /**
     * Created once when the class is initialised and shared by every instance whose config was
     * HY_PLAYER at construction, so commands from all those proxies run one after another on its
     * single looper.
     */
    private static final HandlerThread sPlayerHandlerThread = KHandlerThread.newStartHandlerThread(TAG);

    /**
     * Begins with an empty URL so getPlayUrl can be called without a null check; resetInner puts
     * the same empty source back, and tryStartPlayer turns an empty URL into ERROR_IDLE with
     * ERROR_EMPTY_URL.
     */
    private KUrl mPlaySource = new KUrl("", 0);
    /**
     * Parsed from mPlaySource in setUpSource and null while the URL is empty; read by getSourceUri
     * and by getReportMap for the vod_bingo_ts flag.
     */
    private Uri mPlaySourceUri = null;
    private KiwiTextureView mTextureView;
    /**
     * Last container accepted by attachToContainerInMainThread; tryPrepare attaches the video view
     * into it, preparePlayer keeps its screen on, and resetInner clears it.
     */
    private ViewGroup mViewContainer;
    private int mDisplayScreenStyle;//画面显示模式
    private boolean mMute;//是否静音
    /**
     * Texture the system backend renders into, adopted in onSurfaceTextureAvailable and kept while
     * the view is re-attached elsewhere, where reusingSurfaceTexture puts it back; releaseInner
     * and resetInner release it and set it to null.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Built lazily from mSurfaceTexture in attachTextureViewToPlayer and dropped together with it,
     * so a new texture always gets a new Surface.
     */
    private Surface mSurface;
    /**
     * Player type last read from vod_player_config; isHyPlayerInstance, getPlayerType and
     * createVideoPlayer all test this cached value, which changes only when
     * assertConfigNoChangeOrUpdate reads the config again.
     */
    private int mCurrentPlayerConfig;
    private boolean mIgnoreNetCheck;//无视网络，不检测网络直接播放
    /**
     * Current backend; initialInnerPlayer replaces it when the config value changed, destroyInner
     * and onSurfaceTextureAvailable can set it to null, and the listeners below compare each
     * callback's player against it.
     */
    private IKiwiVideoPlayer mVideoPlayer;
    private boolean mIsBackgroundPlay;
    /**
     * Seek the system backend still owes after prepareAsync; onInfo applies it on BUFFERING_END or
     * MEDIA_INFO_PLAY, and seekToInner sets it back to DEFAULT_SEEK_POSITION so it is applied only
     * once.
     */
    private long mCurrentSeekPosition;//记录待恢复的seek进度
    /**
     * Cleared for good by timerDisable; updatePlayerStatusInner then no longer starts the progress
     * timer on PLAY or BUFFERING_PLAY.
     */
    private boolean mTimerEnable = true;
    private boolean mLooper = false; // 播放器是否可以循环
    private AudioManager mAudioManager;
    private TimerTool mTimerTool;
    private TimerTool.TimeListener mTimeListener;
    private Context mContext;
    private VideoPlayNetworkTool mVideoPlayNetworkTool;
    private int mCurrentProgressTimeSpan = 1000;//默认的播放进度事件间隔
    /**
     * Actions that arrived while PREPARING; processBlockQueue replays them first-in first-out when
     * PREPARED is applied, resetInner and IdleStatus clear them, and the preparing timeout checks
     * whether any are waiting.
     */
    private final Queue<PlayAction> mBlockCommands = new LinkedBlockingDeque<>();
    /**
     * One Status per PlayerStatus, filled by initStatusMap; moveToState does nothing at all for a
     * state that has no entry here.
     */
    private final Map<IVideoPlayerConstance.PlayerStatus, Status> mStatusMap = new HashMap<>();

    private PlayerInnerHandler mHandler;//播放器事件处理类

    @Override
    public void setTrickPlaySpeed(double trickPlaySpeed) {
        // Stored in mPlayerConfig first so a player created later by initialInnerPlayer picks the
        // speed up; the running player gets it only when it is the HY backend.
        KLog.info(TAG, "setTrickPlaySpeed speed:%s,%s", trickPlaySpeed, this);
        this.mPlayerConfig.setTrickPlaySeed(trickPlaySpeed);
        if (isHyPlayerInstance() && mVideoPlayer instanceof KiwiHYVideoPlayer) {
            ((KiwiHYVideoPlayer) mVideoPlayer).setTrickPlaySpeed(trickPlaySpeed);
        }
    }

    /**
     * Read only by the wifi branch of the network callback; when false that branch returns before
     * onNetworkChanged, so OnNetworkChangeListeners are not told about that switch to wifi.
     */
    private boolean mEnableRePlayNetChange = true; //是否开启网络切换自动恢复播放，默认true

    @Override
    public void setEnableRePlayNetChange(boolean enableRePlayNetChange) {
        this.mEnableRePlayNetChange = enableRePlayNetChange;
    }

    public boolean isHardDecode() {
        // true unless the config forces software decoding; setForceSoft changes the same flag.
        return !mPlayerConfig.isForceSoft();
    }

    public KiwiVideoPlayerProxy(Context context) {
        // Same result as passing a null config to the other constructor, since initialOnCreate
        // builds this very default then.
        initialOnCreate(context, new IPlayerConfig.PlayerConfigBuilder()
                .setKeepPlayerInstance(false)
                .createPlayerConfig());
    }

    public KiwiVideoPlayerProxy(Context context, IPlayerConfig.PlayerConfig playerConfig) {
        initialOnCreate(context, playerConfig);
    }

    private void initialOnCreate(Context context, IPlayerConfig.PlayerConfig playerConfig) {
        if (context != null) {
            // Only the application context is kept, and BaseApp.gContext is used when no context
            // is given, so the proxy never holds the caller's own context.
            mContext = context.getApplicationContext();
        } else {
            mContext = BaseApp.gContext.getApplicationContext();
        }

        if (playerConfig != null) {
            mPlayerConfig = playerConfig;
        } else {
            mPlayerConfig = new IPlayerConfig.PlayerConfigBuilder()
                    .setKeepPlayerInstance(false)
                    .createPlayerConfig();
        }
        // Must run before initialHandler, which reads mCurrentPlayerConfig to choose between the
        // shared background looper and the main looper.
        assertConfigNoChangeOrUpdate();

        initialHandler();

        init();

        // The backend is built on the handler's looper; because INIT is the first message this
        // instance sends, every later message from its public methods runs after that step.
        initialByInnerThread();
    }

    /**
     * 通过内部线程进行初始创建实例操作
     */
    private void initialByInnerThread() {
        Message message = new Message();
        message.what = PlayerInnerHandler.INIT;
        mHandler.sendMessage(message);
    }

    /**
     * 初始化逻辑
     */
    private void initialInner() {
        // Reading the config here means the check inside initialInnerPlayer then sees no change,
        // so the player is created only because mVideoPlayer is still null. With
        // keepPlayerInstance on an HY backend, the layout, taken from the config when one is
        // supplied, is bound to the player once at startup.
        assertConfigNoChangeOrUpdate();
        initialInnerPlayer();
        if (isHyPlayerInstance() && mPlayerConfig.isKeepPlayerInstance()) {
            if (mPlayerConfig.getHYVideoLayout() != null) {
                mHYMVideoLayout = mPlayerConfig.getHYVideoLayout();
            }
            ((KiwiHYVideoPlayer) mVideoPlayer).addVideoLayout(mContext, getHYMVideoLayout());
        }
    }

    /**
     * 初始化播放器消息处理器
     */
    private void initialHandler() {
        // The looper is fixed here, once per instance. Only HY_PLAYER runs commands on the shared
        // background thread; anything else runs them on the main thread. A later change of the
        // dynamic config switches the player type but not this thread.
        if (mCurrentPlayerConfig == IVideoPlayerConstance.PlayerType.HY_PLAYER) {
            mHandler = new PlayerInnerHandler(sPlayerHandlerThread.getLooper());
        } else {
            mHandler = new PlayerInnerHandler(Looper.getMainLooper());
        }
    }

    private void initialInnerPlayer() {
        // Re-reads the config on every call, so a changed vod_player_config switches the backend
        // at the next prepare or start; the trick-play speed kept in mPlayerConfig is applied to
        // each new instance.
        if (assertConfigNoChangeOrUpdate() || mVideoPlayer == null) {
            KLog.info(TAG, "CurrentPlayerConfig[%s],[%s]", mCurrentPlayerConfig, this);
            mVideoPlayer = createVideoPlayer(mContext);
            setTrickPlaySpeed(mPlayerConfig.getTrickPlaySeed());
        }
    }

    /**
     * Returns whether the config differs from the cached value and stores the new value in the
     * same step, so a second call right after returns false. Example: cached HY_PLAYER and config
     * now MEDIA_PLAYER gives true and caches MEDIA_PLAYER; the next call gives false. HY_PLAYER is
     * used when the key is absent.
     */
    private boolean assertConfigNoChangeOrUpdate() {
        int currentPlayerConfig = ServiceCenter.getService(IDynamicConfigModule.class)
                .getInt("vod_player_config", IVideoPlayerConstance.PlayerType.HY_PLAYER);
        KLog.info(TAG, "currentPlayerConfig[%s]", currentPlayerConfig);
        boolean isConfigChanged = mCurrentPlayerConfig != currentPlayerConfig;
        mCurrentPlayerConfig = currentPlayerConfig;
        return isConfigChanged;
    }

    private IKiwiVideoPlayer createVideoPlayer(Context context) {
        // 配置为3时使用系统播放器
        if (mCurrentPlayerConfig == IVideoPlayerConstance.PlayerType.MEDIA_PLAYER) {
            return new KiwiSystemVideoPlayer(context);
        }
        // Every value other than MEDIA_PLAYER builds the HY backend; texture-view use, forced
        // software decoding, looping and live-vod options are fixed into it at creation, so later
        // changes reach it only through setters such as setLooper and setForceSoft.
        return new KiwiHYVideoPlayer(context, isUserTextureView(), getPlayerConfig().isForceSoft(), mLooper, getPlayerConfig().isLiveVodMode(), getPlayerConfig().getLiveVodSeekPosition());
    }

    /**
     * Sets up what does not depend on the backend: the status map, the network tool with its
     * callback, and the progress timer whose single listener is reused by every startTime call.
     */
    private void init() {
        KLog.info(TAG, "init %s", this);
        initStatusMap();

        mVideoPlayNetworkTool = new VideoPlayNetworkTool(mContext);
        initNetworkListener();
        mTimerTool = new TimerTool();

        mTimeListener = new TimerTool.TimeListener() {
            @Override
            public void onStart() {
                // isPlaying is true only in PLAY, so a tick in any other state, BUFFERING_PLAY
                // included, stops the timer; the next PLAY or BUFFERING_PLAY in
                // updatePlayerStatusInner starts it again.
                if (!isPlaying()) {
                    mTimerTool.stopTime();
                }
                // Only the system backend needs timer-driven progress; the HY backend reports
                // progress through mOnPlaybackTimeChangedListener.
                if (!isHyPlayerInstance()) {
                    notifyProgressChangeInMainThread(getCurrentPosition(), getDuration());
                }
            }

            @Override
            public void onIntervalArrive() {
                if (!isPlaying()) {
                    mTimerTool.stopTime();
                }
                if (!isHyPlayerInstance()) {
                    notifyProgressChangeInMainThread(getCurrentPosition(), getDuration());
                }
            }
        };
    }

    /**
     * Nine states get a handler object each; every state this class assigns through
     * updatePlayerStatusInner is among them.
     */
    private void initStatusMap() {
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.IDLE, new IdleStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.PREPARING, new PreparingStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.PREPARED, new PreparedStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE, new BufferingPauseStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY, new BufferingPlayStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.PAUSE, new PauseStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.PLAY, new PlayStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.COMPLETED, new CompletedStatus());
        MapEx.put(mStatusMap, IVideoPlayerConstance.PlayerStatus.ERROR_IDLE, new ErrorIdleStatus());
    }

    /**
     * Order matters: listeners are attached before setDataSource so early callbacks arrive,
     * PREPARING is set before start or prepareAsync so callbacks from those see it and the timeout
     * is armed, and any exception becomes an error release. The screen-on flag is set through the
     * container's own thread because this can run on the background looper.
     */
    private void preparePlayer(long seekPosition) {
        KLog.debug(TAG, "preparePlayer :%s", this);
        initialInnerPlayer();
        if (mViewContainer != null) {
            mViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewContainer != null) {
                        mViewContainer.setKeepScreenOn(true);
                    }
                }
            });
        }
        attachListener();
        try {
            mVideoPlayer.setDataSource(mPlaySource);
            if (isHyPlayerInstance()) {
                // The HY backend starts muted; notifyPlayStateReal applies mMute at the next
                // reported state, so sound follows the requested setting only once a state has
                // been notified.
                mVideoPlayer.mute(true);
            } else {
                mVideoPlayer.mute(mMute);
            }
            updateVideoDisplayScreenStyle(mDisplayScreenStyle);
            attachLayoutToPlayer();
            notifyVodPlayTime(101, System.currentTimeMillis(), null);
            updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PREPARING, IVideoPlayerConstance.Extra.NONE);
            if (isHyPlayerInstance()) {
                // The HY backend can start straight at a position; without one it prepares and
                // mOnPreparedListener starts it.
                if (seekPosition != DEFAULT_SEEK_POSITION) {
                    mVideoPlayer.start(seekPosition);
                } else {
                    mVideoPlayer.prepareAsync();
                }
            } else {
                // For the system backend the position is kept and applied by onInfo once playback
                // runs. Example: seekPosition 30000 prepares normally and seeks to 30000 on
                // BUFFERING_END.
                mCurrentSeekPosition = seekPosition;
                mVideoPlayer.prepareAsync();
            }
            KLog.debug(TAG, "PREPARING");
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(TAG, e);
            // release posts a RELEASE message, so ERROR_IDLE with ERROR_PREPARE_EXCEPTION is
            // applied only after the current message finishes, through the Status of whatever
            // state is current then.
            release(true, IVideoPlayerConstance.Extra.ERROR_PREPARE_EXCEPTION);
        }
    }

    private void attachLayoutToPlayer() {
        // The HY backend draws into the HYMVideoLayout; the system backend draws into a Surface
        // wrapping the kept texture.
        if (isHyPlayerInstance()) {
            ((KiwiHYVideoPlayer) mVideoPlayer).addVideoLayout(mContext, getHYMVideoLayout());
        } else {
            attachTextureViewToPlayer();
        }
    }

    private void attachTextureViewToPlayer() {
        // Reached only with mSurfaceTexture set: the system backend is prepared either from
        // onSurfaceTextureAvailable, which assigns it first, or from tryPrepare after
        // needAttachToContainer found it non-null.
        if (mSurface == null) {
            mSurface = new Surface(mSurfaceTexture);
        }
        mVideoPlayer.setSurface(mSurface);
    }

    private void attachListener() {
        // Set on every prepare because initialInnerPlayer may have just replaced mVideoPlayer with
        // a fresh instance.
        mVideoPlayer.setOnPreparedListener(mOnPreparedListener);
        mVideoPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoPlayer.setOnCompletionListener(mOnCompletionListener);
        mVideoPlayer.setOnErrorListener(mOnErrorListener);
        mVideoPlayer.setOnInfoListener(mOnInfoListener);
        mVideoPlayer.setOnRenderStartListener(mOnRenderStartListener);
        mVideoPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoPlayer.setOnHyStaticListener(mOnHyStaticListener);
        mVideoPlayer.setOnPlaybackTimeChangedListener(mOnPlaybackTimeChangedListener);
        mVideoPlayer.setOnCacheTimeChangedListener(mOnCacheTimeChangeListener);
        mVideoPlayer.setOnHyUpdateM3u8Listener(mOnHyUpdateM3u8Listener);
        mVideoPlayer.setOnHyLiveCdnChangeListener(mOnHyLiveCdnChangeListener);
    }

    private final IKiwiVideoPlayer.OnPreparedListener mOnPreparedListener = new IKiwiVideoPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IKiwiVideoPlayer mp) {
            // The PREPARED change is posted while start runs at once, so the player is already
            // starting when PREPARED is applied and mBlockCommands replays.
            updatePlayerStatus(IVideoPlayerConstance.PlayerStatus.PREPARED, IVideoPlayerConstance.Extra.PREPARED);
            KLog.debug(TAG, "onPrepared ——> PREPARED:%s", KiwiVideoPlayerProxy.this);
            mp.start();
            // mCurrentPosition carries a resume point, set for example by handlePlay on a source
            // change; 0 means from the beginning, so no seek is made.
            if (mCurrentPosition != 0) {
                mp.seekTo(mCurrentPosition);
            }
        }
    };

    private final IKiwiVideoPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IKiwiVideoPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IKiwiVideoPlayer mp, int width, int height) {
            // Only the system backend's texture view is resized to the video's aspect; listeners
            // hear the new size for both backends.
            if (!isHyPlayerInstance()) {
                getTextureView().adaptVideoSize(width, height);
            }
            notifyVideoSizeChangeInMainThread(width, height);
            KLog.info(TAG, "onVideoSizeChanged width:%d,height:%d,%s", width, height, KiwiVideoPlayerProxy.this);
        }
    };

    private final IKiwiVideoPlayer.OnCompletionListener mOnCompletionListener = new IKiwiVideoPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IKiwiVideoPlayer mp) {
            KLog.info(TAG, "onCompletion ——> COMPLETED:%s", KiwiVideoPlayerProxy.this);
            // Looping differs by backend. HY replays through a PLAY message with position 0, which
            // counts as a seek. The system backend posts COMPLETED and then an update to the same
            // source at 1; position 1 escapes updateSourceAndPlay's 0-means-no-seek rule, and
            // because COMPLETED is applied first, updateSourceInner takes its handleRePlay branch.
            if (mLooper) {
                if (isHyPlayerInstance()) {
                    play(IVideoPlayerConstance.Extra.ACTION_PLAY, 0L);
                } else {
                    KUrl playSource = mp.getDataSource();
                    updatePlayerStatus(IVideoPlayerConstance.PlayerStatus.COMPLETED, IVideoPlayerConstance.Extra.ACTION_LOOPER);
                    updateSourceAndPlay(playSource, 1L);
                }
            } else {
                // A finished, non-looping video clears both the owed seek and the resume point, so
                // the next play starts from the beginning.
                mCurrentSeekPosition = DEFAULT_SEEK_POSITION;
                mCurrentPosition = 0L;
                updatePlayerStatus(IVideoPlayerConstance.PlayerStatus.COMPLETED, IVideoPlayerConstance.Extra.ACTION_COMPLETE);
            }
        }
    };

    private final IKiwiVideoPlayer.OnErrorListener mOnErrorListener = new IKiwiVideoPlayer.OnErrorListener() {
        @Override
        public boolean onError(IKiwiVideoPlayer mp, int what, int extra) {
            notifyVodPlayTime(113, System.currentTimeMillis(), getReportMap());
            // A report with Integer.MIN_VALUE in either code leads to no release, though the
            // callback still returns true. Otherwise the proxy goes to ERROR_IDLE with ERROR_NET
            // when the device has no network, else with the player's own extra code.
            if (what != Integer.MIN_VALUE && extra != Integer.MIN_VALUE) {
                if (!ArkUtils.networkAvailable()) {
                    release(true, IVideoPlayerConstance.Extra.ERROR_NET);
                } else {
                    release(true, extra);
                }

                KLog.info(TAG, "onError what:%s,extra:%s,%s", what, extra, KiwiVideoPlayerProxy.this);
            }
            return true;
        }
    };

    private final IKiwiVideoPlayer.OnRenderStartListener mOnRenderStartListener = new IKiwiVideoPlayer.OnRenderStartListener() {
        @Override
        public boolean onRenderStart(IKiwiVideoPlayer iPlayer) {
            KLog.info(TAG, "onRenderStart %s", KiwiVideoPlayerProxy.this);
            // A callback from a player other than the current one is refused; a null player is
            // still let through.
            if (iPlayer != mVideoPlayer && iPlayer != null) {
                KLog.error(TAG, "onRenderStart mp != mVideoPlayer");
                return false;
            }

            notifyVodPlayTime(103, System.currentTimeMillis(), getReportMap());
            notifyRenderStart();

            return true;
        }
    };
    private final IKiwiVideoPlayer.OnInfoListener mOnInfoListener = new IKiwiVideoPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IKiwiVideoPlayer mp, int what, int extra) {
            KLog.info(TAG, "onInfo what[%d],extra[%d],%s", what, extra, KiwiVideoPlayerProxy.this);
            // Same check as in onRenderStart, so info from a replaced player changes no state.
            if (mp != mVideoPlayer && mp != null) {
                KLog.error(TAG, "onInfo mp != mVideoPlayer");
                return false;
            }

            // Unlike onPrepared, these info codes update the state directly instead of posting
            // through mHandler.
            if (what == IKiwiVideoPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // 开始渲染
                updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PLAY, IVideoPlayerConstance.Extra.RENDING_START);
                KLog.debug(TAG, "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：PLAY,%s", KiwiVideoPlayerProxy.this);
            } else if (what == IKiwiVideoPlayer.MEDIA_INFO_BUFFERING_START) {
                // 开始缓冲
                notifyVodPlayTime(104, System.currentTimeMillis(), null);
                // Buffering that starts while paused keeps the paused form; from any other state,
                // PREPARING, PREPARED or PLAY included, it becomes BUFFERING_PLAY.
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PAUSE || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE) {
                    updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE, IVideoPlayerConstance.Extra.BUFFERING_START);
                    KLog.debug(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_START：BUFFERING_PAUSE ,%s", KiwiVideoPlayerProxy.this);
                } else {
                    updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY, IVideoPlayerConstance.Extra.BUFFERING_START);
                    KLog.debug(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_START：BUFFERING_PLAY,%s ", KiwiVideoPlayerProxy.this);
                }
            } else if (what == IKiwiVideoPlayer.MEDIA_INFO_BUFFERING_END) {
                // 缓冲结束
                notifyVodPlayTime(103, System.currentTimeMillis(), getReportMap());
                // Buffering that ends before or during playback means playing; for the system
                // backend this is also where the seek kept by preparePlayer is applied.
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY || mCurrentState == IVideoPlayerConstance.PlayerStatus.PREPARING ||
                        mCurrentState == IVideoPlayerConstance.PlayerStatus.PREPARED) {
                    updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PLAY, IVideoPlayerConstance.Extra.BUFFERING_END);
                    KLog.debug(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_END： PLAY ,%s", KiwiVideoPlayerProxy.this);
                    if (!isHyPlayerInstance() && mCurrentSeekPosition != DEFAULT_SEEK_POSITION) {
                        seekToInner(mCurrentSeekPosition, IVideoPlayerConstance.Extra.BUFFERING_END);
                    }
                }
                // A separate if, not an else: after the branch above the state is PLAY, so this
                // runs only when the state already was BUFFERING_PAUSE, and the player is paused
                // explicitly before PAUSE is reported.
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE) {
                    if (mVideoPlayer != null) {
                        mVideoPlayer.pause();
                    }
                    updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PAUSE, IVideoPlayerConstance.Extra.BUFFERING_END);
                    KLog.debug(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_END： PAUSE,%s", KiwiVideoPlayerProxy.this);
                }
            } else if (what == IKiwiVideoPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                // 视频旋转角度
                if(!isHyPlayerInstance() && mTextureView != null) {
                    // The view is changed on its own thread; extra is handed to setRotation, which
                    // takes degrees.
                    mTextureView.post(new Runnable() {
                        @Override
                        public void run() {
                            mTextureView.setRotation(extra);
                        }
                    });
                    KLog.debug(TAG, "视频旋转角度：" + extra);
                }
            } else if (what == IKiwiVideoPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                KLog.debug(TAG, "视频不能seekTo，为直播视频");
            } else if (what == IKiwiVideoPlayer.MEDIA_INFO_PAUSE) {
                // The HY backend reports pause and play as info codes; mExtra is reused, so the
                // new state keeps the reason of the command that led to it.
                updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PAUSE, mExtra);
            } else if (what == IKiwiVideoPlayer.MEDIA_INFO_PLAY) {
                updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PLAY, mExtra);
                // Second place where the system backend's owed seek is applied.
                if (!isHyPlayerInstance() && mCurrentSeekPosition != DEFAULT_SEEK_POSITION) {
                    seekToInner(mCurrentSeekPosition, 8);
                }
            } else {
                KLog.debug(TAG, "onInfo ——> what:%s,%s", what, KiwiVideoPlayerProxy.this);
            }

            return true;
        }
    };

    /**
     * A system backend still PREPARING when a texture arrives is released and dropped, so the
     * prepare below starts over with a fresh Surface. When both a texture and a player are kept,
     * the new texture is not adopted and reusingSurfaceTexture puts the kept one back into the
     * view, so playback continues across re-attachment.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        KLog.debug(TAG, "onSurfaceTextureAvailable ,width[%d],height[%d],parentView: %s,%s", width, height, mViewContainer, this);
        if (mVideoPlayer instanceof KiwiSystemVideoPlayer) {
            if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PREPARING) {
                mVideoPlayer.release();
                mSurface = null;
                mVideoPlayer = null;
            }
        }

        // Prepares only when a URL is set, at mCurrentPosition; for the system backend even 0
        // becomes an owed seek to the start, since only -1 means none.
        if (mSurfaceTexture == null || mVideoPlayer == null) {
            mSurfaceTexture = surface;
            if (!FP.empty(mPlaySource.getPlayUrl())) {
                preparePlayer(mCurrentPosition);
            }
        }
        reusingSurfaceTexture(mSurfaceTexture);
    }

    /**
     * TextureView.setSurfaceTexture swaps the texture the view shows, and requestLayout makes the
     * view lay out again with it.
     */
    private void reusingSurfaceTexture(SurfaceTexture surfaceTexture) {
        KiwiTextureView textureView = getTextureView();
        if (textureView.getSurfaceTexture() != surfaceTexture) {
            textureView.setSurfaceTexture(surfaceTexture);
            textureView.requestLayout();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false tells the TextureView not to release the texture itself. Before Lollipop the
     * answer is always false; later it is true only once the proxy has dropped its own reference,
     * as releaseInner and resetInner do, so a texture still in use survives the view leaving its
     * window.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        KLog.debug(TAG, "onSurfaceTextureDestroyed :%s", this);
        boolean isCompact = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        if (isCompact) {
            return false;
        }
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final IKiwiVideoPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IKiwiVideoPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IKiwiVideoPlayer mp, int percent) {
            // Callbacks from a player other than mVideoPlayer are dropped here and in the cache
            // and playback-time listeners below.
            if (mp == mVideoPlayer) {
                notifyBufferInMainThread(percent);
            }
        }
    };

    private final IKiwiVideoPlayer.OnCacheTimeChangeListener mOnCacheTimeChangeListener = new IKiwiVideoPlayer.OnCacheTimeChangeListener() {
        @Override
        public void onCacheTimeChangeListener(IKiwiVideoPlayer mp, long addr, long cachetime, long duration) {
            if (mp == mVideoPlayer) {
                notifyCacheTimeChangeInMainThread(addr, cachetime, duration);
            }
        }
    };

    /**
     * Forwarded as is, with no check of which player sent it.
     */
    private final IKiwiVideoPlayer.OnHyStaticListener mOnHyStaticListener = this::notifyHyStaticInMainThread;

    private final IKiwiVideoPlayer.OnPlaybackTimeChangedListener mOnPlaybackTimeChangedListener = new IKiwiVideoPlayer.OnPlaybackTimeChangedListener() {
        @Override
        public void onPlaybackTimeChanged(IKiwiVideoPlayer mp, long currentPosition, long totalTime) {
            if (mp == mVideoPlayer) {
                notifyProgressChangeInMainThread(currentPosition, totalTime);
            }
        }

        @Override
        public void onPlaybackTotalTime(IKiwiVideoPlayer mp, long totalTime) {
            if (mp == mVideoPlayer) {
                notifyTotalTimeInMainThread(totalTime);
            }
        }
    };

    public void setTextureViewBackgroundTransparent() {
        // Creates the texture view if needed and marks it non-opaque so what lies behind it shows
        // through.
        KiwiTextureView textureView = getTextureView();
        textureView.setOpaque(false);
    }

    @Override
    public String getPlayerType() {
        // Anything other than MEDIA_PLAYER is reported as HYPlayer; the value also goes into the
        // report map as vod_play_type.
        if (mCurrentPlayerConfig == IVideoPlayerConstance.PlayerType.MEDIA_PLAYER) {
            return "MediaPlayer";
        } else {
            return "HYPlayer";
        }
    }

    @Override
    public void setLooper(boolean looper) {
        // Stored for the next player createVideoPlayer builds and for onCompletion; pushed into a
        // running HY backend at once.
        this.mLooper = looper;
        if (isHyPlayerInstance() && mVideoPlayer != null) {
            ((KiwiHYVideoPlayer) mVideoPlayer).updateLooper(looper);
        }
    }

    @Override
    public boolean isLooper() {
        return mLooper;
    }

    @Override
    public void setProgressNotifyInterval(int timeSpan) {
        // Takes effect the next time updatePlayerStatusInner starts the timer; a running timer
        // keeps its old interval.
        mCurrentProgressTimeSpan = timeSpan;
    }

    @Override
    public void updateVideoDisplayScreenStyle(int displayScreenStyle) {
        KLog.info(TAG, "updateVideoDisplayScreenStyle style:%d,%s", displayScreenStyle, this);
        // Stored even when nothing can show it yet, because initTextureView and preparePlayer
        // apply mDisplayScreenStyle later. The HY path needs a live player; otherwise an existing
        // texture view is updated on its own thread.
        mDisplayScreenStyle = displayScreenStyle;
        if (isHyPlayerInstance() && mVideoPlayer != null) {
            ((KiwiHYVideoPlayer) mVideoPlayer).setVideoScaleMode(getHYMVideoLayout(), getScaleMode(mDisplayScreenStyle));
        } else if (mTextureView != null) {
            mTextureView.post(() -> {
                mTextureView.updateVideoDisplayScreenStyle(displayScreenStyle);
                mTextureView.requestLayout();
            });
        }
    }

    private HYConstant.ScaleMode getScaleMode(int style) {
        // Example: 1 gives FillParent, while 3 or -1 fall back to AspectFit like 0.
        if (style == 0) {
            return HYConstant.ScaleMode.AspectFit;
        } else if (style == 1) {
            return HYConstant.ScaleMode.FillParent;
        } else if (style == 2) {
            return HYConstant.ScaleMode.ClipToBounds;
        }
        return HYConstant.ScaleMode.AspectFit;
    }

    @Override
    public double getTrickPlaySpeed() {
        // 1, normal speed, is returned when no config is held.
        return mPlayerConfig != null ? mPlayerConfig.getTrickPlaySeed() : 1;
    }

    @Override
    public View getContentView() {
        return getVideoView();
    }

    @Override
    public void setZOrderMediaOverlay(boolean top) {
        // Only an HYMVideoLayout takes this setting; with the texture view nothing happens.
        // getVideoView may create the view first.
        View view = getVideoView();
        if (view instanceof HYMVideoLayout) {
            ((HYMVideoLayout) view).setZOrderMediaOverlay(top);
        }
    }

    @Override
    public boolean isBufferState() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE
                || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY;
    }

    @Override
    public void updateVideoPlayerSize(final int width, final int height) {
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        // The container travels in obj; the real work happens on the handler's looper and then on
        // the main thread.
        Message message = new Message();
        message.what = PlayerInnerHandler.ATTACH_TO_CONTAINER;
        message.obj = container;
        mHandler.sendMessage(message);
    }

    /**
     * play时候添加到view中
     *
     * @param container 要添加的控件
     */
    private void attachToContainerInner(final ViewGroup container) {
        // The handler's looper can be the shared background thread while view changes belong on
        // the main thread; already on the main thread, the work runs in place.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    attachToContainerInMainThread(container);
                }
            });
        } else {
            attachToContainerInMainThread(container);
        }
    }

    /**
     * play时候添加到view中
     *
     * @param container 要添加的控件
     */
    private void attachToContainerInMainThread(final ViewGroup container) {
        KLog.debug(TAG, "attachToContainer parentView:[%s],[%s]", container, this);
        if (container == null) {
            KLog.warn(TAG, "attachToContainerInMainThread return because container %b", container == null);
            return;
        }
        // The network listener is registered even when the container is refused just below.
        registerNetChangeListener();
        // A container from the application context or a finished activity is not stored as
        // mViewContainer, which keeps its previous value, yet the video view is still added to it
        // below.
        if (container.getContext() == BaseApp.gContext) {
            KLog.error(TAG, "current container context is Application");
        } else if (KiwiVideoUtil.isInValidActivity(container.getContext())) {
            KLog.error(TAG, "current container context is finish");
        } else {
            mViewContainer = container;
        }
        View videoView = getVideoView();
        // Nothing changes when the view already sits in this container, and the attach callback is
        // not called then.
        if (videoView != null && videoView.getParent() != container) {
            KLog.info(TAG, "attachToContainerInMainThread real container[%s],view [%s],[%s]", container, videoView, this);
            UIUtils.removeFormParent(videoView);
            // Only the child at index 0 is checked, because the video view is always inserted
            // there, behind the container's other children.
            if (container.getChildAt(0) instanceof KiwiTextureView || container.getChildAt(0) instanceof HYMVideoLayout) {//防止重复
                container.removeViewAt(0);
            }
            // A FrameLayout gets centred, full-size layout params; other containers use addView's
            // defaults.
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(videoView, 0, params);
            } else {
                container.addView(videoView, 0);
            }
            if (getOnAttachCallBack() != null) {
                getOnAttachCallBack().onAttach(videoView);
            }
        } else {
            KLog.info(TAG, "attachToContainer parent same  dont need  attach");
        }
    }

    /**
     * Last view handed out by getVideoView; releaseInner and resetInner take null as no view ever
     * requested, so nothing to detach.
     */
    private View mVideoView;

    private View getVideoView() {
        // Chosen by the current player type on every call, so after a config switch the other kind
        // of view is returned, created on first use.
        if (isHyPlayerInstance()) {
            mVideoView = getHYMVideoLayout();
        } else {
            mVideoView = getTextureView();
        }
        return mVideoView;
    }

    public KiwiTextureView getTextureView() {
        initTextureView();
        return mTextureView;
    }

    private HYMVideoLayout mHYMVideoLayout;

    private HYMVideoLayout getHYMVideoLayout() {
        initHYMVideoLayout();
        return mHYMVideoLayout;
    }

    private void initHYMVideoLayout() {
        if (mHYMVideoLayout == null) {
            KLog.debug(TAG, "initHYMVideoLayout :%s", this);
            mHYMVideoLayout = new HYMVideoLayout(mContext);
            mHYMVideoLayout.setId(R.id.video_play_container);
        }
    }

    @Override
    public void detachFromContainer() {
        // The view to detach is picked when the message runs, by the player type at that moment.
        Message message = new Message();
        message.what = PlayerInnerHandler.DETACH_FROM_CONTAINER;
        mHandler.sendMessage(message);
    }

    /**
     * stop时候移除playerView
     */
    private void detachFromContainerInner(final View detachLayout) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KHandlerThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    detachFromContainerInMainThread(detachLayout);
                }
            });
        } else {
            detachFromContainerInMainThread(detachLayout);
        }
    }

    private void detachFromContainerInMainThread(View detachLayout) {
        KLog.debug(TAG, "detachFromContainerInMainThread detachLayout%s,:%s", detachLayout, this);
        // A view with no parent is skipped; a failure while removing it is logged and not passed
        // on.
        if (detachLayout != null && detachLayout.getParent() != null) {
            KLog.debug(TAG, "detachFromContainerInMainThread real :%s", this);
            try {
                UIUtils.removeFormParent(detachLayout);
            } catch (Exception e) {
                KLog.error(TAG, "detachFromContainerInMainThread", e);
            }
        }
    }

    @Override
    public void timerDisable() {
        // One-way: nothing in this class turns the timer back on.
        mTimerEnable = false;
    }

    @Override
    public void play() {
        // With DEFAULT_SEEK_POSITION the player goes on from wherever it is, unless a pending
        // position from updateSourceInner applies in handlePlay.
        play(IVideoPlayerConstance.Extra.ACTION_PLAY, DEFAULT_SEEK_POSITION);// 不seek位置
    }

    private void play(int extra, long seekPosition) {
        KLog.info(TAG, "play extra:%s,%s", extra, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.PLAY;
        message.arg1 = extra;
        // The position is boxed into obj; the handler unboxes it and uses 0 when obj is not a
        // Long.
        message.obj = seekPosition;
        mHandler.sendMessage(message);
    }

    @Override
    public void rePlay() {
        KLog.info(TAG, "rePlay :%s", this);
        Message message = new Message();
        message.what = PlayerInnerHandler.RE_PLAY;
        message.arg1 = IVideoPlayerConstance.Extra.ACTION_REPLAY;
        // 0 is a real position, not the sentinel, so the replay counts as a seek to the start.
        message.obj = 0L;
        mHandler.sendMessage(message);
    }

    private void initTextureView() {
        if (mTextureView == null) {
            KLog.debug(TAG, "initTextureView :%s", this);
            mTextureView = new KiwiTextureView(mContext);
            // Registered before the view is attached anywhere, so the first
            // onSurfaceTextureAvailable reaches this proxy.
            mTextureView.setSurfaceTextureListener(this);
            mTextureView.updateVideoDisplayScreenStyle(mDisplayScreenStyle);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 根据状态机状态做出播放回复动作.
     */
    private void tryStartPlayer(int extra, long seekPosition) {
        // Empty URL: ERROR_IDLE once, skipped when already ERROR_IDLE so the error is not reported
        // again. Idle: prepare. PREPARING: ignored. Any other state: a changed source or missing
        // player is released to IDLE and prepared again; otherwise the existing player is reused.
        KLog.debug(TAG, "tryStartPlayer extra:%s,position:%s,%s", extra, seekPosition, this);
        if (TextUtils.isEmpty(mPlaySource.getPlayUrl())) {
            KLog.error(TAG, "mUri is null");
            if (!isErrorIdle()) {
                releaseInner(true, IVideoPlayerConstance.Extra.ERROR_EMPTY_URL, false);
            }
        } else {
            // The config is read again here, so a backend switch happens before the state checks
            // below.
            initialInnerPlayer();
            if (isIdle()) {
                tryPrepare(false, seekPosition);
            } else if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PREPARING) {
                KLog.warn(TAG, "mCurrentState is Preparing mCurrentState[%s],[%s]", mCurrentState, this);
            } else {
                if (hasPlaySourceChange() || mVideoPlayer == null) {
                    releaseInner(false, extra, false);
                    tryPrepare(true, seekPosition);
                } else {
                    // The same source is set again on the reused player before it starts.
                    mVideoPlayer.setDataSource(mPlaySource);
                    if (isHyPlayerInstance() && ((KiwiHYVideoPlayer) mVideoPlayer).isComplete()) {
                        // A finished HY backend is restarted by seeking. Example: seekPosition -1
                        // gives seekTo(0), from the start; 30000 gives seekTo(30000).
                        mVideoPlayer.seekTo(Math.max(0, seekPosition));
                    } else {
                        if (seekPosition != DEFAULT_SEEK_POSITION) {
                            mVideoPlayer.start(seekPosition);
                        } else {
                            mVideoPlayer.start();
                        }
                    }
                    // The system backend is marked PLAY at once; the HY backend waits for its own
                    // MEDIA_INFO_PLAY or rendering-start info.
                    if (!isHyPlayerInstance()) {
                        updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.PLAY, extra);
                    }
                }
            }
        }
    }

    @Override
    public boolean isIdle() {
        // ERROR_IDLE counts as idle, so a play after an error goes straight to a new prepare in
        // tryStartPlayer.
        return (mCurrentState == IVideoPlayerConstance.PlayerStatus.IDLE || mCurrentState == IVideoPlayerConstance.PlayerStatus.ERROR_IDLE);
    }

    private boolean isErrorIdle() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.ERROR_IDLE;
    }

    /**
     * 准备播放，需要时先挂载到容器
     */
    private void tryPrepare(boolean isChangeNewUrl, long position) {
        // For HY the layout is attached if needed and the player prepared at once. The system
        // backend does one or the other: attaching adds the texture view, whose
        // onSurfaceTextureAvailable then calls preparePlayer, so its prepare waits for a texture.
        // With mViewContainer null the attach returns early and the system backend does not
        // prepare.
        initialInnerPlayer();
        if (isHyPlayerInstance()) {
            if (isChangeNewUrl || needAttachToContainer()) {
                attachToContainerInner(mViewContainer);
            }
            preparePlayer(position);
        } else {
            if (isChangeNewUrl || needAttachToContainer()) {
                attachToContainerInner(mViewContainer);
            } else {
                preparePlayer(position);
            }
        }
    }

    private boolean needAttachToContainer() {
        if (isHyPlayerInstance()) {
            // The HY backend needs its layout to exist and sit in mViewContainer.
            if (mHYMVideoLayout == null || mHYMVideoLayout.getParent() == null || mHYMVideoLayout.getParent() != mViewContainer) {
                return true;
            }
        } else {
            // mSurfaceTexture is set only from the texture view's callback, so when it is non-null
            // mTextureView exists for the parent checks.
            if (mSurfaceTexture == null ||
                    mTextureView.getParent() == null ||
                    mTextureView.getParent() != mViewContainer) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void captureFrame(ICaptureFrameCallback callback) {
        // Runs on the handler's looper after the commands already queued; without an HY backend
        // the callback gets null there.
        mHandler.post(() -> {
            if (mVideoPlayer != null && mVideoPlayer instanceof KiwiHYVideoPlayer) {
                ((KiwiHYVideoPlayer) mVideoPlayer).captureFrame(callback);
            } else if (callback != null) {
                callback.onCaptureFrame(null);
            }
        });
    }

    @Override
    public void pause(boolean releaseByPause) {
        pause(releaseByPause, 10);
    }

    private void pause(boolean releaseByPause, int extra) {
        KLog.info(TAG, "pause needRelease[%b],extra[%d],%s", releaseByPause, extra, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.PAUSE;
        message.arg1 = extra;
        mHandler.sendMessage(message);
    }

    /**
     * The position is read now, on the calling thread, so handlePlay receives a real seek target.
     * Example: from BUFFERING_PAUSE at 42000 the player seeks to 42000 and plays, while
     * PauseStatus ignores the position and only resumes.
     */
    @Override
    public void resume() {
        KLog.info(TAG, "resume :%s", this);
        KLog.info("TestVideoPlayer", "resume , pos:"+getCurrentPosition());
        Message message = new Message();
        message.what = PlayerInnerHandler.PLAY;
        message.arg1 = IVideoPlayerConstance.Extra.ACTION_PLAY;
        message.obj = getCurrentPosition();
        mHandler.sendMessage(message);
    }

    @Override
    public void seekTo(long position) {
        KLog.info(TAG, "seekTo position[%d],%s", position, this);
        // The state is read on the calling thread when the call is made; a seek issued while
        // paused travels as a PAUSE event, so playback stays paused.
        boolean isPause = mCurrentState == IVideoPlayerConstance.PlayerStatus.PAUSE;
        Message message = new Message();
        message.what = isPause ? PlayerInnerHandler.SEEK_TO_PAUSE : PlayerInnerHandler.SEEK_TO;
        message.arg1 = isPause ? IVideoPlayerConstance.Extra.ACTION_SEEK_PAUSE : IVideoPlayerConstance.Extra.ACTION_SEEK;
        message.obj = position;
        mHandler.sendMessage(message);
    }

    @Override
    public void seekToAndPause(final long position) {
        KLog.debug(TAG, "seekToAndPause position[%d],%s", position, this);
        // Always a PAUSE event with ACTION_SEEK, whatever the state; during PREPARING it waits in
        // mBlockCommands.
        Message message = new Message();
        message.what = PlayerInnerHandler.SEEK_TO_PAUSE;
        message.arg1 = IVideoPlayerConstance.Extra.ACTION_SEEK;
        message.obj = position;
        mHandler.sendMessage(message);
    }

    private void seekToAndPauseInner(final long position, int extra) {
        // Seeks and refreshes progress 800 ms later; it neither changes the state nor calls pause,
        // so the player goes on as it was.
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(position);
            delayNotifyProgressChange();
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.PLAY;
    }

    @Override
    public boolean canSeek() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.PLAY
                || mCurrentState == IVideoPlayerConstance.PlayerStatus.PAUSE
                || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY
                || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE;
    }

    @Override
    public boolean needRePlay() {
        // Idle, error or finished all need a fresh start through tryStartPlayer.
        return isIdle() || mCurrentState == IVideoPlayerConstance.PlayerStatus.COMPLETED;
    }

    @Override
    public void release() {
        release(false, IVideoPlayerConstance.Extra.NONE);
    }

    // extra is 0 in outside
    private void release(boolean byError, int extra) {
        KLog.debug(TAG, "release mCurrentState[%s],byError[%b],extra[%d],%s", mCurrentState, byError, extra, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.RELEASE;
        // arg1 1 becomes an ERROR_IDLE event and 0 a RELEASE_IDLE event; arg2 is the extra
        // reported with it.
        message.arg1 = byError ? 1 : 0;
        message.arg2 = extra;
        mHandler.sendMessage(message);
    }

    @Override
    public void reset() {
        KLog.info(TAG, "reset mCurrentState[%s],%s", mCurrentState, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.RESET;
        // Becomes an IDLE event, and every Status answers that with resetInner.
        message.arg1 = IVideoPlayerConstance.Extra.ACTION_RESET;
        mHandler.sendMessage(message);
    }

    public void updateLiveVodUrl(String liveVodUrl, String domain) {
        if (TextUtils.isEmpty(liveVodUrl)) {
            return;
        }
        KLog.info(TAG, "updateLiveVodUrl[%s],domain:%s %s", liveVodUrl, domain, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.UPDATE_LIVE_VOD_URL;
        // URL and domain share one string joined by a comma and are split apart on the handler, so
        // the URL must not contain a comma; a null domain arrives as the text null.
        message.obj = liveVodUrl + "," + domain;
        mHandler.sendMessage(message);
    }

    private void updateLiveVodUrlInner(String liveVodUrl, String domain) {
        KLog.info(TAG, "updateLiveVodUrlInner[%s],%s", liveVodUrl, this);
        if (mVideoPlayer != null && mVideoPlayer instanceof KiwiHYVideoPlayer) {
            ((KiwiHYVideoPlayer) mVideoPlayer).updateLiveVodUrl(liveVodUrl, domain);
        }
    }

    public void updatePlayerConfig(Map<String, Object> params) {
        // A null or empty map is dropped; the rest is applied only if the backend is HY when the
        // message runs.
        if (params == null || params.size() < 1) {
            KLog.info(TAG, "updatePlayerConfig fail");
            return;
        }
        KLog.info(TAG, "updatePlayerConfig %s", this);
        Message message = Message.obtain();
        message.what = PlayerInnerHandler.UPDATE_PLAYER_CONFIG;
        message.obj = params;
        mHandler.sendMessage(message);
    }

    private void updatePlayConfigInner(final Map<String, Object> params) {
        if (mVideoPlayer instanceof KiwiHYVideoPlayer) {
            KLog.info(TAG, "updatePlayConfig");
            ((KiwiHYVideoPlayer) mVideoPlayer).updatePlayerConfig(params);
        } else {
            KLog.info(TAG, "updatePlayConfig videoPlayer:%s", mVideoPlayer);
        }
    }


    private synchronized void releaseInner(boolean byError, int extra, boolean skipPlayReset) {
        KLog.info(TAG, "releaseInner byError[%b],extra[%s],%s", byError, extra, this);
        // Synchronized. The view is detached unless an HY backend keeps its player instance, in
        // which case the layout stays in its container; a null mVideoView means no view was ever
        // handed out.
        if (!(isHyPlayerInstance() && mPlayerConfig.isKeepPlayerInstance()) && mVideoView != null) {
            detachFromContainerInner(getVideoView());
        }
        // Every call in this class passes false, so the player is reset, or created when missing.
        if (!skipPlayReset) {
            if (mVideoPlayer != null) {
                mVideoPlayer.reset();
            } else {
                initialInnerPlayer();
            }
        }
        // Surface and texture are released on KitKat and later, so the next system prepare waits
        // for a new texture from the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
        // An error keeps the caller's extra; a plain release always reports RELEASE.
        if (byError) {
            updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.ERROR_IDLE, extra);
        } else {
            updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.IDLE, IVideoPlayerConstance.Extra.RELEASE);
        }
    }

    @Override
    public boolean isHyPlayerInstance() {
        return mCurrentPlayerConfig == IVideoPlayerConstance.PlayerType.HY_PLAYER;
    }

    @Override
    public boolean isPause() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.PAUSE || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE;
    }

    private long getPositionByUri(String url) {
        if (url != null && mPlaySource != null) {
            if (getCurrentPosition() != 0) {
                return getCurrentPosition();
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public void updateSourceAndPlay(String url, long id, long newPosition) {
        KLog.info(TAG, "TestupdateSourceAndPlay url=%s,position=%s", new Object[]{url, newPosition});
        // The id is packed with the URL into a KUrl before the shared path runs.
        updateSourceAndPlay(new KUrl(url, id), newPosition);
    }

    @Override
    public void updateSourceAndPlay(KUrl source, long position) {
        // Example: 0 becomes -1, no seek; 1 stays 1 and seeks. Whether to pause is decided from
        // the state now, on the calling thread.
        position = position == 0 ? DEFAULT_SEEK_POSITION : position;
        updateSource(mCurrentState == IVideoPlayerConstance.PlayerStatus.PAUSE, source, position);
    }

    private void updateSource(boolean needPause, KUrl uri, long position) {
        KLog.info(TAG, "changeSource needPause[%b],uri[%s],%s", needPause, uri, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.UPDATE_SOURCE;
        // The three values travel together in one UpdateSourceMsgObj.
        message.obj = new UpdateSourceMsgObj(needPause, position, uri);
        mHandler.sendMessage(message);
    }

    /**
     * Set when a different URL arrives while paused; handlePlay uses it when the next play carries
     * no position, then resets it to -1.
     */
    private long mPendingChangeSourcePausePosition = -1;// 挂起地址变更的计时位置

    private void updateSourceInner(boolean needPause, long position, KUrl uri) {//确认外部调用直接更新URL
        // A null source, or one with an empty URL, takes the error branch at the bottom.
        if (uri != null && !FP.empty(uri.getPlayUrl())) {
            notifyVodPlayTime(102, System.currentTimeMillis(), getReportMap());
            // Same source: the state decides, COMPLETED replays, PAUSE pauses and any other state
            // plays. Example: same URL while PLAY with position 5000 becomes a PLAY event with a
            // seek, and PlayStatus seeks to 5000.
            if (PlayUrlUtil.isKUrlEquals(uri, mPlaySource)) {
                mPlaySource.fetch(uri);
                KLog.warn(TAG, "updateSourceAndPlay same uri[%s],pause[%s],%s", uri, needPause, this);
                if (!needPause) {
                    if (mCurrentState == IVideoPlayerConstance.PlayerStatus.COMPLETED) {
                        handleRePlay(IVideoPlayerConstance.Extra.UPDATE_SOURCE, position);
                    } else {
                        // needPause was read when the call was made; if the state has become PAUSE
                        // since, this pauses instead.
                        if (mCurrentState != IVideoPlayerConstance.PlayerStatus.PAUSE) {
                            handlePlay(IVideoPlayerConstance.Extra.UPDATE_SOURCE, position);
                        } else {
                            handlePause(IVideoPlayerConstance.Extra.UPDATE_SOURCE);
                        }
                    }
                } else {
                    handlePause(IVideoPlayerConstance.Extra.UPDATE_SOURCE);
                }
            } else {
                KLog.info(TAG, "updateSourceAndPlay not same uri[%s],%s", uri, this);
                // The new source is stored first, so hasPlaySourceChange inside handlePlay sees
                // the player's old source differ from it.
                setUpSource(uri);
                if (!needPause) {
                    handlePlay(IVideoPlayerConstance.Extra.UPDATE_SOURCE, position);
                } else {
                    // Example: a new URL while paused with position 30000 stores 30000; a later
                    // play() with no position prepares the new URL at 30000.
                    mPendingChangeSourcePausePosition = position;
                    handlePause(IVideoPlayerConstance.Extra.UPDATE_SOURCE);
                }
            }
        } else {
            KLog.error(TAG, "updateSourceInner uri empty");
            // setUpSource ignores null, so a null source keeps the old one while an empty one
            // replaces it; either way the proxy ends in ERROR_IDLE with extra 12.
            setUpSource(uri);
            releaseInner(true, 12, false);
        }
    }

    private void setUpSource(KUrl uri) {
        if (uri == null) {
            KLog.error(TAG, "setUpSource null");
            return;
        }
        mPlaySource = uri;
        // An empty URL also clears the parsed form.
        if (!FP.empty(mPlaySource.getPlayUrl())) {
            mPlaySourceUri = Uri.parse(mPlaySource.getPlayUrl());
        } else {
            mPlaySourceUri = null;
        }
    }

    @Override
    public long getDuration() {
        // The system backend reports 0 while preparing or buffering, here and in
        // getCurrentPosition; resume and the progress timer read these values.
        if (mVideoPlayer != null) {
            if (mVideoPlayer instanceof KiwiSystemVideoPlayer) {
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PREPARING
                        || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY
                        || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE) {
                    return 0;
                }
            }
            return (int) mVideoPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer instanceof KiwiSystemVideoPlayer) {
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PREPARING
                        || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY
                        || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE) {
                    return 0;
                }
            }
            return mVideoPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public String getTsInfo() {
        // With no player these return an empty string and 0.
        if (mVideoPlayer != null) {
            return mVideoPlayer.getTsInfo();
        } else {
            return "";
        }
    }

    @Override
    public long getPlayedTime() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPlayedTime();
        } else {
            return 0;
        }
    }

    @Override
    public String getSourceUrl() {
        // Empty after resetInner or before any source is set.
        return mPlaySource.getPlayUrl();
    }

    @Override
    public Uri getSourceUri() {
        return mPlaySourceUri;
    }

    @Override
    public long getPlayVid() {
        return mPlaySource.getVid();
    }

    @Override
    public IVideoPlayerConstance.PlayerStatus getPlayerState() {
        return mCurrentState;
    }

    @Override
    public int getPlayerExtra() {
        return mExtra;
    }

    @Override
    public int getVideoHeight() {
        // The HY backend knows its video size; for the system backend the texture view's recorded
        // size is used, creating the view if needed.
        if (mVideoPlayer instanceof KiwiHYVideoPlayer) {
            return mVideoPlayer.getVideoHeight();
        } else {
            return getTextureView().getRealVideoHeight();
        }
    }

    @Override
    public int getVideoWidth() {
        if (mVideoPlayer instanceof KiwiHYVideoPlayer) {
            return mVideoPlayer.getVideoWidth();
        } else {
            return getTextureView().getRealVideoWidth();
        }
    }

    @Override
    public boolean isPlayComplete() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.COMPLETED;
    }

    @Override
    public ViewGroup getContainer() {
        return mViewContainer;
    }

    @Override
    public void setVolume(int value) {
        if (mVideoPlayer != null) {
            KLog.debug(TAG, "setVolume, volume = %s", value);
            // Out-of-range values are clamped by getValidVolume before they reach the player.
            mVideoPlayer.setVolume(getValidVolume(value));
        }
    }

    @Override
    public void changeBackgroundPlay(boolean isBackGround) {
        // Only stored here and returned by isBackgroundPlay.
        this.mIsBackgroundPlay = isBackGround;
    }

    public void registerNetChangeListener() {
        if (mVideoPlayNetworkTool != null) {
            mVideoPlayNetworkTool.registerNetworkListener();
        }
    }

    @Override
    public boolean isBackgroundPlay() {
        return mIsBackgroundPlay;
    }

    @Override
    public void mute(boolean mute) {
        KLog.info(TAG, "mute:%b,%s", mute, this);
        // Stored for every backend but applied at once only to HY; the system backend gets mMute
        // in preparePlayer and with every notified state through notifyPlayStateReal.
        mMute = mute;
        if (mVideoPlayer != null && mVideoPlayer instanceof KiwiHYVideoPlayer) {
            mVideoPlayer.mute(mute);
        }
    }

    @Override
    public void ignoreNetCheck() {
        // One-way; it lets handlePlay, handleRePlay and the PLAY notification skip the network
        // check.
        mIgnoreNetCheck = true;
    }

    @Override
    public boolean isIgnoreNetCheck() {
        return mIgnoreNetCheck;
    }

    @Override
    public void destroy() {
        // Listeners are removed on the calling thread, then DESTROY runs resetInner and releases
        // the player on the handler's looper.
        KLog.info(TAG, "destroy:%s", this);
        mHandler.removeCallbacksAndMessages(this);
        destroy(IVideoPlayerConstance.Extra.NONE);
    }

    private void destroy(int extra) {
        removeListeners();
        Message message = new Message();
        message.what = PlayerInnerHandler.DESTROY;
        message.arg1 = extra;
        mHandler.sendMessage(message);
    }

    private void destroyInner(int extra) {
        // isDestroy true skips player.reset because the player is released right after.
        resetInner(extra, true);
        if (mVideoPlayer != null) {
            KLog.error(TAG, "destroyInner isHyPlayerInstance = %s", isHyPlayerInstance());
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * Returns the proxy to an empty IDLE: queued actions, resume point, container, source,
     * surfaces, layout and network registration all go, so a later play needs a new source and
     * container.
     */
    private void resetInner(int extra, boolean isDestroy) {
        KLog.info(TAG, "releaseInner,byDestroy[%s],extra[%s],%s", isDestroy, extra, this);
        if (mAudioManager != null) {
            mAudioManager = null;
        }
        QueueEx.clear(mBlockCommands);
        mCurrentPosition = 0;
        if (mVideoView != null) {
            detachFromContainerInner(getVideoView());
        }
        mViewContainer = null;
        if (!isDestroy) {
            if (mVideoPlayer != null) {
                mVideoPlayer.reset();
            } else {
                // Without a player one is created, so a reset proxy has a backend ready.
                initialInnerPlayer();
            }
        }
        // With the source empty, a play without updateSourceAndPlay now ends in ERROR_EMPTY_URL.
        setUpSource(new KUrl("", 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
        removeListeners();
        compactKITKAT();
        // The HY layout is dropped after being detached above, so the next getVideoView builds a
        // new one.
        mHYMVideoLayout = null;
        mHandler.removeCallbacksAndMessages(this);
        unRegisterNetworkListener();
        updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.IDLE, IVideoPlayerConstance.Extra.RELEASE);
    }

    private void unRegisterNetworkListener() {
        if (mVideoPlayNetworkTool != null) {
            mVideoPlayNetworkTool.unregisterNetworkListener();
        }
    }

    private void compactKITKAT() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * One map reused by every call to getReportMap; callers get the same instance each time,
     * refreshed.
     */
    private final HashMap<String, String> mReportExtras = new HashMap<>();

    private HashMap<String, String> getReportMap() {
        MapEx.put(mReportExtras, "vod_url", mPlaySource.getPlayUrl());
        MapEx.put(mReportExtras, "vod_duration", String.valueOf(getDuration()));
        MapEx.put(mReportExtras, "vod_play_type", getPlayerType());
        if (isHyPlayerInstance()) {
            try {
                // The cast needs mVideoPlayer to be an HY backend; if it fails or the player is
                // null, the exception is logged and these two keys keep their last values.
                MapEx.put(mReportExtras, "vod_bingo_dns", String.valueOf(((KiwiHYVideoPlayer) mVideoPlayer).isBingoDns() ? 1 : 0));
                MapEx.put(mReportExtras, "vod_bingo_ts", String.valueOf(mPlaySourceUri != null && mPlaySource.hasTls() ? 1 : 0));
            } catch (Exception e) {
                KLog.debug(TAG, e);
            }
        }
        return mReportExtras;
    }

    public void initNetworkListener() {
        // On a switch to wifi with replay enabled, playback restarts when the proxy is not paused
        // and the last reason was ERROR_NET or ACTION_LOOPER; play and seekTo are both posted, at
        // mCurrentPosition.
        mVideoPlayNetworkTool.setNetworkComponentListener((isWifi) -> {
            if (isWifi) {
                KLog.debug(TAG, "onChangeToWifi enableRePlayNetChange = %s", mEnableRePlayNetChange);
                if (!mEnableRePlayNetChange) {
                    return;
                }
                if (mCurrentState != IVideoPlayerConstance.PlayerStatus.PAUSE
                        && (mExtra == IVideoPlayerConstance.Extra.ERROR_NET || mExtra == IVideoPlayerConstance.Extra.ACTION_LOOPER)) {
                    play(IVideoPlayerConstance.Extra.NET_CHANGE_REPLAY, mCurrentPosition);//wifi下自动播放
                    // Compared on this thread before the PLAY message runs; a seek is added only
                    // when the player's position differs from mCurrentPosition.
                    if (getCurrentPosition() != mCurrentPosition) {
                        seekTo(mCurrentPosition);
                    }
                }
            }
            // Reached for every change except a switch to wifi with replay disabled, which
            // returned above.
            onNetworkChanged(isWifi);
        });
    }

    private boolean isActionPause() {
        return mExtra == IVideoPlayerConstance.Extra.ACTION_PAUSE;
    }

    private void onNetworkChanged(boolean isWifi) {
        for (OnNetworkChangeListener iKiwiOnNetworkChangeListener : mOnNetworkChangeListeners) {
            iKiwiOnNetworkChangeListener.onNetworkChanged(isWifi);
        }
    }

    private boolean ifShowNetAlert() {
        return isPlaying();
    }

    private void onNetAlertNegativeClick() {
        pause(false, IVideoPlayerConstance.Extra.ERROR_NET_ALERT_NEGATIVE_CLICK);
    }

    private void onNetAlertPositiveClick() {
        play(IVideoPlayerConstance.Extra.NET_CHANGE_REPLAY, mCurrentPosition);//点击后从当前时间点继续播放
    }

    private void onNetAlertShow(boolean isShow) {
        if (isShow) {
            return;
        }
        if (isPlaying()) {
            pause(false, IVideoPlayerConstance.Extra.ACTION_NET_INTERRUPT_PAUSE);
        }
    }

    private void handlePlay(int extra, long seekPosition) {
        KLog.info(TAG, "handlePlay extra[%s],%s", extra, this);
        // The network gate passes when checks are ignored, when the tool allows playback, or for
        // HY when no duration is known yet or the device has no network at all. A blocked play
        // keeps the network listener for a looping player and reports the error instead.
        if (mIgnoreNetCheck || mVideoPlayNetworkTool.canPlay() || hySdkInitial()) {
            // A changed source cannot reuse the player, so it is released to IDLE and prepared
            // afresh.
            if (hasPlaySourceChange()) {//播放地址已变更，重新准备播放
                releaseInner(false, extra, false);
                // Example: no position given and 30000 pending gives 30000 and mCurrentPosition
                // 30000; with nothing pending it stays -1, mCurrentPosition becomes 0 and the
                // prepare makes no seek.
                long position = seekPosition == DEFAULT_SEEK_POSITION ? mPendingChangeSourcePausePosition : seekPosition;
                // The last progress was the old address's; the new one starts at its own position
                // (onPrepared seeks to mCurrentPosition).
                mCurrentPosition = Math.max(position, 0);
                tryPrepare(true, position);
                // The pending position is used at most once.
                mPendingChangeSourcePausePosition = -1;
            } else {
                // Same source: the Status for the current state decides what PLAY means.
                moveToState(new PlayAction(PlayEvent.PLAY, extra, seekPosition));
            }
        } else {
            KLog.info(TAG, "handlePlay error net,extra[%s],%s", extra, this);
            if (mLooper) {
                registerNetChangeListener();
            }
            notifyNetErrorInner();
        }
    }

    private boolean hySdkInitial() {
        // getDuration is 0 when there is no player or the HY backend has not reported a duration
        // yet.
        return (isHyPlayerInstance() && getDuration() == 0) || (isHyPlayerInstance() && !ArkUtils.networkAvailable());
    }

    private boolean isNetExtra() {
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.ERROR_IDLE
                && (mExtra == IVideoPlayerConstance.Extra.ERROR_NET || mExtra == IVideoPlayerConstance.Extra.NET_CHANGE_REPLAY
                || mExtra == IVideoPlayerConstance.Extra.ERROR_NET_REFUSE);
    }

    private void handleRePlay(int extra, long seekPosition) {
        KLog.info(TAG, "handleRePlay extra:%d,%s,%s", extra, seekPosition, this);
        // Narrower than handlePlay's gate: the HY backend passes only when the device has no
        // network.
        if (mIgnoreNetCheck || mVideoPlayNetworkTool.canPlay() || (!ArkUtils.networkAvailable() && isHyPlayerInstance())) {
            if (hasPlaySourceChange()) {//播放地址已变更，先释放
                // After a release the state is IDLE, so the PLAY event below reaches IdleStatus
                // and tryStartPlayer prepares the new source.
                releaseInner(false, extra, false);
            }
            moveToState(new PlayAction(PlayEvent.PLAY, extra, seekPosition));
        } else {
            KLog.info(TAG, "handleRePlay error net extra:%d,%s", extra, this);
            if (mLooper) {
                registerNetChangeListener();
            }
            notifyNetErrorInner();
        }
    }

    private boolean hasPlaySourceChange() {
        // A player with no source yet, or an empty one, counts as unchanged, so the first play is
        // not a source change; an exception while comparing also counts as unchanged.
        if (mVideoPlayer != null && mVideoPlayer.getDataSource() != null && !FP.empty(mVideoPlayer.getDataSource().getPlayUrl())) {
            try {
                KUrl uri = mVideoPlayer.getDataSource();
                return !PlayUrlUtil.isKUrlEquals(mPlaySource, uri);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private void handlePause(int extra) {
        KLog.info(TAG, "handlePause extra:%d,%s", extra, this);
        moveToState(new PlayAction(PlayEvent.PAUSE, extra));
    }

    public void moveToState(final PlayAction playCommand) {
        // Actions with no event are logged and dropped.
        if (playCommand == null || playCommand.mPlayEvent == null) {
            KLog.error(TAG, "playCommand = %s", playCommand == null ? "" : playCommand);
            return;
        }
        KLog.info(TAG, "moveToState mCurrentState [%s],target[%s],extra[%s],%s", mCurrentState, playCommand.mPlayEvent, playCommand.mExtra, this);
        // The Status is looked up for the state at this moment, so the same action behaves
        // differently per state.
        Status status = MapEx.get(mStatusMap, mCurrentState, null);
        if (status != null) {
            status.handle(playCommand);
        }
    }

    private void playInner(int extra) {
        if (mVideoPlayer != null) {
            KLog.info(TAG, "PLAY extra:%d,%s", extra, this);
            // Only the player is told; the state follows from its callbacks, such as
            // MEDIA_INFO_PLAY for HY, or from the caller.
            mVideoPlayer.play();
        }
    }

    private void pauseInner(int extra) {
        if (mVideoPlayer != null) {
            KLog.info(TAG, "PAUSE extra:%d,%s", extra, this);
            mVideoPlayer.pause();
        }
    }

    private void seekToInner(long seekPosition, int extra) {
        if (mVideoPlayer != null) {
            KLog.info(TAG, "seekTo seekPosition:%s,extra:%d,%s", seekPosition, extra, this);
            // Listeners hear the current state with the seek's extra before the seek starts, and
            // the owed seek is cleared so onInfo does not seek again.
            notifyPlayStateChangeInMainThread(mCurrentState, extra);
            mCurrentSeekPosition = DEFAULT_SEEK_POSITION;
            mVideoPlayer.seekTo(seekPosition);
            delayNotifyProgressChange();
        }
    }

    private void delayNotifyProgressChange() {
        // Runs 800 ms later on the main thread, reading position and duration only then, after the
        // seek has had time to move.
        KHandlerThread.runOnMainThread(() -> notifyProgressChangeInMainThread(getCurrentPosition(), getDuration()), 800);
    }

    private void updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus status, int extra) {
        KLog.info(TAG, "updatePlayerStatus:%s,extra:%s,%s", status, extra, this);
        // mCurrentState and mExtra are set first, so side effects and listeners below see the new
        // values.
        mCurrentState = status;
        mExtra = extra;
        switch (status) {
            case PREPARING:
                // Arms the preparing timeout, replacing any earlier one.
                startPreparingTimeOutRunnable();
                break;
            case PREPARED:
                // Queued actions replay right here, now that the state reads PREPARED.
                processBlockQueue();
                break;
            case PLAY:
                // PLAY registers the network listener and starts ticks at mCurrentProgressTimeSpan
                // unless the timer was disabled.
                registerNetChangeListener();
                if (mTimerEnable) {
                    mTimerTool.startTime(mCurrentProgressTimeSpan, mTimeListener);
                }
                break;
            case BUFFERING_PLAY:
                if (mTimerEnable) {
                    mTimerTool.startTime(mCurrentProgressTimeSpan, mTimeListener);
                }
                break;
            case ERROR_IDLE:
                // The network listener stays for ERROR_NET or a looping player, so the wifi
                // callback can restart playback.
                if (mExtra != IVideoPlayerConstance.Extra.ERROR_NET && !mLooper) {
                    unRegisterNetworkListener();
                }
                mTimerTool.stopTime();
                break;
            case PAUSE:
                // A pause pushes one last progress value, since the timer stops at its next tick.
                notifyProgressChangeInMainThread(getCurrentPosition(), getDuration());
                break;
            case IDLE:
                if (!mLooper) {
                    unRegisterNetworkListener();
                }
                mTimerTool.stopTime();
                break;
            case COMPLETED:
                notifyProgressChangeInMainThread(getCurrentPosition(), getDuration());
                if (!mLooper) {
                    unRegisterNetworkListener();
                }
                mTimerTool.stopTime();
                break;
        }
        // Any state other than PREPARING cancels the pending timeout.
        if (mPreparingRunnable != null && mCurrentState != IVideoPlayerConstance.PlayerStatus.PREPARING) {
            mHandler.removeCallbacks(mPreparingRunnable);
        }
        // PLAY goes through the network check before listeners hear it; other states are reported
        // directly.
        if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PLAY) {
            notifyPlayStateChangeWithStatePlay(status, extra);
        } else {
            notifyPlayStateReal(status, extra);
        }
    }

    private void notifyPlayStateChangeWithStatePlay(IVideoPlayerConstance.PlayerStatus status, int extra) {
        // For HY a refused network is reported only while the device is online, so offline HY
        // playback is reported as PLAY. The system backend is reported as an error whenever the
        // tool refuses playback, unless checks are ignored.
        if (isHyPlayerInstance()) {
            if (!mIgnoreNetCheck && ArkUtils.networkAvailable() && !mVideoPlayNetworkTool.canPlay()) {
                notifyNetErrorInner();
            } else {
                notifyPlayStateReal(status, extra);
            }
        } else {
            if (!mIgnoreNetCheck && !mVideoPlayNetworkTool.canPlay()) {
                notifyNetErrorInner();
            } else {
                notifyPlayStateReal(status, extra);
            }
        }
    }

    private void notifyPlayStateReal(IVideoPlayerConstance.PlayerStatus status, int extra) {
        // Every reported state re-applies mMute, which is how the HY backend's prepare-time mute
        // gives way to the requested setting.
        if (mVideoPlayer != null) {
            mVideoPlayer.mute(mMute);
        }
        notifyPlayStateChangeInMainThread(status, extra);
    }


    private void notifyNetErrorInner() {
        // Nothing happens while the tool allows playback.
        if (!mVideoPlayNetworkTool.canPlay()) {
            if (!ArkUtils.networkAvailable()) {
                // While playing, the player is paused and the state follows from its callback;
                // otherwise the state stays, mExtra becomes ERROR_NET and listeners are told.
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PLAY) {
                    pauseInner(IVideoPlayerConstance.Extra.ERROR_NET);
                } else {
                    mExtra = IVideoPlayerConstance.Extra.ERROR_NET;
                    notifyPlayStateChangeInMainThread(mCurrentState, IVideoPlayerConstance.Extra.ERROR_NET);
                }
            } else {
                // Online but refused: same shape with ERROR_NET_REFUSE, and the network listener
                // is registered so a later switch can replay.
                if (mCurrentState == IVideoPlayerConstance.PlayerStatus.PLAY) {
                    pauseInner(IVideoPlayerConstance.Extra.ERROR_NET_REFUSE);
                } else {
                    registerNetChangeListener();
                    mExtra = IVideoPlayerConstance.Extra.ERROR_NET_REFUSE;
                    notifyPlayStateChangeInMainThread(mCurrentState, IVideoPlayerConstance.Extra.ERROR_NET_REFUSE);
                }
            }
        }
    }

    private void processBlockQueue() {
        // Each action goes through moveToState against the state at that moment, PREPARED unless
        // an earlier action changed it directly.
        if (!FP.empty(mBlockCommands)) {
            PlayAction runPlayCommand = QueueEx.poll(mBlockCommands);
            while (runPlayCommand != null) {
                moveToState(runPlayCommand);
                runPlayCommand = QueueEx.poll(mBlockCommands);
            }
        }
    }

    /**
     * Posted form used by player callbacks and Status handlers: the change applies after the
     * current message, so code later in the same message still sees the old state.
     */
    private void updatePlayerStatus(IVideoPlayerConstance.PlayerStatus status, int extra) {
        KLog.debug(TAG, "updatePlayerStatus playerStatus[%s],mCurrentPlayStatus[%s],extra[%d],%s", status, mCurrentState, extra, this);
        Message message = new Message();
        message.what = PlayerInnerHandler.UPDATE_PLAY_STATUS;
        message.obj = status;
        message.arg1 = extra;
        mHandler.sendMessage(message);
    }

    public boolean isPlayingState() {
        // Unlike isPlaying, BUFFERING_PLAY counts too.
        return mCurrentState == IVideoPlayerConstance.PlayerStatus.PLAY || mCurrentState == IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY;
    }

    /**
     * Last armed timeout, kept so it can be cancelled.
     */
    private Runnable mPreparingRunnable;

    private void startPreparingTimeOutRunnable() {
        // Only one timeout is pending at a time.
        if (mPreparingRunnable != null) {
            mHandler.removeCallbacks(mPreparingRunnable);
        }

        mPreparingRunnable = new Runnable() {
            @Override
            public void run() {
                // The state is checked again when it runs, so a prepare that finished in time
                // leaves it nothing to do.
                if (getPlayerState() == IVideoPlayerConstance.PlayerStatus.PREPARING) {
                    KLog.error(TAG, "preparing time out state: %s", KiwiVideoPlayerProxy.this);
                    // With queued commands the player is released at once and tryStartPlayer is
                    // called with extra 16. Without them, the player goes to ERROR_IDLE with extra 16.
                    if (!FP.empty(mBlockCommands)) {
                        releaseInner(false, IVideoPlayerConstance.Extra.NONE, false);
                        tryStartPlayer(IVideoPlayerConstance.Extra.ERROR_PREPARING_TIME_OUT, mCurrentPosition);
                    } else {
                        release(true, IVideoPlayerConstance.Extra.ERROR_PREPARING_TIME_OUT);
                    }
                }
            }
        };
        // 60000 ms, that is 60 seconds, on the handler's looper.
        mHandler.postDelayed(mPreparingRunnable, 60000L);
    }

    private boolean isUserTextureView() {
        // The dynamic config switch turns texture-view mode on for every instance; otherwise
        // mPlayerConfig decides.
        if (ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("vod_open_use_textureview", false)) {
            return true;
        }
        return mPlayerConfig.isHYUseTextureView();// if code outside set useTextureView, open TextureView
    }

    public void setForceSoft(boolean isForceSoft) {
        // Nothing happens when the flag is unchanged; a running HY backend switches at once, and
        // the config carries the value into players created later.
        if (isForceSoft != getPlayerConfig().isForceSoft()) {
            if (mVideoPlayer instanceof KiwiHYVideoPlayer) {
                ((KiwiHYVideoPlayer) mVideoPlayer).setForceSoft(isForceSoft);
            }
            getPlayerConfig().setForceSoft(isForceSoft);
        }
    }

    /**
     * 返回有效的volume值
     *
     * @param value 设置的volume值
     * @return 限制在0到100之间的值
     */
    private int getValidVolume(int value) {
        // Example: -5 gives 0, 150 gives 100 and 60 stays 60.
        if (value < 0) {
            return 0;
        } else if (value > 100) {
            return 100;
        }
        return value;
    }

    /**
     * Carries the three values of updateSource through a single Message obj, read back in
     * PlayerInnerHandler.
     */
    public static class UpdateSourceMsgObj {
        public boolean isPause;
        public KUrl url;
        public long position;

        public UpdateSourceMsgObj(boolean isPause, long position, KUrl uri) {
            this.isPause = isPause;
            this.url = uri;
            this.position = position;
        }
    }

    /**
     * 播放器包含状态
     */
    public enum PlayEvent {
        /**
         * Events a PlayAction can carry; Status.handle routes each of the six to its own method.
         * They name what is asked, while PlayerStatus names what the player is doing.
         */
        PLAY("播放"),
        BUFFERING_PAUSE("缓冲暂停"),
        PAUSE("暂停"),
        ERROR_IDLE("错误"),
        RELEASE_IDLE("释放"),
        IDLE("重置");

        String des;

        PlayEvent(String des) {
            this.des = des;
        }
    }

    public abstract class Status {

        public void handle(PlayAction playCommand) {
            // Every PlayEvent value has a case, so each action reaches exactly one method of the
            // current Status.
            switch (playCommand.mPlayEvent) {
                case PLAY:
                    handlePlayEvent(playCommand);
                    break;
                case PAUSE:
                    handlePauseEvent(playCommand);
                    break;
                case IDLE:
                    handleIdleEvent(playCommand);
                    break;
                case ERROR_IDLE:
                    handleErrorIdleEvent(playCommand);
                    break;
                case BUFFERING_PAUSE:
                    handleBufferingPauseEvent(playCommand);
                    break;
                case RELEASE_IDLE:
                    handleReleaseIdleEvent(playCommand);
                    break;
            }
        }

        /**
         * 播放
         *
         * @param command
         */
        protected abstract void handlePlayEvent(PlayAction command);

        /**
         * 释放
         *
         * @param command
         */
        protected abstract void handleReleaseIdleEvent(PlayAction command);

        /**
         * 暂停
         *
         * @param command
         */
        protected abstract void handlePauseEvent(PlayAction command);

        /**
         * 重置
         *
         * @param command
         */
        protected abstract void handleIdleEvent(PlayAction command);

        /**
         * 错误
         *
         * @param command
         */
        protected abstract void handleErrorIdleEvent(PlayAction command);

        /**
         * 缓冲暂停
         *
         * @param command
         */
        protected abstract void handleBufferingPauseEvent(PlayAction command);
    }

    /**
     * Play, pause and buffering-pause all start the player here, so a pause request on an idle
     * proxy also starts a prepare.
     */
    public class IdleStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            KLog.info(TAG, "IdleStatus handleReleaseIdleEvent");
            // Releasing an idle proxy drops queued actions and releases again, reporting IDLE with
            // RELEASE.
            QueueEx.clear(mBlockCommands);
            releaseInner(false, IVideoPlayerConstance.Extra.NONE, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            QueueEx.clear(mBlockCommands);
            resetInner(IVideoPlayerConstance.Extra.NONE, false);
        }

        /**
         * An error event while idle is ignored.
         */
        @Override
        protected void handleErrorIdleEvent(PlayAction command) {

        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

    }

    /**
     * Play, pause and buffering-pause wait in mBlockCommands for PREPARED, while release, reset
     * and error act at once. Example: a seekTo during prepare is queued and replays as seekToInner
     * once prepared.
     */
    public class PreparingStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            QueueEx.add(mBlockCommands, command);
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            QueueEx.add(mBlockCommands, command);
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {
            QueueEx.add(mBlockCommands, command);
        }

    }

    public class PreparedStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            // A seek is done at once; a plain play posts BUFFERING_PLAY, and PLAY itself arrives
            // later from the player's info.
            if (command.mIsSeekTo) {
                seekToInner(command.mSeekPosition, command.mExtra);
            } else {
                updatePlayerStatus(IVideoPlayerConstance.PlayerStatus.BUFFERING_PLAY, IVideoPlayerConstance.Extra.PREPARED);
            }
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, IVideoPlayerConstance.Extra.NONE, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            // Likewise a plain pause posts BUFFERING_PAUSE rather than pausing the player.
            if (command.mIsSeekTo) {
                seekToAndPauseInner(command.mSeekPosition, command.mExtra);
            } else {
                updatePlayerStatus(IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE, IVideoPlayerConstance.Extra.PREPARED);
            }
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(IVideoPlayerConstance.Extra.NONE, false);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {

        }
    }

    public class BufferingPlayStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToInner(command.mSeekPosition, command.mExtra);
            } else {
                playInner(command.mExtra);
            }
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {
            // Only the state changes here; the player itself is not paused.
            updatePlayerStatusInner(IVideoPlayerConstance.PlayerStatus.BUFFERING_PAUSE, command.mExtra);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToAndPauseInner(command.mSeekPosition, command.mExtra);
            } else {
                pauseInner(command.mExtra);
            }
        }

    }

    public class PlayStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToInner(command.mSeekPosition, command.mExtra);
            } else {
                // Play while playing only re-notifies ACTION_PLAY; nothing is sent to the player.
                notifyPlayStateChangeInMainThread(mCurrentState, IVideoPlayerConstance.Extra.ACTION_PLAY);
            }
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToAndPauseInner(command.mSeekPosition, command.mExtra);
            } else {
                pauseInner(command.mExtra);
            }
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {
            // A buffering-pause request while playing pauses the player directly.
            pauseInner(command.mExtra);
        }

    }

    public class PauseStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            // The seek position is not used here: resuming from PAUSE continues where the player
            // stopped.
            playInner(command.mExtra);
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToAndPauseInner(command.mSeekPosition, command.mExtra);
            } else {
                // A plain pause while paused only re-notifies with ACTION_PAUSE.
                notifyPlayStateChangeInMainThread(mCurrentState, IVideoPlayerConstance.Extra.ACTION_PAUSE);
            }
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {

        }

    }

    /**
     * Handles play and pause like BufferingPlayStatus, with seeks done at once; a buffering-pause
     * request is ignored.
     */
    public class BufferingPauseStatus extends Status {

        @Override
        protected void handlePlayEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToInner(command.mSeekPosition, command.mExtra);
            } else {
                playInner(command.mExtra);
            }
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            if (command.mIsSeekTo) {
                seekToAndPauseInner(command.mSeekPosition, command.mExtra);
            } else {
                pauseInner(command.mExtra);
            }
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {

        }

    }

    public class CompletedStatus extends Status {

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {
            releaseInner(true, command.mExtra, false);
        }

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {

        }

        @Override
        protected void handlePlayEvent(PlayAction command) {
            // COMPLETED is not idle, so tryStartPlayer reuses the player; for HY that means a
            // seek, to 0 when no position was given.
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }
    }

    /**
     * After an error, play, pause and buffering-pause all lead to a fresh prepare because isIdle
     * counts ERROR_IDLE; a further error event is ignored.
     */
    public class ErrorIdleStatus extends Status {

        @Override
        protected void handleBufferingPauseEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handleErrorIdleEvent(PlayAction command) {

        }

        @Override
        protected void handleReleaseIdleEvent(PlayAction command) {
            releaseInner(false, command.mExtra, false);
        }

        @Override
        protected void handlePauseEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handlePlayEvent(PlayAction command) {
            tryStartPlayer(command.mExtra, command.mSeekPosition);
        }

        @Override
        protected void handleIdleEvent(PlayAction command) {
            resetInner(command.mExtra, false);
        }
    }

    /**
     * Runs on the looper chosen in initialHandler and turns each message code into one inner call,
     * so all state changes from public methods are applied one at a time on that looper.
     */
    class PlayerInnerHandler extends Handler {

        static final int PLAY = 0;
        static final int PAUSE = 1;
        static final int SEEK_TO = 2;
        static final int SEEK_TO_PAUSE = 3;
        static final int RELEASE = 4;
        static final int UPDATE_PLAY_STATUS = 5;
        static final int UPDATE_SOURCE = 6;
        static final int RE_PLAY = 7;
        static final int ATTACH_TO_CONTAINER = 8;
        static final int DETACH_FROM_CONTAINER = 9;
        static final int DESTROY = 10;
        static final int RESET = 11;
        static final int INIT = 12;
        static final int UPDATE_LIVE_VOD_URL = 13;
        static final int UPDATE_PLAYER_CONFIG = 14;

        PlayerInnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KLog.debug(TAG, "TestS playerInner msg.what[%s],[%s] [%s]", msg.what, KiwiVideoPlayerProxy.this,
                    Looper.myLooper() != Looper.getMainLooper());
            switch (msg.what) {
                case PLAY:
                    // A missing or non-Long obj gives 0, which is a real seek to the start, not
                    // DEFAULT_SEEK_POSITION.
                    handlePlay(msg.arg1, msg.obj instanceof Long ? ((Long) msg.obj).longValue() : 0L);
                    break;
                case PAUSE:
                    handlePause(msg.arg1);
                    break;
                case SEEK_TO:
                    // SEEK_TO is a PLAY event and SEEK_TO_PAUSE a PAUSE event; they count as seeks
                    // only because the position is not -1.
                    moveToState(new PlayAction(PlayEvent.PLAY, msg.arg1,
                            msg.obj instanceof Long ? ((Long) msg.obj).longValue() : 0L));
                    break;
                case SEEK_TO_PAUSE:
                    moveToState(new PlayAction(PlayEvent.PAUSE, msg.arg1,
                            msg.obj instanceof Long ? ((Long) msg.obj).longValue() : 0L));
                    break;
                case RELEASE:
                    if (msg.arg1 == 1) {
                        moveToState(new PlayAction(PlayEvent.ERROR_IDLE, msg.arg2, true));
                    } else {
                        moveToState(new PlayAction(PlayEvent.RELEASE_IDLE, msg.arg2, false));
                    }
                    break;
                case UPDATE_PLAY_STATUS:
                    // Sets the state directly, without going through any Status.
                    updatePlayerStatusInner((IVideoPlayerConstance.PlayerStatus) msg.obj, msg.arg1);
                    break;
                case UPDATE_SOURCE:
                    if (msg.obj instanceof UpdateSourceMsgObj) {
                        updateSourceInner(((UpdateSourceMsgObj) msg.obj).isPause, ((UpdateSourceMsgObj) msg.obj).position, ((UpdateSourceMsgObj) msg.obj).url);
                    }
                    break;
                case RE_PLAY:
                    handleRePlay(msg.arg1, msg.obj instanceof Long ? ((Long) msg.obj).longValue() : 0L);
                    break;
                case ATTACH_TO_CONTAINER:
                    attachToContainerInner((ViewGroup) msg.obj);
                    break;
                case DETACH_FROM_CONTAINER:
                    detachFromContainerInner(getVideoView());
                    break;
                case DESTROY:
                    destroyInner(msg.arg1);
                    break;
                case RESET:
                    moveToState(new PlayAction(PlayEvent.IDLE, msg.arg1, false));
                    break;
                case INIT:
                    initialInner();
                    break;
                case UPDATE_LIVE_VOD_URL:
                    // String.split drops trailing empty parts, so a joined "url," yields a single
                    // element.
                    String[] separated = ((String) msg.obj).split(",");
                    updateLiveVodUrlInner(ArrayEx.get(separated, 0, ""), ArrayEx.get(separated, 1, ""));
                    break;
                case UPDATE_PLAYER_CONFIG:
                    if (msg.obj instanceof Map) {
                        // The map's keys and values are handed to the HY backend as given.
                        updatePlayConfigInner((Map<String, Object>) msg.obj);
                    }
                    break;
                default:
                    break;
            }

            KLog.debug(TAG, "TestS playerInner end msg.what[%s],[%s]", msg.what, KiwiVideoPlayerProxy.this);
        }
    }

    /**
     * 播放状态更改命令
     */
    public class PlayAction {
        /**
         * mPlayEvent picks the Status method, mExtra is the reason reported with the result, and
         * mIsSeekTo with mSeekPosition describe a seek, -1 meaning none.
         */
        PlayEvent mPlayEvent;
        int mExtra = 0;
        boolean mIsSeekTo;
        long mSeekPosition = DEFAULT_SEEK_POSITION;
        boolean mByError;

        /**
         * No position is given, so this action is never a seek.
         */
        public PlayAction(PlayEvent playEvent, int extra) {
            this.mPlayEvent = playEvent;
            this.mExtra = extra;
        }

        public PlayAction(PlayEvent playEvent, int extra, long seekPosition) {
            this.mPlayEvent = playEvent;
            // Example: 0 gives a seek to the start, -1 gives none.
            this.mIsSeekTo = seekPosition != DEFAULT_SEEK_POSITION;
            this.mSeekPosition = seekPosition;
            this.mExtra = extra;
        }

        public PlayAction(PlayEvent playEvent, int extra, boolean byError) {
            this.mPlayEvent = playEvent;
            // Keeps byError with the event; the position stays -1, so this action is never a seek.
            this.mByError = byError;
            this.mExtra = extra;
        }

    }

    private final IKiwiVideoPlayer.OnHyUpdateM3u8Listener mOnHyUpdateM3u8Listener = new IKiwiVideoPlayer.OnHyUpdateM3u8Listener() {
        @Override
        public void onHyUpdateM3u8(IKiwiVideoPlayer mp, IVideoPlayerConstance.LiveVodUpdateDurationType type) {
            // Dropped when sent by a player other than the current one, as in the CDN-change
            // listener below.
            if (mp == mVideoPlayer) {
                notifyHyUpdateM3u8(type);
            }
        }
    };

    private final IKiwiVideoPlayer.OnHyVodLiveCdnChangeListener mOnHyLiveCdnChangeListener = new IKiwiVideoPlayer.OnHyVodLiveCdnChangeListener() {
        @Override
        public void onVodLiveCdnChange(IKiwiVideoPlayer mp, long what) {
            if (mp == mVideoPlayer) {
                notifyHyCdnChange(what);
            }
        }
    };
}

/*
 * Plays a stream URL through one of two paths: Android's MediaPlayer when AndroidMediaPlayerConfig
 * reports support and the user's hard-decoder choice, otherwise FlvSdk streaming into a
 * VideoDecoderAgent whose VideoRenderer draws on the surface. start() tears down any previous
 * stream under mStartStopLock, picks the path, and either prepares MediaPlayer on a known surface
 * or wires decoder listeners and asks FlvSdk for a stream id. The SurfaceHolder callbacks record
 * the surface and its size and hand it to the active path; the decoder path waits until both
 * surface and video size are known. FlvSdk status, decoder events and MediaPlayer errors are
 * translated into the public listener interfaces using the MEDIA_INFO and HY_PLAYER constants.
 */
package com.dallevex.media.player;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;

import com.duowan.ark.util.KLog;
import com.dallevex.media.FlvSdk;
import com.dallevex.media.VideoPlayAgent;
import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvRemoteConfig;
import com.dallevex.media.misc.FlvUtils;
import com.dallevex.media.misc.FlvValue;
import com.dallevex.media.player.omx.OMXConfig;
import com.dallevex.media.sdk.MediaService;

import org.jetbrains.annotations.NotNull;

public class HyMediaPlayer implements SurfaceHolder.Callback, FlvSdk.Callback {

    private static final String LOG_TAG = "HyMediaPlayer";

    public static boolean MediaServiceDead = false;

    /**
     * Sets up the media service, FlvSdk, remote config and the OMX and MediaPlayer configs in this
     * order; the constructor and start() later query AndroidMediaPlayerConfig.
     */
    public static void init(@NotNull Application ctx, String userAgent) {
        MediaServiceManager.initMediaService(ctx, userAgent);
        FlvSdk.init(ctx);
        FlvRemoteConfig.getInstance().update();
        OMXConfig.init();
        AndroidMediaPlayerConfig.init();
    }

    /**
     * Runs the same initialization sequence as the two-argument form.
     */
    public static void init(@NotNull Application ctx, Class<? extends MediaService> mediaService,
                            String userAgent) {
        MediaServiceManager.initMediaService(ctx, userAgent);
        FlvSdk.init(ctx);
        FlvRemoteConfig.getInstance().update();
        OMXConfig.init();
        AndroidMediaPlayerConfig.init();
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(HyMediaPlayer player, int width, int height);
    }

    /**
     * what is one of the MEDIA_INFO_* constants below; extra is 0 for every event this class
     * sends.
     */
    public interface OnInfoListener {
        void onInfo(HyMediaPlayer player, int what, int extra);
    }

    /**
     * The report is keyed by the HY_PLAYER_STATISTICS_* constants.
     */
    public interface OnStatisticsListener {
        void onStatisticsInfo(SparseIntArray report);
    }

    public interface OnCompletionListener {
        void onCompletion(HyMediaPlayer player);
    }

    /**
     * The boolean result is not consulted by this class.
     */
    public interface OnErrorListener {
        boolean onError(HyMediaPlayer player, int what, int extra);
    }

    private static final String TAG = "HyMediaPlayer";
    private VideoDecoderAgent mVideoDecoderAgent = null;
	private MediaPlayer mMediaPlayer = null;
	private MediaMetadataRetriever mMediaMetadataRetriever = null;
    /**
     * Stream id returned by FlvSdk.start; 0 means no FlvSdk stream is open, which
     * stopCurrentStream uses to skip teardown.
     */
    private volatile int mCurrentStreamId = 0;
    private String mUrl = null;

    /**
     * Volatile because decoder callbacks and the render-position thread read it outside the
     * start/stop lock; most listener callbacks are suppressed while it is false.
     */
    private volatile boolean mPlaying = false;
    /**
     * Selects the active path; stopCurrentStream, getters, captureFrame and updateScaleType branch
     * on it.
     */
    private boolean mUseAndroidMediaPlayer = false;

    /**
     * mLock guards the surface/video-size handshake, mStartStopLock serializes start() against
     * stop().
     */
    private Object mLock = new Object();
    private Object mStartStopLock = new Object();
    /**
     * Whether a surface is available when start() runs on the MediaPlayer path; set by
     * surfaceChanged and recomputed by stop().
     */
    private boolean mSurfaceGot = false;
	/**
	 * Toggled between RGB_565 and RGB_888 by resetSurface and clean so each call sets a different
	 * format than the last.
	 */
	private int mLastFormat = PixelFormat.RGB_565;
	/**
	 * Marks that the next surfaceDestroyed comes from resetSurface, so the decoder is not closed.
	 */
	private boolean mIsResetSurface = false;
    /**
     * Cleared once rendering start has been reported, which ends the polling thread.
     */
    private volatile boolean mReadStreamPosflag = true;

    /**
     * Builds the MediaPlayer with its listeners; onPrepared starts playback, so every prepareAsync
     * in start() or surfaceChanged leads straight to playback.
     */
    public void initAndroidMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaMetadataRetriever = new MediaMetadataRetriever();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
				mMediaPlayer.start();
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                KLog.error(LOG_TAG, "mediaplayer onError what:%d", what);
                HyMediaPlayer.this.onError(what, extra);
                // Returning false makes MediaPlayer also invoke its completion listener after the
                // error.
                return false;
            }
        });

        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START &&
                        null != mOnInfoListener) {
                    KLog.info(LOG_TAG, "mediaplayer onInfo renderStart");
                    // Report rendering start only once playback has advanced at least 500 ms
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop spins without pausing; it ends when the position reaches
                            // 500 ms, when stop() clears mPlaying, or when clean() has nulled
                            // mMediaPlayer.
                            while (mReadStreamPosflag && mPlaying){
                                // A local copy keeps the field from turning null between the check
                                // and getCurrentPosition.
                                MediaPlayer player = mMediaPlayer;
                                if (null == player) {
                                    break;
                                }
                                int iCurPos = player.getCurrentPosition();
                                // For example a position of 320 keeps polling, while 510 reports
                                // once and clears the flag so the loop exits.
                                if(iCurPos >= 500){
                                    mReadStreamPosflag = false;
                                    KLog.info(LOG_TAG,"renderStart report MEDIA_INFO_VIDEO_RENDERING_START curPos:%d",iCurPos);
                                    mOnInfoListener.onInfo(HyMediaPlayer.this,MEDIA_INFO_VIDEO_RENDERING_START,0);
                                }
                            }
                        }
                    });
                    thread.start();
                }
                // Returning true marks every info event as handled, including ones that start no
                // thread.
                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                KLog.info(LOG_TAG, "mediaplayer onCompletion");
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                KLog.info(LOG_TAG, "mediaplayer onBufferingUpdate");
            }
        });
    }

    /**
     * The decoder agent always exists; MediaPlayer is created only when the hard-decoder config is
     * on, otherwise mMediaPlayer stays null and start() uses FlvSdk.
     */
    public HyMediaPlayer() {
		mVideoDecoderAgent = new VideoDecoderAgent();
        if (AndroidMediaPlayerConfig.isSupport() &&
                AndroidMediaPlayerConfig.isUserSelectHardDecoder()) {
            initAndroidMediaPlayer();
        }
    }

    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnInfoListener mOnInfoListener;
    private OnStatisticsListener mOnStatisticsListener;
    
    public void setOnErrorListener(OnErrorListener listener) {
    	FlvLog.info(TAG, "setOnErrorListener(%s)", listener == null ? "null" : "not null");
    	this.mOnErrorListener = listener;
    }
    
    public void setOnCompletionListener(OnCompletionListener listener) {
    	FlvLog.info(TAG, "setOnCompletionListener(%s)", listener == null ? "null" : "not null");
    	this.mOnCompletionListener = listener;
    }
    
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    	this.mOnVideoSizeChangedListener = listener;
    }
    
    public void setOnInfoListener(OnInfoListener listener) {
        FlvLog.info(TAG, "setOnInfoListener(%s)", listener == null ? "null" : "not null");
        this.mOnInfoListener = listener;
    }

    public void setOnStatisticsListener(OnStatisticsListener onStatisticsListener) {
        FlvLog.info(TAG, "setOnStatisticsListener(%s)", onStatisticsListener == null ? "null" : "not null");
        this.mOnStatisticsListener = onStatisticsListener;
    }

    /**
     * Only registers for callbacks; the holder itself is captured later in surfaceChanged.
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
		if(null != surfaceHolder) {
			surfaceHolder.addCallback(this);
		}        
    }
	
	/**
	 * Flipping the pixel format pushes the surface through new callbacks; the handshake flags are
	 * cleared so the renderer reattaches only after a fresh surfaceChanged and video size, and
	 * mIsResetSurface tells surfaceDestroyed to keep the decoder open.
	 */
	private void resetSurface(){
		KLog.info(TAG, "reset surface");
		try{
			if(mSurfaceHolder != null){
                mSurfaceChanged = false;
                mVideoSizeChanged = false;
				mIsResetSurface = true;
				if(mLastFormat == PixelFormat.RGB_565) {
					mSurfaceHolder.setFormat(PixelFormat.RGB_888);	
					mLastFormat = PixelFormat.RGB_888;
				} else {
					mSurfaceHolder.setFormat(PixelFormat.RGB_565); 
					mLastFormat = PixelFormat.RGB_565;
				}
			}
		} catch(Exception ex){
			KLog.error("reset surface error:" + ex);
		}
	}

	/**
	 * Reads from MediaPlayer on that path, otherwise from the decoder agent, and returns 0 if
	 * neither exists; getVideoWidth follows the same rule.
	 */
	public int getVideoHeight() {
		if (mUseAndroidMediaPlayer && mMediaPlayer != null) {
			return mMediaPlayer.getVideoHeight();
		} else if (mVideoDecoderAgent != null) {
			return mVideoDecoderAgent.getHeight();
		}
		return 0;
	}
	
	public int getVideoWidth() {
		if (mUseAndroidMediaPlayer && mMediaPlayer != null) {
			return mMediaPlayer.getVideoWidth();
		} else if (mVideoDecoderAgent != null) {
			return mVideoDecoderAgent.getWidth();
		}
		return 0;
	}

    public void start(@NotNull String url) {
    	KLog.info(TAG, "start, %s", url);
		synchronized (mStartStopLock) {
			// Any previous stream is stopped under the same lock as stop(), so start and stop
			// cannot interleave. mUseAndroidMediaPlayer still holds the old mode, so the right teardown runs.
			stopCurrentStream();
			// An existing MediaPlayer is kept for the hard-decoder path when the config still
			// selects it, otherwise it is reset and the FlvSdk path is used.
			if (null != mMediaPlayer) {
				if (AndroidMediaPlayerConfig.isSupport() &&
						AndroidMediaPlayerConfig.isUserSelectHardDecoder()) {
					mUseAndroidMediaPlayer = true;
				} else {
					mMediaPlayer.reset();
					mUseAndroidMediaPlayer = false;
    			}
    		}
			mUrl = url;
			if (AndroidMediaPlayerConfig.isSupport() &&
					AndroidMediaPlayerConfig.isUserSelectHardDecoder()) {
				mPlaying = true;
				mReadStreamPosflag = true;
				mUrl = url;
				// Without a surface yet, preparation is left to surfaceChanged, which prepares
				// with mUrl once the surface arrives.
				if (true == mSurfaceGot) {
					KLog.info(TAG, "mMediaPlayer.setDisplay() from HyMediaPlayer start mSurfaceHolder:" + HyMediaPlayer.this.mSurfaceHolder);
					Uri uri = Uri.parse(mUrl);
					try {
						mMediaPlayer.reset();
						mMediaPlayer.setDisplay(HyMediaPlayer.this.mSurfaceHolder);
						mMediaPlayer.setDataSource(FlvValue.context(), uri);
						mMediaPlayer.prepareAsync();
					} catch (Exception ex) {
						KLog.error(TAG, "setDisplay get error:" + ex.getMessage());
						// mPlaying is already true here, so the error listener hears this failure.
						onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
					KLog.info(TAG, "mMediaPlayer.start() from HyMediaPlayer start");
                }
            } else {
				// FlvSdk path: listeners are attached before the stream starts so the first size,
				// render and error events are caught.
				mVideoDecoderAgent.setInstance(mVideoDecoderAgent);
				PlayHelper.addVideoDecodeAgent(mVideoDecoderAgent);
                mVideoDecoderAgent.setOnVideoSizeChangedListener(
                        new VideoDecoderAgent.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(int width, int height) {
                                KLog.info(LOG_TAG, "onVideoSizeChanged(%d, %d)", width, height);
                                mVideoWidth = width;
                                mVideoHeight = height;
                                updateScaleType();

								// Size and scale are recorded even after stop(), but the surface
								// hookup and listener call are skipped.
								if (!mPlaying) {
									KLog.info(TAG, "already stopped");
                                    return;
                                }
                                synchronized (mLock) {
                                    mVideoSizeChanged = true;
                                    // Both flags must be set, so whichever of this callback and
                                    // surfaceChanged arrives second attaches the output surface.
                                    if (mVideoSizeChanged && mSurfaceChanged &&
                                            mVideoDecoderAgent != null) {
                                        VideoRenderer renderer =
                                                mVideoDecoderAgent.getVideoRenderer();
                                        if (renderer != null) {
                                            renderer.setOutputSurface(mSurfaceHolder, mSurfaceWidth,
                                                    mSurfaceHeight);
                                        }
                                    }
                                }
								
								if (mOnVideoSizeChangedListener != null) {
									mOnVideoSizeChangedListener.onVideoSizeChanged(HyMediaPlayer.this, width, height);
								}
                            }
                        });

                mVideoDecoderAgent.setOnErrorListener(new VideoDecoderAgent.OnErrorListener() {
                    @Override
                    public void onError(int error) {
                        if (mPlaying) {
                            switch (error) {
                                // Error 4 is treated as a surface problem: resetSurface runs,
                                // MEDIA_INFO_VIDEO_SERVICE_RESTART is sent and playback keeps
                                // going; any other code goes through onError.
                                case 4:
                                    resetSurface();
									if(mOnInfoListener != null){
										mOnInfoListener.onInfo(HyMediaPlayer.this, HyMediaPlayer.MEDIA_INFO_VIDEO_SERVICE_RESTART, 0);
									}                            
                                    break;
                                default:
                                    HyMediaPlayer.this.onError(error, 0);
                                    break;
                            }
                        }
                    }
                });

                mVideoDecoderAgent.setOnVideoRenderListener(
                        new VideoDecoderAgent.OnVideoRenderListener() {
                            @Override
                            public void renderStart() {
								KLog.info(TAG, "IsPlaying:%b,OnInfoListener is:%s", mPlaying,mOnInfoListener != null ? "not null":"null");
                                if (mPlaying && null != mOnInfoListener) {
                                    KLog.info(LOG_TAG, "renderStart");
                                    mOnInfoListener.onInfo(HyMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                                }
                            }

                            @Override
                            public void renderStop() {
                                if (mPlaying && null != mOnInfoListener) {
                                    KLog.info(LOG_TAG, "renderStop");
                                    mOnInfoListener.onInfo(HyMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_STOP, 0);
                                }
                            }

                            // Copies the bundle's timing and frame-rate values into a
                            // SparseIntArray; a missing key reads as 0 from Bundle.getInt.
                            public void onReport(Bundle bundle){
                                if(mPlaying && null != mOnStatisticsListener) {
                                    int nMinTime = bundle.getInt("minTime");
                                    int nMaxTime = bundle.getInt("maxTime");
                                    int nAvgTime = bundle.getInt("avgTime");
                                    int nVarianceTime = bundle.getInt("varianceTime");
                                    int nFrameRate = bundle.getInt("frameRate");
                                    int nActualFrameRate = bundle.getInt("actualFrameRate");


                                    KLog.info(LOG_TAG, "onReport, min: %d, max: %d, avg: %d, var: %d, fps: %d, actual: %d", nMinTime, nMaxTime, nAvgTime, nVarianceTime, nFrameRate, nActualFrameRate);

                                    SparseIntArray array = new SparseIntArray();
                                    array.put(HY_PLAYER_STATISTICS_MIN_TIME_KEY, nMinTime);
                                    array.put(HY_PLAYER_STATISTICS_MAX_TIME_KEY, nMaxTime);
                                    array.put(HY_PLAYER_STATISTICS_AVG_TIME_KEY, nAvgTime);
                                    array.put(HY_PLAYER_STATISTICS_VARIANCE_TIME_KEY, nVarianceTime);
                                    array.put(HY_PLAYER_STATISTICS_RENDER_FRAMERATE_KEY, nFrameRate);
                                    array.put(HY_PLAYER_STATISTICS_DECODE_FRAMERATE_KEY, nActualFrameRate);

                                    mOnStatisticsListener.onStatisticsInfo(array);
                                }
                            }
                });

                // The callback is registered and mPlaying set before FlvSdk.start, so status for
                // the new stream reaches notifyStatus and passes the mPlaying checks.
                FlvSdk.addCallback(this);
				PerfLog.instance().onStart();
                mPlaying = true;
                mCurrentStreamId = FlvSdk.start(mUrl);
                KLog.info(LOG_TAG, "HyMediaPlayer start,currentStreamId:%d", mCurrentStreamId);
                // Binds the decoder agent to the new stream id; stopCurrentStream unbinds it with
                // null.
                VideoPlayAgent.setDecoderAgent(mCurrentStreamId, mVideoDecoderAgent);
            }
        }
    }

    /**
     * Only stores the URL; the no-argument start() uses it.
     */
    public void setDataSource(@NotNull String url) {
        this.mUrl = url;
    }

    /**
     * A null URL goes to FlvUtils.crashIfDebug instead of starting.
     */
    public void start() {
        if (null == mUrl) {
            FlvUtils.crashIfDebug("url is empty");
        } else {
            start(mUrl);
        }
    }

	/**
	 * Releases MediaPlayer and the metadata retriever and clears path flags; it does not touch
	 * mPlaying or an open FlvSdk stream, and only the constructor recreates MediaPlayer.
	 */
	public void clean() {
		KLog.info(LOG_TAG, "clean");
		if (mUseAndroidMediaPlayer) {
            if (mPlaying && null != mOnInfoListener) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_STOP, 0);
            }
			if (null != mMediaPlayer) {
				mMediaPlayer.stop();	
			}
		}
		if (null != mMediaPlayer) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (null != mMediaMetadataRetriever) {
			try {
				mMediaMetadataRetriever.release();
			} catch (Exception ex) {
				KLog.error(LOG_TAG, "retriever release error:" + ex.getMessage());
			}
			mMediaMetadataRetriever = null;
		}
		mSurfaceChanged = false;
		mVideoSizeChanged = false;
		mUseAndroidMediaPlayer = false;
		if (null == mSurfaceHolder) {
			return;
		}
		// Same format flip as resetSurface, but mIsResetSurface is left false, so the next
		// surfaceDestroyed closes the decoder normally.
		if(mLastFormat == PixelFormat.RGB_565) {
			mSurfaceHolder.setFormat(PixelFormat.RGB_888);	
			mLastFormat = PixelFormat.RGB_888;
		} else {
			mSurfaceHolder.setFormat(PixelFormat.RGB_565); 
			mLastFormat = PixelFormat.RGB_565;
		}
	}

    /**
     * Takes effect on the next updateScaleType, which runs on a video size change or
     * surfaceChanged, not here.
     */
    private int mScaleType = SCALE_TYPE_CENTER_INSIDE;

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
    }

    /**
     * mPlaying is cleared first so callbacks fired during teardown are suppressed; mSurfaceGot
     * records whether the surface survives for the next start().
     */
    public void stop() {
        KLog.info(LOG_TAG, "stop");
        synchronized (mStartStopLock) {
            mPlaying = false;
            mSurfaceGot = null != mSurfaceHolder;
            stopCurrentStream();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Callers hold mStartStopLock. The decoder path stops the stream, drops the callback, unbinds
     * and detaches the agent, then zeroes the id and sizes, so a second call does nothing.
     */
    private void stopCurrentStream() {
		KLog.info(LOG_TAG, "stopCurrentStream, id: %d", mCurrentStreamId);
		if (mUseAndroidMediaPlayer) {
			mMediaPlayer.reset();
			KLog.info(LOG_TAG, "info mMediaPlayer.reset()");
		} else if (mCurrentStreamId != 0) {
			FlvSdk.stop(mCurrentStreamId);
			KLog.info(LOG_TAG, "HyMediaPlayer stop,currentStreamId:%d", mCurrentStreamId);
			FlvSdk.removeCallback(this);
			VideoPlayAgent.setDecoderAgent(mCurrentStreamId, null);
			if (mVideoDecoderAgent != null) {
                VideoRenderer renderer = mVideoDecoderAgent.getVideoRenderer();
				if (renderer != null) {
                    renderer.setOutputSurface(null, 0, 0);
                }
                mVideoDecoderAgent.setOnErrorListener(null);
                mVideoDecoderAgent.setOnVideoSizeChangedListener(null);
                mVideoDecoderAgent.setOnVideoRenderListener(null);
				mVideoDecoderAgent.close();
				mVideoDecoderAgent.disable();
                PlayHelper.removeVideoDecodeAgent(mVideoDecoderAgent);
            }
			mCurrentStreamId = 0;
            mVideoHeight = 0;
            mVideoWidth = 0;
		}
    }

    private SurfaceHolder mSurfaceHolder;
    private boolean mSurfaceChanged;
    private boolean mVideoSizeChanged;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        KLog.info(LOG_TAG, "surfaceCreated holder=" + holder
                + " (static=" + mSurfaceHolder + ")");
        // A new surface is accepted only after surfaceDestroyed has cleared the previous holder.
        if (mSurfaceHolder != null) {
            throw new RuntimeException("sSurfaceHolder is already set");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        KLog.info(LOG_TAG, "surfaceChanged fmt=" + format + " size=" + w + "x" + h
                + " holder=" + holder);
        mSurfaceWidth = w;
        mSurfaceHeight = h;
		synchronized (mLock) {
            mSurfaceHolder = holder;
            mSurfaceChanged = true;

            mSurfaceGot = true;

            if (AndroidMediaPlayerConfig.isSupport() &&
                    AndroidMediaPlayerConfig.isUserSelectHardDecoder()) {
                if(null != mUrl) {
                    Uri uri = Uri.parse(HyMediaPlayer.this.mUrl);
                    try {
                        mMediaPlayer.reset();
                        mMediaPlayer.setDisplay(holder);
                        mMediaPlayer.setDataSource(FlvValue.context(), uri);
                        mMediaPlayer.prepareAsync();
                    } catch (Exception ex) {
                        KLog.error(LOG_TAG, "get error:" + ex.getMessage());
                        onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    KLog.info(TAG, "mMediaPlayer.start() from surfaceChanged;");
                }
                // Marks the MediaPlayer path active even if no URL is set yet.
                mUseAndroidMediaPlayer = true;
            } else if (mVideoSizeChanged && mSurfaceChanged
					&& mVideoDecoderAgent != null) {
                VideoRenderer renderer = mVideoDecoderAgent.getVideoRenderer();
                if (renderer != null) {
                    renderer.setOutputSurface(holder, w, h);
				}
            }
        }
		updateScaleType();
    }

    /**
     * Pushes surface and video rectangles to the renderer only on the decoder path, with all four
     * sizes nonzero and differing; e.g. surface 1080x1920 with video 1280x720 applies scaling,
     * while 1280x720 on both does nothing.
     */
    private void updateScaleType() {
        KLog.info(TAG, "setScaleType:surfaceWidth:%d,surfaceHeight:%d,videoWidth:%d,videoHeight:%d,mScaleType:%d",
								mSurfaceWidth,mSurfaceHeight,mVideoWidth,mVideoHeight,mScaleType);
        if (mSurfaceWidth != 0 && mSurfaceHeight != 0 && mVideoWidth != 0 && mVideoHeight != 0
                && !mUseAndroidMediaPlayer && (mSurfaceWidth != mVideoWidth || mSurfaceHeight != mVideoHeight) && null != mVideoDecoderAgent) {
            VideoRenderer renderer = mVideoDecoderAgent.getVideoRenderer();
            if (renderer != null) {
                renderer.setScaleInfo(new Rect(0, 0, mSurfaceWidth, mSurfaceHeight), new Rect(0, 0, mVideoWidth, mVideoHeight), mScaleType, true);
            }
        }
    }

    /**
     * Clears the holder and size; after resetSurface the decoder stays open, otherwise it is
     * closed and detached unless the MediaPlayer path is active.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        KLog.info(LOG_TAG, "surfaceDestroyed holder=" + holder);
        mSurfaceHolder = null;
        mSurfaceHeight = 0;
        mSurfaceWidth = 0;
		if(mIsResetSurface){
			mIsResetSurface = false;
		}
		else{
        if (mVideoDecoderAgent != null && !mUseAndroidMediaPlayer) {
            mVideoDecoderAgent.close();
            VideoRenderer renderer = mVideoDecoderAgent.getVideoRenderer();
            if (renderer != null) {
                renderer.setOutputSurface(null, 0, 0);
            }
        }
    }
    }
    public interface CaptureCallback {
        void onFrame(Bitmap bitmap);
    }

    /**
     * Works only on the decoder path with a renderer; the previous capture callback is replaced
     * and the frame is taken at the current surface size, so on the MediaPlayer path the callback
     * is never invoked.
     */
    public void captureFrame(final CaptureCallback captureCallback) {
        if (!mUseAndroidMediaPlayer && mVideoDecoderAgent != null) {
            VideoRenderer renderer = mVideoDecoderAgent.getVideoRenderer();
            if (renderer != null) {
                renderer.setCaptureFrameCallback(new VideoRenderer.CaptureFrameCallback() {
                    @Override
                    public void onCaptureFrame(Bitmap bitmap) {
                        if (captureCallback != null) {
                            captureCallback.onFrame(bitmap);
                        }
                    }
                });

                renderer.captureFrame(mSurfaceWidth, mSurfaceHeight);
            }
        }
    }

    @Override
    public void notifyStatus(int streamId, int statusCode) {
    	FlvLog.info(TAG, String.format("streamId: %d, status: %d", streamId, statusCode));
        switch (statusCode) {
            case 1:
				PerfLog.instance().onConnect();
                if (null != mOnInfoListener) {
                    mOnInfoListener.onInfo(this, MEDIA_INFO_CONNECTED, 0);
                }
                break;

            case 2:
                break;

            case HY_PLAYER_STATE_DNSERR:
            case HY_PLAYER_STATE_NETERR:
            case HY_PLAYER_STATE_FLVERR:
            case HY_PLAYER_STATE_ABORT:
                onError(statusCode, 0);
                break;

            case 3:
                if (null != mOnCompletionListener) {
                    mOnCompletionListener.onCompletion(this);
                }
                // The completion listener runs before mPlaying is cleared, so isPlaying() still
                // returns true inside it.
                mPlaying = false;
                break;

            case 0:
                if (null != mOnInfoListener) {
                    mOnInfoListener.onInfo(this, MEDIA_INFO_STOP, 0);
                }
                break;

            default:
                FlvUtils.crashIfDebug("unknown status!");
                break;
        }
    }

    @Override
    public void report(int streamId, int type) {
    }

    /**
     * The listener hears errors only while playing, and every code except
     * HY_PLAYER_STATE_DECODER_ERROR ends playback; e.g. NETERR 5 while playing is reported and
     * clears mPlaying, so a following FLVERR 6 is dropped.
     */
    private void onError(int what, int extra) {
        if (null != mOnErrorListener && mPlaying) {
            mOnErrorListener.onError(this, what, extra);
        }

        if(HY_PLAYER_STATE_DECODER_ERROR != what) {
            mPlaying = false;
        }
    }

    public void setMonitorFlag(int monitorFlag) {
        FlvSdk.setMonitorFlag(monitorFlag);
    }

    /**
     * Forwarded to the decoder agent, which exists for the whole life of this object.
     */
    public void isActivityAvailable(boolean available) {
        if(null != mVideoDecoderAgent) {
            mVideoDecoderAgent.isActivityAvailable(available);
        }
    }

    /**
     * Passed to VideoRenderer.setScaleInfo through updateScaleType.
     */
    public static final int SCALE_TYPE_FILL = 0x1;
    public static final int SCALE_TYPE_CENTER = 0x2;
    public static final int SCALE_TYPE_CENTER_INSIDE = 0x3;
    public static final int SCALE_TYPE_CENTER_CROP = 0x4;
	
	/**
	 * Delivered as the what argument of OnInfoListener.onInfo.
	 */
	public static final int MEDIA_INFO_CONNECTED = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 2;
    public static final int MEDIA_INFO_VIDEO_RENDERING_STOP = 3;
    public static final int MEDIA_INFO_VIDEO_SERVICE_RESTART = 4;
    public static final int MEDIA_INFO_STOP = 5;
	
	/**
	 * Values 4 to 7 match the FlvSdk status codes routed to onError in notifyStatus; DECODER_ERROR
	 * is the one code onError lets playback survive.
	 */
	public static final int HY_PLAYER_STATE_DNSERR = 4;
    public static final int HY_PLAYER_STATE_NETERR = 5;
    public static final int HY_PLAYER_STATE_FLVERR = 6;
    public static final int HY_PLAYER_STATE_ABORT = 7;
    public static final int HY_PLAYER_STATE_DECODER_ERROR = 1000;

    /**
     * Keys of the array passed to OnStatisticsListener, filled from the decoder's report bundle.
     */
    public static final int HY_PLAYER_STATISTICS_MIN_TIME_KEY = 1;
    public static final int HY_PLAYER_STATISTICS_MAX_TIME_KEY = 2;
    public static final int HY_PLAYER_STATISTICS_AVG_TIME_KEY = 3;
    public static final int HY_PLAYER_STATISTICS_VARIANCE_TIME_KEY = 4;
    public static final int HY_PLAYER_STATISTICS_RENDER_FRAMERATE_KEY = 5;
    public static final int HY_PLAYER_STATISTICS_DECODE_FRAMERATE_KEY = 6;
}

/*
 * A playback bar with a play/pause button, elapsed and total time labels and a seek bar, all bound
 * to the player from a MediaPlayerInfoProvider. init wires the child views and their listeners, so
 * it must run after the children exist and before show(). show() posts mShowProgress, which
 * refreshes the icon, labels and seek bar and reposts itself on a one-second rhythm while the view
 * stays visible and attached. Touches on the button and seek bar are reported through the
 * OnTouchActionListener passed to init.
 */
package com.dallevex.nftv.video.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallevex.nftv.room.menu.BaseMenuItem;
import com.dallevex.nftv.video.api.player.IVideoPlayerApi;
import com.dallevex.nftv.video.api.view.MediaController;
import com.dallevex.nftv.video.room.R;
import com.hyex.zero.ZeroEx;

import java.util.Formatter;
import java.util.Locale;

public class VideoProgressView extends LinearLayout {

    private boolean mAttachedToWindow = false;
    /**
     * True while the user drags the seek bar; setProgress then leaves the bar alone so the thumb
     * is not pulled back to the playing position mid-drag.
     */
    private volatile boolean mTrackingTouch = false;
    private ImageView mPauseButton;
    private TextView mTvCurrentProgress;
    private TextView mTvTotalTime;
    private AppCompatSeekBar mSeekbar;
    /**
     * One buffer and formatter shared by both time labels; getStringForTime empties the buffer
     * before each use.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * Icon resource last applied to mPauseButton; it starts at 0, so the first update always sets
     * an image.
     */
    private int mPauseBtnBgId;

    private MediaController.MediaPlayerInfoProvider mPlayerProvider;

    public VideoProgressView(Context context) {
        super(context);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(BaseMenuItem.OnTouchActionListener listener) {
        mPauseButton = findViewById(R.id.iv_progress_play_pause);
        mTvCurrentProgress = findViewById(R.id.tv_progress_current);
        mSeekbar = findViewById(R.id.sb_progress);
        // setSplitTrack exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSeekbar.setSplitTrack(false);
        }
        mTvTotalTime = findViewById(R.id.tv_progress_total);
        // Toggles between pause and resume, refreshes the icon at once rather than waiting for the
        // next tick, then reports the touch as finished.
        mPauseButton.setOnClickListener(v -> {
            IVideoPlayerApi tvPlayerView = getTvPlayer();
            if (tvPlayerView == null) {
                return;
            }
            if (tvPlayerView.isPlaying()) {
                tvPlayerView.pause();
            } else {
                tvPlayerView.resume();
            }
            updatePausePlay();
            listener.onTouchAction(false);
        });
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTrackingTouch = true;
                listener.onTouchAction(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTrackingTouch = false;
                IVideoPlayerApi tvPlayerView = getTvPlayer();
                if (tvPlayerView != null) {
                    // The seek target is the thumb's fraction of the bar times duration: progress
                    // 40 of max 100 on a 200000 ms video seeks to 80000 ms.
                    float progress = seekBar.getProgress() * 1.0f / seekBar.getMax();
                    tvPlayerView.seekTo((long) (tvPlayerView.getDuration() * progress));
                }
                listener.onTouchAction(false);
                // Restarts the loop at once so the labels jump to the new position instead of
                // waiting out the old delay.
                removeCallbacks(mShowProgress);
                post(mShowProgress);
            }
        });
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        removeCallbacks(mShowProgress);
        super.onDetachedFromWindow();
    }


    public void setMediaPlayerInfoProvider(MediaController.MediaPlayerInfoProvider playerProvider) {
        mPlayerProvider = playerProvider;
    }

    public IVideoPlayerApi getTvPlayer() {
        if (mPlayerProvider != null) {
            return mPlayerProvider.getPlayer();
        }
        return null;
    }

    public void show() {
        // Unlike hide(), this refreshes the icon and restarts the loop on every call, even when
        // the view is already visible.
        updatePausePlay();
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        removeCallbacks(mShowProgress);
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
    }

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            // Removing itself first keeps one copy queued. While playing, the next run aligns to
            // the next whole second (pos 12340 gives 660 ms); when paused it polls every 500 ms.
            // The loop stops without a player, when detached, or once hidden.
            removeCallbacks(mShowProgress);
            IVideoPlayerApi tvPlayerView = getTvPlayer();
            if (tvPlayerView != null && mAttachedToWindow) {
                updatePausePlay();
                long pos = setProgress();
                if (!isShowing()) {
                    return;
                }
                postDelayed(mShowProgress, tvPlayerView.isPlaying() ? 1000 - (pos % 1000) : 500);
            }
        }
    };

    /**
     * Clamps position to duration and returns it for the runnable's delay; returns 0 and changes
     * nothing when there is no player.
     */
    private long setProgress() {
        IVideoPlayerApi tvPlayerView = getTvPlayer();
        if (tvPlayerView == null) {
            return 0;
        }
        long currPosition = tvPlayerView.getCurrentPosition();
        long duration = tvPlayerView.getDuration();
        currPosition = Math.min(currPosition, duration);
        mTvCurrentProgress.setText(getProgressText(currPosition));
        Object tag = mTvTotalTime.getTag();
        // The total-time label is reformatted only when the duration differs from the Long kept in
        // its tag, which setTag's autoboxing of duration creates.
        if (!(tag instanceof Long) || (((Long) tag).longValue() != duration)) {
            mTvTotalTime.setTag(duration);
            mTvTotalTime.setText(getProgressText(duration));
        }
        if (!mTrackingTouch) {
            // The seek bar value is a percentage of duration: 30000 of 120000 ms gives 3000000 /
            // 120000 = 25.
            long pro = currPosition * 100 / ZeroEx.notZero(duration, 1L);
            mSeekbar.setProgress((int) pro);
        }
        return currPosition;
    }

    private String getProgressText(long playPosition) {
        // Truncates to whole seconds so the +500 rounding in getStringForTime cannot round up:
        // 59999 ms becomes 59000 and shows 00:59, not 01:00.
        playPosition = playPosition / 1000 * 1000;
        return getStringForTime(formatBuilder, formatter, playPosition);
    }

    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        // Long.MIN_VALUE + 1 marks an unset time
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Rounds to the nearest second and splits it: 3725400 ms gives 3725 s, shown as 1:02:05,
        // while 65000 ms shows 01:05. Hours appear only when nonzero, and minutes wrap at 60.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter appends to this builder, so it is emptied first; otherwise earlier text
        // would precede the result.
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, calling setImageResource
     * only when the wanted icon differs from mPauseBtnBgId, so repeated ticks in the same state
     * change nothing.
     */
    private void updatePausePlay() {
        IVideoPlayerApi tvPlayerView = getTvPlayer();
        if (tvPlayerView == null) {
            return;
        }
        if (tvPlayerView.isPlaying()) {
            if (mPauseBtnBgId != R.mipmap.huya_player_pause_icon) {
                mPauseButton.setImageResource(R.mipmap.huya_player_pause_icon);
            }
            mPauseBtnBgId = R.mipmap.huya_player_pause_icon;
        } else {
            if (mPauseBtnBgId != R.mipmap.huya_player_play_icon) {
                mPauseButton.setImageResource(com.dallevex.nftv.video.impl.R.mipmap.huya_player_play_icon);
            }
            mPauseBtnBgId = R.mipmap.huya_player_play_icon;
        }
    }

}

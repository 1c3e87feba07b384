/*
 * Builds a bottom-aligned horizontal bar holding a play/pause icon and a PlayerTimeBar, and drives
 * it from remote-control keys against the player obtained through the info provider. Three
 * runnables posted on the view's own queue share its state: mShowProgress refreshes the time bar
 * while visible, mFadeOut hides the bar after a timeout, and mSeekTask applies a pending seek once
 * key presses stop. dispatchMediaKeyEvent is the entry point: OK toggles playback, left and right
 * move a preview position in the time bar, and every path calls show to restart the timers.
 * Without a provider returning a player, no key is consumed.
 */
package com.dallevex.nftv.video.impl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.video.api.player.IVideoPlayerApi;
import com.dallevex.nftv.video.api.view.MediaController;
import com.dallevex.nftv.video.impl.R;

public class DefaultMediaControllerView extends LinearLayout implements MediaController {

    /**
     * Auto-hide delay in milliseconds used by show() with no argument.
     */
    private static final int sDefaultTimeout = 3200;

    /**
     * Set and cleared by the attach and detach callbacks; the posted runnables check it so they
     * neither touch the player nor hide the view after detachment.
     */
    private boolean mAttachedToWindow = false;
    /**
     * Remembers which icon the pause button shows, so updatePausePlay calls setImageResource only
     * when the icon really changes.
     */
    private int mPauseBtnBgId = R.mipmap.huya_player_pause_icon;

    private ImageView mPauseButton;
    private PlayerTimeBar mTimeBar;

    private OnVisibilityChangeListener mListener;
    private MediaController.MediaPlayerInfoProvider mPlayerProvider;

    public DefaultMediaControllerView(Context context) {
        super(context);
        init();
    }

    public DefaultMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultMediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DefaultMediaControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setGravity(Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
        mPauseBtnBgId = R.mipmap.huya_player_pause_icon;
        mPauseButton = new ImageView(getContext());
        mPauseButton.setImageResource(mPauseBtnBgId);
        int pauseButtonW = getResources().getDimensionPixelOffset(R.dimen.dpw42);
        int pauseButtonH = getResources().getDimensionPixelOffset(R.dimen.dpw50);
        LinearLayout.LayoutParams pauseButtonParams = new LinearLayout.LayoutParams(pauseButtonW, pauseButtonH);
        pauseButtonParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dpw39);
        addView(mPauseButton, pauseButtonParams);

        mTimeBar = new PlayerTimeBar(getContext());
        // The time bar takes the width left over after the button and its right margin.
        LinearLayout.LayoutParams timeBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTimeBar, timeBarParams);
        setBackgroundResource(R.mipmap.huya_player_down_bg);
        // Starts hidden, so the first show() makes it visible and notifies the listener.
        setVisibility(View.GONE);
    }

    @Override
    public void show(long timeout) {
        // Refreshes the icon now and restarts the progress loop at once; removing first keeps a
        // single mShowProgress pending.
        updatePausePlay();
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        // Any earlier fade-out is cancelled; a timeout of 0 or less leaves the bar up until hide()
        // is called.
        removeCallbacks(mFadeOut);
        if (timeout > 0) {
            postDelayed(mFadeOut, timeout);
        }
        // Timers restart even when already visible, but the listener fires only on a real change
        // from hidden to visible.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onVisibilityChange(true);
        }
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void hide() {
        // An already hidden bar returns without notifying, so repeated calls fire the listener
        // once per visible period.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        // The pending fade-out stays queued; when it runs it finds the bar hidden and does
        // nothing.
        removeCallbacks(mShowProgress);
        if (mListener != null) {
            mListener.onVisibilityChange(false);
        }
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener l) {
        this.mListener = l;
    }

    @Override
    public void setMediaPlayerInfoProvider(MediaController.MediaPlayerInfoProvider info) {
        mPlayerProvider = info;
    }

    /**
     * Returns null when no provider is set, and the player-driven paths below treat null as
     * nothing to do.
     */
    public IVideoPlayerApi getTvPlayer() {
        if (null != mPlayerProvider) {
            return mPlayerProvider.getPlayer();
        }
        return null;
    }


    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        IVideoPlayerApi player = getTvPlayer();
        // Returning false lets other handlers receive keys this view does not handle or cannot act
        // on yet.
        if (player == null || !isHandledMediaKey(keyCode)) {
            return false;
        }
        boolean isShowing = isShowing();
        if (isOKPress(keyCode)) {
            // doPauseResume returns -1 after pausing, so show(0) keeps the bar up with no fade-out
            // while paused; 1 after resuming gives the normal auto-hide.
            int status = doPauseResume();
            if (status == -1) {
                show(0);
            } else if (status == 1) {
                show();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isShowing) {
            // getProgress returns the pending seek position during a seek, so repeated presses
            // accumulate: in a 20-minute video the step is 10 s, so 60 000 ms moves to 50 000,
            // then 40 000, never below 0.
            long progress = getProgress() - getSeekInterval();
            long newProgress = Math.max(0, progress);
            mTimeBar.startSeek(newProgress);
            removeCallbacks(mFadeOut);
            // Each press restarts the 1.5 s wait, so the player seeks once after the last press;
            // the fade-out is cancelled here and posted again by show().
            removeCallbacks(mSeekTask);
            postDelayed(mSeekTask, 1500);
            show();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isShowing) {
            long progress = getProgress() + getSeekInterval();
            // Clamped to the duration; startSeek clamps again against the time bar's own duration.
            long newProgress = Math.min(player.getDuration(), progress);
            mTimeBar.startSeek(newProgress);
            removeCallbacks(mFadeOut);
            removeCallbacks(mSeekTask);
            postDelayed(mSeekTask, 1500);
            show();
        } else {
            show();
        }
        return true;
    }

    @Override
    public boolean isOKPress(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * 判断是否是支持的按键
     */
    private boolean isHandledMediaKey(int keyCode) {
        return isOKPress(keyCode) || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            // Dropping any queued copy before rescheduling keeps at most one update pending.
            removeCallbacks(mShowProgress);
            IVideoPlayerApi player = getTvPlayer();
            if (player == null || !mAttachedToWindow) {
                return;
            }
            updatePausePlay();
            long pos = setProgress();
            if (isShowing()) {
                // While playing, the next tick lands on the next whole second of position, e.g.
                // pos 12 340 waits 660 ms; while paused it polls every 500 ms. The loop stops once
                // the bar is hidden.
                postDelayed(mShowProgress, player.isPlaying() ? 1000 - (pos % 1000) : 500);
            }
        }
    };

    /**
     * 更新进度
     */
    private long setProgress() {
        IVideoPlayerApi player = getTvPlayer();
        if (player == null) {
            return 0;
        }
        long currPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        // Duration is set before position because setCurrPosition ignores values past the time
        // bar's current duration; this clamp keeps a position just past the end from being
        // dropped.
        if (currPosition > duration) {
            currPosition = duration;
        }
        mTimeBar.setDuration(duration);
        mTimeBar.setCurrPosition(currPosition);
        return currPosition;
    }

    private int getSeekInterval() {
        IVideoPlayerApi player = getTvPlayer();
        if (player == null) {
            // 默认5秒
            return 5 * 1000;
        }
        // The step grows with length: up to 10 minutes 5 s, up to 30 minutes 10 s, longer 15 s;
        // e.g. 25 minutes (1 500 000 ms) gives 10 s.
        long duration = player.getDuration();
        //10分钟以内，5秒
        if (duration <= 10 * 60 * 1000) {
            return 5 * 1000;
        }
        //30分钟以内，10秒
        if (duration <= 30 * 60 * 1000) {
            return 10 * 1000;
        }
        // 默认15秒
        return 15 * 1000;
    }

    /**
     * 播放与暂停
     */
    private int doPauseResume() {
        // Returns -1 after pausing, 1 after resuming and 0 without a player; each toggle also
        // sends a report event.
        IVideoPlayerApi player = getTvPlayer();
        if (player == null) {
            return 0;
        }
        int status;
        if (player.isPlaying()) {
            Report.event("Click/VideoRoom/Stop");
            player.pause();
            status = -1;
        } else {
            Report.event("Click/VideoRoom/Play");
            player.resume();
            status = 1;
        }
        updatePausePlay();
        return status;
    }

    private void updatePausePlay() {
        IVideoPlayerApi player = getTvPlayer();
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            if (mPauseBtnBgId != R.mipmap.huya_player_pause_icon) {
                mPauseButton.setImageResource(R.mipmap.huya_player_pause_icon);
            }
            mPauseBtnBgId = R.mipmap.huya_player_pause_icon;
        } else {
            if (mPauseBtnBgId != R.mipmap.huya_player_play_icon) {
                mPauseButton.setImageResource(R.mipmap.huya_player_play_icon);
            }
            mPauseBtnBgId = R.mipmap.huya_player_play_icon;
        }
    }

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(mFadeOut);
            if (mAttachedToWindow) {
                hide();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared first and all three runnables are removed, so nothing posted earlier
        // runs against a detached view.
        this.mAttachedToWindow = false;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
        removeCallbacks(mSeekTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling cancels every timer but leaves visibility as it is; the next show() starts
        // them again.
        if (!enabled) {
            removeCallbacks(mShowProgress);
            removeCallbacks(mFadeOut);
            removeCallbacks(mSeekTask);
        }
    }

    /**
     * The pending seek position during a seek, otherwise the last pushed playback position,
     * clamped to 0..duration.
     */
    public long getProgress() {
        return mTimeBar.getProgress();
    }

    private Runnable mSeekTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(mSeekTask);
            IVideoPlayerApi player = getTvPlayer();
            if (player == null || !mAttachedToWindow) {
                return;
            }
            // Applies the accumulated seek target, leaves seek mode so the bar follows real
            // playback again, and restarts the auto-hide.
            player.seekTo(getProgress());
            mTimeBar.stopSeek();
            show();
        }
    };
}

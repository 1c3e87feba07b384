/*
 * Draws a thin progress strip along the bottom edge of the view: a background bar across the
 * padded width and a foreground bar whose width is the playback fraction. show() makes the view
 * visible and posts mShowProgress. That runnable reads position and duration from the player given
 * by the MediaPlayerInfoProvider, stores them in mCurrPosition and mDuration, invalidates and
 * reposts itself, and onDraw reads those two fields. The loop ends on hide(), setEnabled(false),
 * detaching from the window, a missing player, or the view no longer being visible. No key event
 * is ever consumed.
 */
package com.dallevex.nftv.video.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dallevex.nftv.video.api.player.IVideoPlayerApi;
import com.dallevex.nftv.video.api.view.MediaController;
import com.dallevex.nftv.video.impl.R;

public class SimpleMediaControllerView extends View implements MediaController {

    private Rect mProgressBgRect;
    private Rect mProgressFgRect;
    
    /**
     * Replaced in init() by the dph10 dimension in whole pixels; it sets both the strip thickness
     * and the suggested minimum size.
     */
    private int mLineHeight = 10;

    /**
     * ARGB semi-transparent white, used for the unplayed track.
     */
    private final int LINE_BG_COLOR = 0x80ffffff;
    
    /**
     * ARGB opaque orange, used for the played part.
     */
    private final int LINE_FG_COLOR = 0xffff9600;

    private Paint mPaint;

    private OnVisibilityChangeListener mListener;
    private MediaPlayerInfoProvider mPlayerProvider;

    public SimpleMediaControllerView(Context context) {
        super(context);
        init();
    }

    public SimpleMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleMediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimpleMediaControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors end here. The view starts GONE, so show() is needed before anything is
     * drawn or the update loop runs.
     */
    private void init() {
        mLineHeight = getResources().getDimensionPixelOffset(R.dimen.dph10);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mProgressFgRect = new Rect();
        mProgressBgRect = new Rect();
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The early return means the listener fires and the loop is posted only on a
        // hidden-to-visible change.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        post(mShowProgress);
        if (mListener != null) {
            mListener.onVisibilityChange(true);
        }
    }

    /**
     * queryDelay is not read, so this call behaves the same as show().
     */
    @Override
    public void show(long queryDelay) {
        show();
    }

    @Override
    public void hide() {
        // Mirrors show(): only a visible-to-gone change removes the pending update and notifies
        // the listener with false.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        removeCallbacks(mShowProgress);
        if (mListener != null) {
            mListener.onVisibilityChange(false);
        }
    }

    /**
     * Disabling cancels the pending progress update but leaves visibility as it is; enabling again
     * posts nothing by itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            removeCallbacks(mShowProgress);
        }
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setMediaPlayerInfoProvider(MediaPlayerInfoProvider playerProvider) {
        mPlayerProvider = playerProvider;
    }

    /**
     * Null when no provider has been set or the provider has no player; both callers check for
     * null before use.
     */
    private IVideoPlayerApi getTvPlayerView(){
        if(mPlayerProvider != null) {
            return mPlayerProvider.getPlayer();
        }
        return null;
    }

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            // Removing itself first keeps at most one copy queued, since show() and the repost
            // below could otherwise stack up. Without a player, or once detached, it neither
            // updates nor reposts.
            removeCallbacks(mShowProgress);
            IVideoPlayerApi tvPlayerView = getTvPlayerView();
            if (tvPlayerView != null && mAttachedToWindow) {
                long pos = setProgress();
                if (!isShowing()) {
                    return;
                }
                // While playing, the next run lands on the next whole second of media time: pos
                // 12340 gives 1000 - 340 = 660 ms. When paused it polls every 500 ms.
                postDelayed(mShowProgress, tvPlayerView.isPlaying() ? 1000 - (pos % 1000) : 500);
            }
        }
    };

    private long mCurrPosition;

    private long mDuration;

    /**
     * Clamps position to duration so the foreground bar never runs past the background, then
     * schedules a redraw. Returns 0 without touching the fields when there is no player.
     */
    private long setProgress() {
        IVideoPlayerApi tvPlayerView = getTvPlayerView();
        if (tvPlayerView == null) {
            return 0;
        }
        mCurrPosition = tvPlayerView.getCurrentPosition();
        mDuration = tvPlayerView.getDuration();
        mCurrPosition = Math.min(mCurrPosition, mDuration);
        invalidate();
        return mCurrPosition;
    }

    /**
     * True only between attach and detach; mShowProgress checks it so no update is queued for a
     * view that is off screen.
     */
    private boolean mAttachedToWindow = false;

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

    @Override
    protected void onDraw(Canvas canvas) {
        // The background strip is mLineHeight tall and sits on the bottom padding edge, spanning
        // the width inside the left and right padding.
        mProgressBgRect.left = getPaddingLeft();
        mProgressBgRect.bottom = getHeight() - getPaddingBottom();
        mProgressBgRect.top = mProgressBgRect.bottom - mLineHeight;
        mProgressBgRect.right = getWidth() - getPaddingRight();
        mPaint.setColor(LINE_BG_COLOR);
        canvas.drawRect(mProgressBgRect, mPaint);
        // A negative duration draws only the background.
        if (mDuration >= 0) {
            mProgressFgRect.left = mProgressBgRect.left;
            mProgressFgRect.top = mProgressBgRect.top;
            mProgressFgRect.bottom = mProgressBgRect.bottom;
            // Example: a padded width of 1000 px with position 30000 of 120000 ms gives right =
            // left + 1000 * 0.25 = left + 250.
            mProgressFgRect.right = mProgressFgRect.left + (int) ((mProgressBgRect.right - mProgressBgRect.left) * (mCurrPosition * 1.0f / mDuration));
            mPaint.setColor(LINE_FG_COLOR);
            canvas.drawRect(mProgressFgRect, mPaint);
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return mLineHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Twice the line height, e.g. 20 px for a 10 px line.
        return mLineHeight * 2;
    }

    /**
     * Computes one dimension. Under AT_MOST the width grows to all the available space while the
     * height is capped by it: with a 10 px line and no padding, width AT_MOST 800 gives 800 and
     * height AT_MOST 500 gives 10. UNSPECIFIED keeps padding plus the suggested minimum.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result = 0;
        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (isWidth) {
            result = getPaddingLeft() + getPaddingRight();
        } else {
            result = getPaddingTop() + getPaddingBottom();
        }
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Suggested minimum size plus padding
            result += isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Width takes the available space, height stays within it
                result = isWidth ? Math.max(result, specSize) : Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec,false);
        setMeasuredDimension(width, height);
    }

    /**
     * Always returns false, so this controller reports no media key as consumed.
     */
    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * No key code is treated as an OK press.
     */
    @Override
    public boolean isOKPress(int keyCode) {
        return false;
    }
}

/*
 * Custom-drawn progress bar with the current time left of a horizontal line, the total time right
 * of it and, while a seek is pending, a rounded bubble with the seek time centred above the filled
 * end. Callers push state through setDuration, setCurrPosition and startSeek/stopSeek; each stores
 * the value, formats its text once and invalidates, while onDraw only lays out and paints.
 * Duration should be set before positions, since positions beyond the stored duration are rejected
 * or clamped. Sizes come from dimension resources in init, and onMeasure reserves room for the
 * bubble above the line.
 */
package com.dallevex.nftv.video.impl.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dallevex.nftv.video.impl.R;

import java.util.Formatter;
import java.util.Locale;

public class PlayerTimeBar extends View {

    /**
     * These field defaults are replaced by dimension resources in init.
     */
    private float mLineHeight = 10f;//进度高度
    private float mTextSize = 32f;//字号
    /**
     * Text box height (bottom minus top of the font metrics) and the distance from that box's top
     * to the baseline, used to place text by its top edge.
     */
    private float mTextHeight;
    private float mTextYOffset;
    private RectF mProgressBgRect, mProgressFgRect, mSeekBgRect;
    private Paint mPaint;

    private long mDuration;//总时长
    private long mCurrPosition;//当前播放位置（拖动之外）
    private long mSeekPosition;//拖动时的播放位置

    private String mDurationText;
    private String mCurrPositionText;
    private String mSeekPositionText;

    private final int TEXT_COLOR = 0xFFFFFFFF;//默认文字白色
    private final int LINE_BG_COLOR = 0x80FFFFFF;//进度条背景色
    private final int LINE_FG_COLOR = 0xFFFF9600;//进度条前景色
    private final int SEEK_BG_COLOR = 0x99000000;//拖动时间条背景色
    private final int SEEK_TEXT_COLOR = 0xFFFF9600;//拖动时间文字色

    private int mProgressPadding = 23;//默认文字与进度条距离(字号过大除外)
    private int mSeekHeight = 80;//拖动时间高度
    private int mSeekWidth = 153;//拖动时间宽度
    private int mSeekRadius = 8;//拖动时间圆角

    private final String mDefaultText = "00:00";
    /**
     * The Formatter appends into this builder, which getStringForTime clears before each use.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private boolean mSeekMode = false;//拖动时间开关

    public PlayerTimeBar(Context context) {
        super(context);
        init();
    }

    public PlayerTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlayerTimeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Resources resources = getResources();
        this.mLineHeight = (float) resources.getDimensionPixelOffset(R.dimen.dph10);
        this.mTextSize = (float) resources.getDimensionPixelSize(R.dimen.sp32);
        this.mProgressPadding = resources.getDimensionPixelOffset(R.dimen.dph32);
        this.mSeekHeight = resources.getDimensionPixelOffset(R.dimen.dph80);
        this.mSeekWidth = resources.getDimensionPixelOffset(R.dimen.dpw153);
        this.mSeekRadius = resources.getDimensionPixelOffset(R.dimen.dpw8);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this single paint is recoloured before each shape or
        // text is drawn.
        this.mPaint = new Paint(1);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setTextSize(this.mTextSize);
        this.mProgressFgRect = new RectF();
        this.mProgressBgRect = new RectF();
        this.mSeekBgRect = new RectF();
        Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
        this.mTextHeight = fontMetrics.bottom - fontMetrics.top;
        // Adding this offset to a y coordinate draws the text with its top at that y.
        this.mTextYOffset = Math.abs(fontMetrics.top);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * 设置当前播放位置
     */
    public void setCurrPosition(long position) {
        // Positions outside 0..mDuration are ignored and the old value kept, so while the duration
        // is still 0 every positive position is dropped.
        if (position < 0 || position > this.mDuration) {
            return;
        }
        this.mCurrPosition = position;
        this.mCurrPositionText = getProgressText(mCurrPosition);
        invalidate();
    }

    /**
     * 设置总时长
     */
    public void setDuration(long duration) {
        if (duration < 0) {
            return;
        }
        this.mDuration = duration;
        this.mDurationText = getProgressText(this.mDuration);
        invalidate();
    }

    /**
     * 开始拖动播放
     */
    public void startSeek(long seekTo) {
        if (seekTo < 0) {
            return;
        }
        // Targets past the duration are clamped but negative ones are ignored; seek mode makes
        // getProgress and onDraw use this value instead of the playback position.
        this.mSeekPosition = Math.min(seekTo, mDuration);
        this.mSeekPositionText = getProgressText(this.mSeekPosition);
        this.mSeekMode = true;
        invalidate();
    }

    /**
     * 获取当前播放位置
     */
    public long getProgress() {
        // Clamps all three stored values in place before choosing, so the result always lies in
        // 0..duration.
        mDuration = Math.max(0, mDuration);
        mCurrPosition = Math.max(Math.min(mCurrPosition, mDuration), 0);
        mSeekPosition = Math.max(Math.min(mSeekPosition, mDuration), 0);
        return mSeekMode ? mSeekPosition : mCurrPosition;
    }

    /**
     * 停止拖动播放
     */
    public void stopSeek() {
        this.mSeekMode = false;
        invalidate();
    }

    /**
     * 获取拖动播放模式
     */
    public boolean isSeekMode() {
        return mSeekMode;
    }

    private String getProgressText(long progress) {
        // Truncates to whole seconds, e.g. 65 999 ms becomes 65 000, so the +500 rounding in
        // getStringForTime never rounds up for these values.
        progress = (progress / 1000) * 1000;//去毫秒
        return getStringForTime(this.formatBuilder, this.formatter, progress);
    }

    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        // 未设置的时间（Long.MIN_VALUE + 1）按0处理
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Rounds to the nearest second; hours appear only when nonzero, e.g. 3 725 000 ms gives
        // 1:02:05 and 65 000 ms gives 01:05.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.mDuration = Math.max(0, mDuration);
        this.mCurrPosition = Math.max(Math.min(mCurrPosition, mDuration), 0);
        this.mSeekPosition = Math.max(Math.min(mSeekPosition, mDuration), 0);
        if (TextUtils.isEmpty(mDurationText)) {
            mDurationText = mDefaultText;
        }
        if (TextUtils.isEmpty(mCurrPositionText)) {
            mCurrPositionText = mDefaultText;
        }
        float durationTextWidth = this.mPaint.measureText(mDurationText);
        // Reserves at each end the larger of half the bubble width and the duration label plus its
        // gap, so a bubble centred on either end of the line and the duration label stay inside
        // the view.
        float marginWidth = Math.max(mSeekWidth / 2, durationTextWidth + mProgressPadding);

        mProgressBgRect.left = getPaddingLeft() + marginWidth;
        // The line sits half a text height above the bottom padding, leaving room below for the
        // lower half of the labels centred on it.
        mProgressBgRect.bottom = getHeight() - getPaddingBottom() - mTextHeight / 2f;
        mProgressBgRect.top = mProgressBgRect.bottom - mLineHeight;
        mProgressBgRect.right = getWidth() - getPaddingRight() - marginWidth;
        mPaint.setColor(LINE_BG_COLOR);
        canvas.drawRoundRect(mProgressBgRect, mLineHeight, mLineHeight, mPaint);
        if (mDuration > 0) {
            float position = mSeekMode ? mSeekPosition : mCurrPosition;
            mProgressFgRect.left = mProgressBgRect.left;
            mProgressFgRect.top = mProgressBgRect.top;
            mProgressFgRect.bottom = mProgressBgRect.bottom;
            // The filled length is the line width times position/duration, e.g. a 1000 px line at
            // 30 000 of 120 000 ms fills 250 px.
            mProgressFgRect.right = mProgressFgRect.left + (mProgressBgRect.right - mProgressBgRect.left) * (position / (float) mDuration);
            mPaint.setColor(LINE_FG_COLOR);
            canvas.drawRoundRect(mProgressFgRect, mLineHeight, mLineHeight, mPaint);
        } else {
            // With no duration the fill is zero-width at the left end, so a seek bubble is drawn
            // over the start of the line.
            mProgressFgRect.set(mProgressBgRect.left, mProgressBgRect.top, mProgressBgRect.left, mProgressBgRect.bottom);
        }
        if (mSeekMode) {
            if (TextUtils.isEmpty(mSeekPositionText)) {
                mSeekPositionText = mDefaultText;
            }
            // The bubble is centred on the right end of the fill and sits one padding gap above
            // the line.
            mSeekBgRect.left = mProgressFgRect.right - mSeekWidth / 2;
            mSeekBgRect.right = mSeekBgRect.left + mSeekWidth;
            mSeekBgRect.bottom = mProgressFgRect.top - mProgressPadding;
            mSeekBgRect.top = mSeekBgRect.bottom - mSeekHeight;
            mPaint.setColor(SEEK_BG_COLOR);
            canvas.drawRoundRect(mSeekBgRect, mSeekRadius, mSeekRadius, mPaint);

            float seekTextWidth = this.mPaint.measureText(mSeekPositionText);
            float seekPositionStartX = mSeekBgRect.left + (mSeekBgRect.width() - seekTextWidth) / 2;
            // Centres the text box vertically in the bubble; mTextYOffset then turns that top edge
            // into a baseline.
            float seekPositionStartY = mSeekBgRect.top + (mSeekBgRect.height() - mTextHeight) / 2;
            mPaint.setColor(SEEK_TEXT_COLOR);
            canvas.drawText(mSeekPositionText, seekPositionStartX, seekPositionStartY + mTextYOffset, mPaint);
        }
        // The current time is right-aligned against the line's left end and the total time
        // left-aligned after its right end, both centred vertically on the line.
        float currPositionTextStartX = mProgressBgRect.left - mProgressPadding - this.mPaint.measureText(mCurrPositionText);
        float currPositionTextStartY = mProgressBgRect.centerY() - mTextHeight / 2f;
        mPaint.setColor(TEXT_COLOR);
        canvas.drawText(mCurrPositionText, currPositionTextStartX, currPositionTextStartY + mTextYOffset, mPaint);
        float durationTextStartX = mProgressBgRect.right + mProgressPadding;
        canvas.drawText(mDurationText, durationTextStartX, currPositionTextStartY + mTextYOffset, mPaint);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Bubble height, gap, line and the half text height below the line, matching the vertical
        // layout in onDraw.
        return (int) (this.mSeekHeight + this.mProgressPadding + this.mLineHeight + this.mTextHeight / 2f);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Two bubble widths, which covers the two end margins of at least half a bubble each.
        return this.mSeekWidth * 2;
    }

    /**
     * EXACTLY uses the given size; otherwise padding plus the suggested minimum, and under AT_MOST
     * the height is capped at the offered size while the width takes the larger of the two.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = padding + (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }
}

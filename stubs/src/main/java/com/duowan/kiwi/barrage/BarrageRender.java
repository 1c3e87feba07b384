/*
 * Stand-in for the barrage renderer (com.duowan.kiwi.barrage), a GL/Canvas danmaku library that no registry serves: what a barrage view draws. Not rebuilt:
 * no scrolling tracks, no GL. It keeps the barrages of the last DEFAULT_DURATION ms (the newest
 * that fit) and draws them as lines of text, one under another, with the configured size and
 * shadow. It takes the video barrage events of the app's event bus.
 */
package com.duowan.kiwi.barrage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.duowan.kiwi.barrage.config.BarrageConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BarrageRender {
    private static final int MAX_LINES = 8;

    private static class Item {
        final CharSequence text;
        final int color;
        final long time;

        Item(CharSequence text, int color, long time) {
            this.text = text;
            this.color = color;
            this.time = time;
        }
    }

    private final List<Item> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mInvalidate;
    private volatile boolean mRenderOn = true;
    private volatile boolean mPaused;
    private long mFpsStart = SystemClock.uptimeMillis();
    private int mFrames;
    private float mFps;

    BarrageRender(Runnable invalidate) {
        mInvalidate = invalidate;
    }

    void attach() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void detach() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isBarrageRenderOn() {
        return mRenderOn;
    }

    void setRenderOn(boolean on) {
        mRenderOn = on;
        mInvalidate.run();
    }

    /** color -1 is the default white. */
    public void addBarrage(CharSequence text, int color) {
        if (!mRenderOn || mPaused || text == null) {
            return;
        }
        synchronized (mItems) {
            mItems.add(new Item(text, color == -1 ? 0xFFFFFFFF : color, SystemClock.uptimeMillis()));
            while (mItems.size() > MAX_LINES) {
                mItems.remove(0);
            }
        }
        mInvalidate.run();
    }

    public void clear() {
        synchronized (mItems) {
            mItems.clear();
        }
        mInvalidate.run();
    }

    public List<CharSequence> getShownBarrages() {
        List<CharSequence> texts = new ArrayList<>();
        synchronized (mItems) {
            for (Item item : mItems) {
                texts.add(item.text);
            }
        }
        return texts;
    }

    public float getFps() {
        return mFps;
    }

    void draw(Canvas canvas) {
        countFrame();
        if (!mRenderOn) {
            return;
        }
        mPaint.setTextSize(BarrageConfig.sBaseLandscapeSize);
        mPaint.setFakeBoldText(BarrageConfig.sEnableBold);
        if (BarrageConfig.sEnableShadow) {
            mPaint.setShadowLayer(BarrageConfig.ShadowRadius, BarrageConfig.ShadowDX, BarrageConfig.ShadowDY, BarrageConfig.ShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
        long now = SystemClock.uptimeMillis();
        float y = mPaint.getTextSize();
        synchronized (mItems) {
            Iterator<Item> it = mItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                if (now - item.time > BarrageConfig.DEFAULT_DURATION) {
                    it.remove();
                    continue;
                }
                mPaint.setColor(item.color);
                canvas.drawText(item.text, 0, item.text.length(), 0, y, mPaint);
                y += mPaint.getTextSize() * 1.4f;
            }
        }
    }

    private void countFrame() {
        mFrames++;
        long now = SystemClock.uptimeMillis();
        if (now - mFpsStart >= 1000) {
            mFps = mFrames * 1000f / (now - mFpsStart);
            mFrames = 0;
            mFpsStart = now;
        }
    }

    @Subscribe
    public void onCleanVideoBarrage(BarrageEvent.CleanVideoBarrage event) {
        clear();
    }

    @Subscribe
    public void onPauseVideoBarrage(BarrageEvent.PauseVideoBarrage event) {
        mPaused = true;
    }

    @Subscribe
    public void onResumeVideoBarrage(BarrageEvent.ResumeVideoBarrage event) {
        mPaused = false;
    }
}

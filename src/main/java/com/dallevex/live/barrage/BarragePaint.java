/*
 * Turns one barrage's text into a bitmap that the renderer uploads as a texture. The constructor
 * sets up one shared Paint from the config and fixes the baseline and text height. The renderer
 * uses getTextWidth and getTextHeight for layout, then calls draw for each barrage. Each draw
 * takes a bitmap from the size-limited cache, clears it and paints an optional border and the text
 * onto it.
 */
package com.dallevex.live.barrage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dallevex.live.barrage.utils.BitmapCache;

/**
 * - @description: 弹幕绘制
 */
class BarragePaint {
    private BarrageConfig mConfig;
    private BitmapCache mBitmapCache;//bitmap缓存
    private Canvas mCanvas;
    private Paint mPaint;
    private float mBaseLine;
    private int mTextHeight;

    public BarragePaint(BarrageConfig config) {
        mConfig = config;
        mBitmapCache = new BitmapCache(mConfig.bitmapCacheSize);
        mCanvas = new Canvas();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(config.textSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStrokeWidth(mConfig.strokeWidth);
        // ascent() is negative, so negating it gives the distance from the top of the bitmap to
        // the baseline. The 0.5 rounds it.
        mBaseLine = -mPaint.ascent() + 0.5f;
        // The height runs from the top to the lowest descender, rounded to the nearest pixel.
        // Every barrage bitmap and every line of the renderer uses it.
        mTextHeight = (int) (mBaseLine + mPaint.descent() + 0.5f);
    }

    /**
     * 指定文字的长度
     *
     * @param text 文字
     * @return 文字宽度
     */
    public int getTextWidth(String text) {
        return (int) (mPaint.measureText(text) + 0.5f);
    }

    /**
     * 文字高度
     */
    public int getTextHeight() {
        return mTextHeight;
    }

    /**
     * 绘制弹幕
     *
     * @param barrage 弹幕
     * @return 绘制好的bitmap
     */
    public Bitmap draw(Barrage barrage) {
        // A zero width or zero height would ask the cache for an empty bitmap, so null is returned
        // and the renderer skips this barrage.
        if (barrage == null || barrage.textLen <= 0 || mTextHeight <= 0) {
            return null;
        }
        BitmapCache.CacheEntity cacheEntity = mBitmapCache.get(barrage.textLen, mTextHeight, mTextHeight * 3);
        if (cacheEntity == null || cacheEntity.bitmap == null || cacheEntity.bitmap.isRecycled()) {
            return null;
        }
        // The cached bitmap may already hold pixels, so it is cleared to transparent before
        // anything is drawn on it.
        cacheEntity.bitmap.eraseColor(Color.TRANSPARENT);
        mCanvas.setBitmap(cacheEntity.bitmap);
        //绘制边框
        if (barrage.showBorder) {
            // The Paint is shared and every call changes it. Each branch below therefore sets its
            // own style, colour, stroke width and shadow.
            mPaint.setColor(mConfig.borderColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mConfig.borderWidth);
            mCanvas.drawRect(0, 0, barrage.textLen, mTextHeight, mPaint);
        }
        //绘制文字
        if (mConfig.strokeWidth > 0) {
            mPaint.setStrokeWidth(mConfig.strokeWidth);
            mPaint.setColor(mConfig.strokeColor);
            mPaint.setShadowLayer(
                    mConfig.shadowRadius,
                    mConfig.shadowX,
                    mConfig.shadowY,
                    mConfig.shadowColor
            );
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            // The first pass draws the outline, with its stroke and shadow, in the stroke colour.
            // The second pass fills the glyphs in the barrage colour with no shadow, so the
            // outline shows only around the edges.
            mCanvas.drawText(barrage.text, 0, mBaseLine, mPaint);
            mPaint.setColor(barrage.color);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            mCanvas.drawText(barrage.text, 0, mBaseLine, mPaint);
        } else {
            mPaint.setColor(barrage.color);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShadowLayer(
                    mConfig.shadowRadius,
                    mConfig.shadowX,
                    mConfig.shadowY,
                    mConfig.shadowColor
            );
            mCanvas.drawText(barrage.text, 0, mBaseLine, mPaint);
        }
        return cacheEntity.bitmap;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        mBitmapCache.clear();
    }
}

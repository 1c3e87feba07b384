/*
 * The public barrage view, built on GLSurfaceView. The constructor reads the XML attributes into a
 * BarrageConfig and sets up a translucent GL ES 2.0 surface with a BarrageRender. Each public call
 * hands its work to the render thread through queueEvent, so the renderer's queues are touched
 * only on that thread. Rendering runs continuously only while barrages are waiting or moving.
 * Adding a barrage or changing the show type turns continuous rendering on, and the renderer turns
 * it off when both its lists are empty. mShowType lives on the caller's thread and screens out
 * adds while the type is NONE.
 */
package com.dallevex.live.barrage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * - @description: 弹幕控件
 */
public class GLBarrageView extends GLSurfaceView {
    private ShowType mShowType = ShowType.TOP;
    private BarrageRender mRender;

    public GLBarrageView(Context context) {
        super(context);
        init(context, null);
    }

    public GLBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        BarrageConfig config = new BarrageConfig();
        if (attrs != null) {
            // Any attribute that is not set keeps the default from BarrageConfig.
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.GLBarrageView);
            config.textSize = typed.getDimension(R.styleable.GLBarrageView_barrageTextSize, config.textSize);
            config.duration = typed.getInteger(R.styleable.GLBarrageView_barrageDuration, config.duration);
            config.lineCount = typed.getInteger(R.styleable.GLBarrageView_barrageLineCount, config.lineCount);
            config.verticalSpace = typed.getDimension(R.styleable.GLBarrageView_barrageVerticalSpace, config.verticalSpace);
            config.horizontalSpace = typed.getDimension(R.styleable.GLBarrageView_barrageHorizontalSpace, config.horizontalSpace);
            config.strokeWidth = typed.getDimension(R.styleable.GLBarrageView_barrageStrokeWidth, config.strokeWidth);
            config.strokeColor = typed.getColor(R.styleable.GLBarrageView_barrageStrokeColor, config.strokeColor);
            config.shadowRadius = typed.getDimension(R.styleable.GLBarrageView_barrageShadowRadius, config.shadowRadius);
            config.shadowX = typed.getDimension(R.styleable.GLBarrageView_barrageShadowX, config.shadowX);
            config.shadowY = typed.getDimension(R.styleable.GLBarrageView_barrageShadowY, config.shadowY);
            config.shadowColor = typed.getColor(R.styleable.GLBarrageView_barrageShadowColor, config.shadowColor);
            config.bitmapCacheSize = typed.getInteger(R.styleable.GLBarrageView_barrageBitmapCacheSize, config.bitmapCacheSize);
            config.maxWaitCount = typed.getInteger(R.styleable.GLBarrageView_barrageMaxWaitCount, config.maxWaitCount);
            config.alpha = typed.getFloat(R.styleable.GLBarrageView_barrageAlpha, config.alpha);
            config.marginTop = typed.getDimension(R.styleable.GLBarrageView_barrageMarginTop, config.marginTop);
            config.borderWidth = typed.getDimension(R.styleable.GLBarrageView_barrageBorderWidth, config.borderWidth);
            config.borderColor = typed.getColor(R.styleable.GLBarrageView_barrageBorderColor, config.borderColor);
            typed.recycle();
        }

        // An RGBA8888 config with a translucent holder, placed as a media overlay, lets barrages
        // blend over a video surface under the view.
        setEGLContextClientVersion(2);
        setZOrderOnTop(false);
        setZOrderMediaOverlay(true);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mRender = new BarrageRender(this, config);
        setRenderer(mRender);
        // No frames are drawn until the first barrage arrives.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 添加弹幕
     *
     * @param text  弹幕文本
     * @param color 弹幕颜色
     */
    public void addBarrage(final String text, final int color) {
        addBarrage(text, color, false, false);
    }

    /**
     * 添加弹幕
     *
     * @param text       弹幕文本
     * @param color      弹幕颜色
     * @param showBorder 是否显示边框
     * @param addFirst   是否加入等待队列的头部，优先显示
     */
    public void addBarrage(final String text, final int color, final boolean showBorder, final boolean addFirst) {
        // The check uses the UI-side show type. After destroy or setShowType(NONE), added barrages
        // are dropped at once.
        if (mShowType == ShowType.NONE) {
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.addBarrage(text, color, showBorder, addFirst);
                // Adding the barrage and switching the mode run in the same event, so the next
                // frame already sees the new barrage.
                if (getRenderMode() == RENDERMODE_WHEN_DIRTY) {
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                }
            }
        });
    }

    /**
     * 弹幕透明度设置
     *
     * @param alpha 弹幕整体透明度，0~1，0:透明,1:不透明
     */
    @Override
    public void setAlpha(final float alpha) {
        // The value is clamped to 0..1 before it reaches the uAlpha uniform.
        final float nowAlpha = Math.min(Math.max(0, alpha), 1F);
        // No work is queued while the renderer has not been created.
        if (mRender == null) {
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.setAlpha(nowAlpha);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // When the view resumes, the barrages on screen are dropped, and the waiting ones
                // start again from the right edge.
                mRender.clearRunningBarrage();
            }
        });
    }

    @Override
    public void onPause() {
        // The event is queued before super.onPause pauses the GL thread, so the running textures
        // can be deleted while the context still exists.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.clearRunningBarrage();
            }
        });
        super.onPause();
    }

    /**
     * 设置当前弹幕显示方式
     */
    public void setShowType(final ShowType showType) {
        if (mShowType == showType) {
            return;
        }
        mShowType = showType;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.setShowType(showType);
                if (mShowType == ShowType.NONE) {
                    setRenderMode(RENDERMODE_WHEN_DIRTY);
                    // In NONE the renderer returns early after glClear, so this single render
                    // leaves the surface cleared.
                    requestRender();
                } else {
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                }
            }
        });
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // The type is set at once on the caller's thread, so adds made after destroy are ignored
        // before the queued release runs.
        mShowType = ShowType.NONE;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.destroy();
            }
        });
    }

    public void clearBarrage() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.clearBarrage();
            }
        });
    }
}

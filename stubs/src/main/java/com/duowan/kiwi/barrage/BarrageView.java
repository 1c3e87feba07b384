/*
 * Stand-in for the barrage renderer (com.duowan.kiwi.barrage), a GL/Canvas danmaku library that no registry serves: the barrage view drawn with the
 * view's own canvas.
 */
package com.duowan.kiwi.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BarrageView extends View {
    private final BarrageRender mRender = new BarrageRender(this::postInvalidate);

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarrageRender getRender() {
        return mRender;
    }

    public void switchRender(boolean on) {
        if (on != mRender.isBarrageRenderOn()) {
            mRender.setRenderOn(on);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRender.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        mRender.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRender.draw(canvas);
    }
}

/*
 * Barrage view that turns on its own drawing in every constructor and re-applies the render's
 * current on/off state after each layout pass.
 */
package com.dallevex.nftv.barrage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.kiwi.barrage.BarrageView;

public class TVBarrageView extends BarrageView {
    public TVBarrageView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        // Clears the will-not-draw flag so the framework calls onDraw for this view instead of
        // skipping it.
        setWillNotDraw(false);
    }

    public TVBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public TVBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the superclass layout, so it happens on every layout pass, using the render's
        // own current flag.
        switchRender(getRender().isBarrageRenderOn());
    }
}

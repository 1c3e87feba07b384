/*
 * HorizontalGridViewFocusFix subclass that hands each focusSearch(View, int) call to a
 * DirectionOutFocusDecorateHelper. The helper is built with this view as both target and callback.
 * superFocusSearch gives it the parent class's search, including its up/down and left/right
 * handling.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dallevex.nftv.ui.tv.focus.decoration.DirectionOutFocusDecorateHelper;
import com.dallevex.nftv.ui.tv.focus.decoration.IDirectionFocusDecorate;

/**
 * <p>
 * 焦点查找交给DirectionOutFocusDecorateHelper处理的HorizontalGridView
 */
public class DirectionFocusHorizontalGridView extends HorizontalGridViewFocusFix implements IDirectionFocusDecorate {
    private DirectionOutFocusDecorateHelper mDirectionFocusDecorateHelper;

    public DirectionFocusHorizontalGridView(Context context) {
        // The shorter constructors chain to the three-argument one, so init runs once per
        // instance.
        this(context, null);
    }

    public DirectionFocusHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectionFocusHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDirectionFocusDecorateHelper = new DirectionOutFocusDecorateHelper(this, this);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return mDirectionFocusDecorateHelper.focusSearch(focused, direction);
    }

    @Override
    public View superFocusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }
}

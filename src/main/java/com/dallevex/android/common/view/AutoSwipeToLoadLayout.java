package com.dallevex.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * A SwipeToLoadLayout whose children, sized in design pixels, are scaled to the screen.
 */
public class AutoSwipeToLoadLayout extends SwipeToLoadLayout {

    public AutoSwipeToLoadLayout(Context context) {
        super(context);
    }

    public AutoSwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                AutoUtils.auto(child);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

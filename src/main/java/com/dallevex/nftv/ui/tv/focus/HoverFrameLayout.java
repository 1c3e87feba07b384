/*
 * FrameLayout that adds no behaviour of its own. The two shorter constructors chain to the
 * three-argument one with a null attribute set and default style 0, and the four-argument one
 * passes straight to FrameLayout.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>
 * 纯粹作为一个样式容器
 */
public class HoverFrameLayout extends FrameLayout {
    public HoverFrameLayout(Context context) {
        this(context, null);
    }

    public HoverFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HoverFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

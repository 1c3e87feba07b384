package com.dallevex.nftv.ui.tv.drawable;

import android.graphics.Rect;

/**
 * <p>
 * DrawableMargin
 */
public interface MarginLabel {
    /**
     * Drawable四个边的边距
     *
     * @param rect
     */
    void getMargin(Rect rect);
}

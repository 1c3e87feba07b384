package com.dallevex.nftv.ui.tv.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An invisible divider for LinearLayout: its intrinsic size is the space it leaves between children.
 */
public class DividerDrawable extends Drawable {

    private int mWidth;
    private int mHeight;

    /**
     * @param verticalSpace   the divider's height (space between stacked children)
     * @param horizontalSpace the divider's width (space between children side by side)
     */
    public void setDivider(int verticalSpace, int horizontalSpace) {
        mHeight = Math.max(verticalSpace, 0);
        mWidth = Math.max(horizontalSpace, 0);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}

package com.dallevex.nftv.ui.tv.label;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.Gravity;

import com.dallevex.nftv.ui.tv.drawable.MarginLabel;

/**
 * A corner label: a text layout on a background, sized to the text plus the background's padding.
 */
public class LabelDrawable extends Drawable implements LabelLayer, MarginLabel {

    private final int mId;
    private int mGravity = Gravity.TOP | Gravity.LEFT;
    private final Rect mMargin = new Rect();
    private final Rect mPadding = new Rect();
    private Drawable mBackground;
    private Layout mText;

    public LabelDrawable(int id) {
        mId = id;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMargin.set(left, top, right, bottom);
    }

    @Override
    public void getMargin(Rect rect) {
        rect.set(mMargin);
    }

    public void setBackground(Drawable background) {
        mBackground = background;
        mPadding.setEmpty();
        if (background != null) {
            background.getPadding(mPadding);
        }
        invalidateSelf();
    }

    public void setText(Layout text) {
        mText = text;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (mText == null ? 0 : (int) Math.ceil(mText.getLineWidth(0))) + mPadding.left + mPadding.right;
    }

    @Override
    public int getIntrinsicHeight() {
        return (mText == null ? 0 : mText.getHeight()) + mPadding.top + mPadding.bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mBackground != null) {
            mBackground.setBounds(bounds);
            mBackground.draw(canvas);
        }
        if (mText != null) {
            canvas.save();
            canvas.translate(bounds.left + mPadding.left, bounds.top + mPadding.top);
            mText.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mBackground != null) {
            mBackground.setAlpha(alpha);
        }
        if (mText != null) {
            mText.getPaint().setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mBackground != null) {
            mBackground.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Lets layout attributes give each compound drawable a fixed pixel size instead of its intrinsic
 * size. At construction the eight width and height attributes become bounds rectangles indexed
 * left, top, right and bottom, matching getCompoundDrawables. setDrawablesSize then applies them
 * to the drawables the superclass loaded from XML and sets those drawables again. When only one of
 * width or height is given, the other comes from the drawable's intrinsic aspect ratio. Sizes are
 * applied again only through setCompoundDrawablesInSetSize.
 */
package com.dallevex.nftv.ui.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.hyex.collections.ArrayEx;

public class DrawableSizeTextView extends AppCompatTextView {

    private int mLeftWidth;
    private int mLeftHeight;

    private int mTopWidth;
    private int mTopHeight;

    private int mRightWidth;
    private int mRightHeight;

    private int mBottomWidth;
    private int mBottomHeight;

    /**
     * One slot per side; a null entry means that side keeps its drawable's existing bounds.
     */
    private Rect[] bounds = new Rect[4];

    public DrawableSizeTextView(Context context) {
        this(context, null);
    }

    public DrawableSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context, attrs, defStyleAttr);
    }


    private void initDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        // The one-argument constructor passes null attrs, so no sizes are read or applied.
        if (null == attrs) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableSizeTextView);
        mLeftWidth = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableLeftWidth, 0);
        mLeftHeight = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableLeftHeight, 0);
        // A side is sized only if its width or height is nonzero; if both are zero its slot stays
        // null.
        if (mLeftWidth != 0 || mLeftHeight != 0) {
            ArrayEx.set(bounds, 0, new Rect(0, 0, mLeftWidth, mLeftHeight));
        }

        mTopWidth = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableTopWidth, 0);
        mTopHeight = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableTopHeight, 0);
        if (mTopWidth != 0 || mTopHeight != 0) {
            ArrayEx.set(bounds, 1, new Rect(0, 0, mTopWidth, mTopHeight));
        }

        mRightWidth = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableRightWidth, 0);
        mRightHeight = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableRightHeight, 0);
        if (mRightWidth != 0 || mRightHeight != 0) {
            ArrayEx.set(bounds, 2, new Rect(0, 0, mRightWidth, mRightHeight));
        }

        mBottomWidth = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableBottomWidth, 0);
        mBottomHeight = a.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableBottomHeight, 0);
        if (mBottomWidth != 0 || mBottomHeight != 0) {
            ArrayEx.set(bounds, 3, new Rect(0, 0, mBottomWidth, mBottomHeight));
        }

        a.recycle();
        setDrawablesSize();
    }

    public int getDrawableLeftWidth() {
        return mLeftWidth;
    }

    public int getDrawableLeftHeight() {
        return mLeftHeight;
    }

    private void setDrawablesSize() {
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            setDrawableBounds(ArrayEx.get(drawables, i, null), ArrayEx.get(bounds, i, null));
        }
        // setCompoundDrawables uses the drawables' current bounds, which is why the bounds are set
        // first.
        setCompoundDrawables(
                ArrayEx.get(drawables, 0, null),
                ArrayEx.get(drawables, 1, null),
                ArrayEx.get(drawables, 2, null),
                ArrayEx.get(drawables, 3, null));
    }

    /**
     * Sides with no configured size keep whatever bounds the passed drawable already has.
     */
    public void setCompoundDrawablesInSetSize(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        setDrawablesSize();
    }

    private void setDrawableBounds(Drawable drawable, int width, int height) {
        if (null == drawable) {
            return;
        }

        double rate = (double) drawable.getIntrinsicHeight() / (double) drawable.getIntrinsicWidth();

        drawable.setBounds(0, 0, width, height);
        Rect bounds = drawable.getBounds();
        if (bounds.right == 0 && bounds.bottom == 0) {
            return;
        }
        if (bounds.right == 0) {
            bounds.right = (int) ((double) bounds.bottom / rate);
            drawable.setBounds(bounds);
        }

        if (bounds.bottom == 0) {
            bounds.bottom = (int) ((double) bounds.right * rate);
            drawable.setBounds(bounds);
        }
    }

    /**
     * Example: a drawable with intrinsic width 48 and height 24 has rate 0.5, so a configured
     * height of 30 with width 0 gives width 60, and a width of 40 with height 0 gives height 20.
     */
    private void setDrawableBounds(Drawable drawable, Rect rect) {
        if (null == drawable || null == rect) {
            return;
        }

        double rate = (double) drawable.getIntrinsicHeight() / (double) drawable.getIntrinsicWidth();

        drawable.setBounds(rect);
        // copyBounds returns a separate Rect, so it is edited here and then set back on the
        // drawable.
        Rect bounds = drawable.copyBounds();
        // If both sides are zero there is nothing to derive, and the zero-size bounds stay as set.
        if (bounds.right == 0 && bounds.bottom == 0) {
            return;
        }
        if (bounds.right == 0) {
            bounds.right = (int) ((double) bounds.bottom / rate);
            drawable.setBounds(bounds);
        }

        if (bounds.bottom == 0) {
            bounds.bottom = (int) ((double) bounds.right * rate);
            drawable.setBounds(bounds);
        }
    }
}

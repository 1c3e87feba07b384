package com.dallevex.nftv.ui.tv.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.dallevex.nftv.ui.tv.label.LabelLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Label layers (corner marks) drawn over a card: each layer keeps its intrinsic size and is placed inside the
 * bounds by its gravity, less the margins it gives ({@link MarginLabel}). A layer id is held at most once.
 */
public class LayerDrawableCompact extends Drawable implements Drawable.Callback {

    private final List<Layer> mLayers = new ArrayList<>();
    private final Rect mMargin = new Rect();
    private final Rect mTemp = new Rect();

    private static class Layer {
        final Drawable drawable;
        final int id;
        int gravity;

        Layer(Drawable drawable, int id, int gravity) {
            this.drawable = drawable;
            this.id = id;
            this.gravity = gravity;
        }
    }

    /**
     * Adds a label layer, replacing the layer of the same id.
     *
     * @return the layer's index, or -1 when the drawable is no {@link LabelLayer}
     */
    public int addLayer(Drawable drawable, int id) {
        if (!(drawable instanceof LabelLayer)) {
            return -1;
        }
        for (int i = 0; i < mLayers.size(); i++) {
            if (mLayers.get(i).id == id) {
                mLayers.get(i).drawable.setCallback(null);
                mLayers.remove(i);
                break;
            }
        }
        mLayers.add(new Layer(drawable, id, ((LabelLayer) drawable).getGravity()));
        drawable.setCallback(this);
        layoutLayers(getBounds());
        invalidateSelf();
        return mLayers.size() - 1;
    }

    public void setLayerGravity(int index, int gravity) {
        if (index < 0 || index >= mLayers.size()) {
            return;
        }
        mLayers.get(index).gravity = gravity;
        layoutLayers(getBounds());
        invalidateSelf();
    }

    /** Removes every layer. */
    public void cleanLayer() {
        for (Layer layer : mLayers) {
            layer.drawable.setCallback(null);
        }
        mLayers.clear();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        layoutLayers(bounds);
    }

    private void layoutLayers(Rect bounds) {
        for (Layer layer : mLayers) {
            mMargin.setEmpty();
            if (layer.drawable instanceof MarginLabel) {
                ((MarginLabel) layer.drawable).getMargin(mMargin);
            }
            Rect container = new Rect(bounds.left + mMargin.left, bounds.top + mMargin.top,
                    bounds.right - mMargin.right, bounds.bottom - mMargin.bottom);
            int w = layer.drawable.getIntrinsicWidth();
            int h = layer.drawable.getIntrinsicHeight();
            Gravity.apply(layer.gravity, w < 0 ? container.width() : w, h < 0 ? container.height() : h, container, mTemp);
            layer.drawable.setBounds(mTemp);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Layer layer : mLayers) {
            layer.drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Layer layer : mLayers) {
            layer.drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Layer layer : mLayers) {
            layer.drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}

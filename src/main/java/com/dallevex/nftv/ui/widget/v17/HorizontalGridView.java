package com.dallevex.nftv.ui.widget.v17;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TV's one-row grid, laid out by {@link GridLayoutManager} (spacing and focus rules at the edges).
 */
public class HorizontalGridView extends android.support.v17.leanback.widget.HorizontalGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected android.support.v7.widget.GridLayoutManager createLayoutManager(Context context, int orientation) {
        return new GridLayoutManager(context, 1, orientation);
    }

    public void setHorizontalSpacing(int spacing) {
        ((GridLayoutManager) getLayoutManager()).setHorizontalSpacing(spacing);
    }
}

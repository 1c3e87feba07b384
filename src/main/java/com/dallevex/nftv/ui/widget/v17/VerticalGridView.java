package com.dallevex.nftv.ui.widget.v17;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dallevex.nftv.ui.widget.TvRecyclerLayout;

/**
 * The TV's vertical grid, laid out by {@link GridLayoutManager} (spacing and focus rules at the edges).
 */
public class VerticalGridView extends android.support.v17.leanback.widget.VerticalGridView {

    private int mColumnWidth;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected android.support.v7.widget.GridLayoutManager createLayoutManager(Context context, int orientation) {
        return new GridLayoutManager(context, 1, orientation);
    }

    /** Items per row. */
    public int getNumRows() {
        return ((GridLayoutManager) getLayoutManager()).getSpanCount();
    }

    /** Width (px) of every item; 0 or less keeps each item's own width. */
    public void setColumnWidth(int width) {
        mColumnWidth = width;
        requestLayout();
    }

    public void setGravity(int gravity) {
        ((GridLayoutManager) getLayoutManager()).setGravity(gravity);
    }

    public void setOnFocusOutListener(TvRecyclerLayout.OnFocusOutListener listener) {
        ((GridLayoutManager) getLayoutManager()).setOnFocusOutListener(listener);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (mColumnWidth > 0 && child.getLayoutParams() != null && child.getLayoutParams().width != mColumnWidth) {
            child.getLayoutParams().width = mColumnWidth;
        }
    }
}

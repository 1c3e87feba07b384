/*
 * Base holder for items in dynamic rows. It stores the row id, row position, column position and
 * column count, each through a plain setter. It reports an item height of 0 and leaves the show
 * and hide callbacks empty for subclasses. The constructor makes the holder the item view's hover
 * listener, and onHover returns false, so hover events are not consumed.
 */
package com.dallevex.nftv.ui.tv.list;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * 无需实现 {@link #getItemHeight()}
 */
public abstract class BaseRecyclerViewDynamicViewHolder
        extends RecyclerView.ViewHolder implements DynamicRowAdapter.IRowItemHolder, View.OnHoverListener {

    /**
     * The column count and both positions default to 0, and the row id to null, until the setters
     * run.
     */
    private int mColumnCount;
    private int mColumnPosition;
    private String mRowId;
    private int mRowPosition;

    public BaseRecyclerViewDynamicViewHolder(View itemView) {
        super(itemView);
        itemView.setOnHoverListener(this);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public int getItemHeight() {
        return 0;
    }

    public void setRowId(String rowId) {
        mRowId = rowId;
    }

    public String getRowId() {
        return mRowId;
    }

    public int getColumnPosition() {
        return mColumnPosition;
    }

    public void setColumnPosition(int columnPosition) {
        mColumnPosition = columnPosition;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    public int getRowPosition() {
        return mRowPosition;
    }

    public void setRowPosition(int rowPosition) {
        mRowPosition = rowPosition;
    }

    /**
     * Sets the row position first, then the column position; neither setter checks ranges.
     */
    public void setRelativePosition(int rowPosition, int columnPosition) {
        setRowPosition(rowPosition);
        setColumnPosition(columnPosition);
    }

    @Override
    public void onHolderViewShow(RecyclerView host) {

    }

    @Override
    public void onHolderViewHide(RecyclerView host) {

    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Returning false leaves the hover event unhandled, so the view's default hover handling
        // still runs.
        return false;
    }
}

package com.dallevex.nftv.ui.tv.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between neighbouring items in one direction: {@link RecyclerView#HORIZONTAL} puts it between items side by
 * side, {@link RecyclerView#VERTICAL} between items one above the other. In a grid both directions apply (columns
 * and rows); in a list only the list's own direction.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;

    public LinearItemDecoration(int orientation, int space) {
        mOrientation = orientation;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean notFirst;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int group = lookup.getSpanGroupIndex(position, grid.getSpanCount());
            int span = lookup.getSpanIndex(position, grid.getSpanCount());
            notFirst = mOrientation == grid.getOrientation() ? group > 0 : span > 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            notFirst = mOrientation == ((LinearLayoutManager) layoutManager).getOrientation() && position > 0;
        } else {
            notFirst = false;
        }
        if (!notFirst) {
            return;
        }
        if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.left = mSpace;
        } else {
            outRect.top = mSpace;
        }
    }
}

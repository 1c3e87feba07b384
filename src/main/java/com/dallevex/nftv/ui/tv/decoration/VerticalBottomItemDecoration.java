package com.dallevex.nftv.ui.tv.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Blank space below the last row of a vertical list or grid.
 */
public class VerticalBottomItemDecoration extends RecyclerView.ItemDecoration {

    private final int mBottom;

    public VerticalBottomItemDecoration(int bottom) {
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || count == 0) {
            return;
        }
        boolean lastRow;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            lastRow = lookup.getSpanGroupIndex(position, grid.getSpanCount())
                    == lookup.getSpanGroupIndex(count - 1, grid.getSpanCount());
        } else {
            lastRow = position == count - 1;
        }
        if (lastRow) {
            outRect.bottom = mBottom;
        }
    }
}

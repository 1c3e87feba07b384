package com.dallevex.android.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid whose vertical scrolling can be switched off, e.g. while a child scrolls sideways.
 */
public class ScrollableGridLayoutManager extends GridLayoutManager {

    private boolean mScrollable = true;

    public ScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollable && super.canScrollVertically();
    }
}

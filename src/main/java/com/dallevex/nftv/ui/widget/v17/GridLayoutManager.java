package com.dallevex.nftv.ui.widget.v17;

import android.content.Context;
import android.graphics.Rect;
import android.support.v17.leanback.widget.BaseGridView;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.FocusBorder;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;

/**
 * The layout of the TV grids: spacing between rows and columns, and rules for the focus at the grid's edges. At an
 * edge the focus leaves only in the allowed directions (to the view of the given id, when one is set, or where the
 * focus listener says); otherwise it stays. Past the last item the focus stays too, and once all data is loaded the
 * no-more listener is told. Optionally the focused child grows, and a focus border follows the focus after
 * scrolling.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    private final boolean[] mFocusOutAllowed = new boolean[4];
    private final int[] mFocusOutId = {View.NO_ID, View.NO_ID, View.NO_ID, View.NO_ID};
    private int mVerticalSpacing;
    private int mHorizontalSpacing;
    private int mGravity;
    private boolean mLoadAllData;
    private boolean mScaleChildView;
    private FocusBorder mFocusBorder;
    private TvRecyclerLayout.OnNoMoreListener mOnNoMoreListener;
    private TvRecyclerLayout.OnFocusOutListener mOnFocusOutListener;
    private RecyclerView mRecyclerView;
    private View mScaledChild;

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusWatcher = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (mScaledChild != null && (newFocus == null || mRecyclerView == null
                    || mRecyclerView.findContainingItemView(newFocus) != mScaledChild)) {
                shrinkScaledChild();
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mChildWatcher = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (view == mScaledChild) {
                shrinkScaledChild();
            }
        }
    };

    private void shrinkScaledChild() {
        AnimUtils.scaleView(mScaledChild, false);
        mScaledChild = null;
    }

    private final RecyclerView.ItemDecoration mSpacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SpanSizeLookup lookup = getSpanSizeLookup();
            boolean firstLine = lookup.getSpanGroupIndex(position, getSpanCount()) == 0;
            boolean firstInLine = lookup.getSpanIndex(position, getSpanCount()) == 0;
            if (getOrientation() == VERTICAL) {
                outRect.top = firstLine ? 0 : mVerticalSpacing;
                outRect.left = firstInLine ? 0 : mHorizontalSpacing;
            } else {
                outRect.left = firstLine ? 0 : mHorizontalSpacing;
                outRect.top = firstInLine ? 0 : mVerticalSpacing;
            }
        }
    };

    public GridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }

    /** The layout of the given grid: one line, vertical unless the grid is a horizontal one. */
    public GridLayoutManager(BaseGridView grid) {
        this(grid.getContext(), 1, grid instanceof android.support.v17.leanback.widget.HorizontalGridView ? HORIZONTAL : VERTICAL);
    }

    public void setFocusOutAllowed(boolean left, boolean top, boolean right, boolean bottom) {
        mFocusOutAllowed[LEFT] = left;
        mFocusOutAllowed[TOP] = top;
        mFocusOutAllowed[RIGHT] = right;
        mFocusOutAllowed[BOTTOM] = bottom;
    }

    /** Ids (or -1) of the views that take the focus when it leaves on each side. */
    public void setFocusOutId(int left, int top, int right, int bottom) {
        mFocusOutId[LEFT] = left;
        mFocusOutId[TOP] = top;
        mFocusOutId[RIGHT] = right;
        mFocusOutId[BOTTOM] = bottom;
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        requestLayout();
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    /** Kept for the callers; rows always start at the grid's start edge. */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    /** Whether every page of data is loaded, so that the focus reaching the end means there is no more. */
    public void setLoadAllData(boolean loadAllData) {
        mLoadAllData = loadAllData;
    }

    public void setScaleChildView(boolean scale) {
        mScaleChildView = scale;
    }

    public void relateFocusBorder(FocusBorder focusBorder) {
        mFocusBorder = focusBorder;
    }

    public void setOnNoMoreListener(TvRecyclerLayout.OnNoMoreListener listener) {
        mOnNoMoreListener = listener;
    }

    public void setOnFocusOutListener(TvRecyclerLayout.OnFocusOutListener listener) {
        mOnFocusOutListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        view.removeItemDecoration(mSpacing);
        view.addItemDecoration(mSpacing);
        view.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusWatcher);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusWatcher);
        view.removeOnChildAttachStateChangeListener(mChildWatcher);
        view.addOnChildAttachStateChangeListener(mChildWatcher);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mSpacing);
        view.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusWatcher);
        view.removeOnChildAttachStateChangeListener(mChildWatcher);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (mRecyclerView instanceof BaseGridView) {
            ((BaseGridView) mRecyclerView).dispatchChildrenLaidOut();
        }
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        RecyclerView grid = mRecyclerView;
        if (grid == null) {
            return null;
        }
        View next = FocusFinder.getInstance().findNextFocus(grid, focused, direction);
        if (next != null) {
            return null;
        }
        int side = side(direction);
        if (side < 0) {
            return null;
        }
        int position = getPosition(grid.findContainingItemView(focused) == null ? focused
                : grid.findContainingItemView(focused));
        boolean towardsEnd = (getOrientation() == VERTICAL && side == BOTTOM)
                || (getOrientation() == HORIZONTAL && side == RIGHT);
        if (towardsEnd && getSpanSizeLookup().getSpanGroupIndex(position, getSpanCount())
                < getSpanSizeLookup().getSpanGroupIndex(getItemCount() - 1, getSpanCount())) {
            // the next items are not laid out yet: let the grid scroll to them
            return null;
        }
        if (towardsEnd && mLoadAllData && mOnNoMoreListener != null) {
            mOnNoMoreListener.onNoMore();
        }
        if (mOnFocusOutListener != null) {
            View target = mOnFocusOutListener.getNextFocus(direction);
            if (target != null) {
                return target;
            }
        }
        if (!mFocusOutAllowed[side]) {
            return focused;
        }
        if (mFocusOutId[side] != View.NO_ID) {
            View target = grid.getRootView().findViewById(mFocusOutId[side]);
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (mScaleChildView && child != mScaledChild) {
            if (mScaledChild != null) {
                AnimUtils.scaleView(mScaledChild, false);
            }
            AnimUtils.scaleView(child, true);
            mScaledChild = child;
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mFocusBorder != null && mRecyclerView != null
                && mRecyclerView.getFocusedChild() != null) {
            mFocusBorder.showFocusBorder(mRecyclerView.findFocus());
        }
    }

    private static int side(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return LEFT;
            case View.FOCUS_UP:
                return TOP;
            case View.FOCUS_RIGHT:
                return RIGHT;
            case View.FOCUS_DOWN:
                return BOTTOM;
            default:
                return -1;
        }
    }
}

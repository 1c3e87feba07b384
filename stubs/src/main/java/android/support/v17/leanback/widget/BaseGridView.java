// Small replacement of the support library's leanback-v17 BaseGridView (not served by a registry): a RecyclerView on
// a GridLayoutManager that remembers the selected (last focused) position, gives focus back to that child when the
// grid is entered from outside, spaces its items, and reports each child it lays out.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseGridView extends RecyclerView {

    public static final int FOCUS_SCROLL_ALIGNED = 0;
    public static final int FOCUS_SCROLL_ITEM = 1;
    public static final int FOCUS_SCROLL_PAGE = 2;

    private int mSelectedPosition = 0;
    private int mItemSpacing = 0;
    private int mFocusScrollStrategy = FOCUS_SCROLL_ALIGNED;
    private OnChildLaidOutListener mOnChildLaidOutListener;
    private final int mOrientation;

    BaseGridView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        super(context, attrs, defStyle);
        mOrientation = orientation;
        setLayoutManager(createLayoutManager(context, orientation));
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(false);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (parent.getChildAdapterPosition(view) <= 0 || mItemSpacing == 0) {
                    return;
                }
                if (mOrientation == HORIZONTAL) {
                    outRect.left = mItemSpacing;
                } else {
                    outRect.top = mItemSpacing;
                }
            }
        });
    }

    /** The layout manager the grid starts with; a grid of another package may give its own subclass. */
    protected GridLayoutManager createLayoutManager(Context context, int orientation) {
        return new GridLayoutManager(context, 1, orientation, false) {
            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                super.onLayoutChildren(recycler, state);
                dispatchChildrenLaidOut();
            }
        };
    }

    /** To be called by the layout manager after each layout pass. */
    public void dispatchChildrenLaidOut() {
        if (mOnChildLaidOutListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                mOnChildLaidOutListener.onChildLaidOut(this, child, position, getChildItemId(child));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // as leanback's, whatever the layout manager: a grid that took the focus before its children were laid out
        // gives it to the selected one (not to the first, as RecyclerView's own recovery of the focus would)
        boolean focused = isFocused();
        boolean preserve = getPreserveFocusAfterLayout();
        setPreserveFocusAfterLayout(preserve && !focused);
        super.onLayout(changed, l, t, r, b);
        setPreserveFocusAfterLayout(preserve);
        if (focused && isFocused()) {
            onRequestFocusInDescendants(FOCUS_DOWN, null);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, null);
    }

    public void setSelectedPosition(final int position, final ViewHolderTask task) {
        mSelectedPosition = position;
        scrollToPosition(position);
        final boolean takeFocus = hasFocus();
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder == null) {
                    return;
                }
                // as leanback: the selection takes the focus only while the grid still has it (not once it moved on)
                if (takeFocus && hasFocus() && !holder.itemView.hasFocus()) {
                    holder.itemView.requestFocus();
                }
                if (task != null) {
                    task.run(holder);
                }
            }
        });
    }

    public void setItemSpacing(int spacing) {
        mItemSpacing = spacing;
        invalidateItemDecorations();
    }

    /** The space between items along a horizontal grid. */
    public void setHorizontalSpacing(int spacing) {
        setItemSpacing(spacing);
    }

    /** Kept for the callers; this grid always scrolls the focused child just into view. */
    public void setFocusScrollStrategy(int scrollStrategy) {
        mFocusScrollStrategy = scrollStrategy;
    }

    public void setOnChildLaidOutListener(OnChildLaidOutListener listener) {
        mOnChildLaidOutListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            mSelectedPosition = position;
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // entered from outside: only the selected child takes the focus
        if (!hasFocus() && getLayoutManager() != null) {
            View selected = getLayoutManager().findViewByPosition(mSelectedPosition);
            if (selected != null && selected.getVisibility() == VISIBLE) {
                int before = views.size();
                selected.addFocusables(views, direction, focusableMode);
                if (views.size() > before) {
                    return;
                }
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View selected = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mSelectedPosition);
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}

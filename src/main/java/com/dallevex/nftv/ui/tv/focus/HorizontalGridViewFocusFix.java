/*
 * HorizontalGridView that adjusts the result of the normal focus search by direction. For up and
 * down, a result matched to this grid by ViewUtils.checkIsDescendantAndGetChild is kept; otherwise
 * the parent ViewGroup searches instead. For left and right, an unmatched result is kept only when
 * the focused item sits at the end of the adapter in that direction; otherwise focus stays where
 * it is. Other directions pass through unchanged.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dallevex.nftv.ui.tv.utils.ViewUtils;

/**
 * <p>
 * HorizontalGridViewFocusFix
 */
public class HorizontalGridViewFocusFix extends HorizontalGridView {
    public HorizontalGridViewFocusFix(Context context) {
        super(context);
    }

    public HorizontalGridViewFocusFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridViewFocusFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View curSearch = super.focusSearch(focused, direction);
        switch (direction) {
        case View.FOCUS_UP:
        case View.FOCUS_DOWN:
            View view = ViewUtils.checkIsDescendantAndGetChild(curSearch, this);
            if (view != null) {
                return curSearch;
            }
            else {
                // For up or down with a rejected result, the parent ViewGroup searches from the
                // same focused view. With no ViewGroup parent, the answer is null.
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    return ((ViewGroup) parent).focusSearch(focused, direction);
                }
                else {
                    return null;
                }
            }
        case View.FOCUS_LEFT:
        case View.FOCUS_RIGHT:
            View searchView = ViewUtils.checkIsDescendantAndGetChild(curSearch, this);
            if (searchView != null) {
                return curSearch;
            }
            else {
                View newFocused = ViewUtils.checkIsDescendantAndGetChild(focused, this);
                if (newFocused != null) {
                    // NO_POSITION falls back to the grid's selected position.
                    int position = getChildAdapterPosition(newFocused);
                    if (position == NO_POSITION) {
                        position = getSelectedPosition();
                    }

                    RecyclerView.Adapter adapter = getAdapter();
                    if (adapter == null) {
                        return curSearch;
                    }

                    int itemCount = adapter.getItemCount();
                    // Example: with 10 items, pressing right at position 9 or left at position 0
                    // lets curSearch through, so focus may leave the grid. Pressing right from
                    // position 4 returns focused, so focus stays put.
                    if ((itemCount - 1 == position && direction == View.FOCUS_RIGHT) || (position == 0 && direction == View.FOCUS_LEFT)) {
                        return curSearch;
                    }
                    else {
                        return focused;
                    }
                }
                else {
                    // The focused view is not matched to this grid, so there is no position to
                    // check and the plain result is used.
                    return curSearch;
                }
            }
        default:
            return curSearch;
        }

    }
}

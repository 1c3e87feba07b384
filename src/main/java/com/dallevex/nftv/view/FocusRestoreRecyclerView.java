/*
 * Works with FocusRestoreLinearLayoutManager so that focus entering the list lands on the item at
 * the manager's preferred position. Setting that manager turns on control mode, in which the list
 * itself is focusable and takes focus before its children. In that mode, the overridden
 * requestFocus and onFocusChanged pass focus to the preferred item when the list is idle. While it
 * is scrolling, focus stays on the list until the manager requests focus again at idle.
 */
package com.dallevex.nftv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class FocusRestoreRecyclerView extends RecyclerView {
    /**
     * Set only in setLayoutManager; true while the layout manager is a
     * FocusRestoreLinearLayoutManager.
     */
    private boolean isControlFocus;

    public FocusRestoreRecyclerView(Context context) {
        super(context);
    }

    public FocusRestoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRestoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if(isControlFocus) {
            FocusRestoreLinearLayoutManager llm = (FocusRestoreLinearLayoutManager) getLayoutManager();
            if(llm == null) {
                return;
            }
            ViewHolder vh = findViewHolderForAdapterPosition(llm.getPreferFocusIndex());
            // Passes focus from the list to the preferred item only when the list is not scrolling
            // and that item's view is currently a child.
            if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE && vh != null && indexOfChild(vh.itemView) != -1) {
                vh.itemView.requestFocus();
            }
            if (gainFocus) {
                // Points the next-focus ids on the list's own axis at the list itself.
                int i = llm.getOrientation();
                switch (i) {
                    case LinearLayout.HORIZONTAL:
                        setNextFocusLeftId(getId());
                        setNextFocusRightId(getId());
                        break;
                    case LinearLayout.VERTICAL:
                        setNextFocusUpId(getId());
                        setNextFocusDownId(getId());
                        break;
                }
            }
        }
        super.onFocusChanged(false,direction,previouslyFocusedRect);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if(!isControlFocus) {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
        if((getAdapter() == null)) {
            return false;
        }
        int count = getAdapter().getItemCount();
        final int childCount = getChildCount();
        if (count >= 1 && childCount != 0) {
            if (isControlFocus) {
                if(getLayoutManager() == null) {
                    return false;
                }
                int index = 0;
                index = ((FocusRestoreLinearLayoutManager)getLayoutManager()).getPreferFocusIndex();
                // Clamps a stale preference to the last position: a preference of 12 with 10 items
                // uses 9.
                index = index >= count ? count-1 : index;
                ViewHolder vh = findViewHolderForAdapterPosition(index);
                if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                   if(vh != null && indexOfChild(vh.itemView) != -1 && vh.itemView.requestFocus()){
                       return true;
                   }
                } else if(index != -1){
                    return super.requestFocus(direction, previouslyFocusedRect);
                }

                // With no preference (-1), the default directional search among children chooses.
                // Otherwise each child is tried in order and the first that accepts focus wins.
                if(index < 0 && onRequestFocusInDescendants(direction, previouslyFocusedRect)) {
                    return true;
                }
                for(int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if(child.requestFocus()) {
                        return true;
                    }
                }
                return false;
            } else {
                return super.requestFocus(direction, previouslyFocusedRect);
            }
        }
        return false;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if(layout instanceof FocusRestoreLinearLayoutManager) {
            // Calls super.setFocusable because this class's own setFocusable ignores calls in
            // control mode.
            super.setFocusable(true);
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            isControlFocus = true;
        } else {
            isControlFocus = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Ignored in control mode so that callers cannot make the list unfocusable and break the
        // passing of focus to items.
        if(!isControlFocus) {
            super.setFocusable(focusable);
        }
    }
}

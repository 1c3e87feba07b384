/*
 * Extends the linear layout manager so that directional focus moves on a list remember an item
 * position and restore it. When the host is a FocusRestoreRecyclerView, onInterceptFocusSearch
 * decides what happens on entry, on exit and at the ends of the list. It records preferFocusIndex
 * when focus leaves across the list axis, and wraps or blocks at either end. When the wanted item
 * is not laid out, it returns the RecyclerView itself and smooth-scrolls toward the item. When
 * scrolling stops, onScrollStateChanged asks the focused RecyclerView to request focus again, and
 * that view's requestFocus then passes focus to the item at getPreferFocusIndex.
 */
package com.dallevex.nftv.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

public class FocusRestoreLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = FocusRestoreLinearLayoutManager.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Adapter position that focus should return to, read by FocusRestoreRecyclerView through
     * getPreferFocusIndex; it is set to -1 while focus moves along the list, so no position is
     * restored then.
     */
    private int preferFocusIndex;
    /**
     * Position of the item that last took focus, updated in onRequestChildFocus and used by
     * onFocusSearchFailed.
     */
    private int currentFocusIndex;
    /**
     * True only when the host is a FocusRestoreRecyclerView; otherwise onInterceptFocusSearch and
     * onRequestChildFocus fall back to the default behaviour.
     */
    private boolean isRestoreFocus;
    /**
     * When true, moving past either end jumps to the other end instead of keeping focus in place.
     */
    private boolean loop;

    public FocusRestoreLinearLayoutManager(Context context, int orientation, boolean isLoop) {
        super(context, orientation, false);
        this.loop = isLoop;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        isRestoreFocus = view instanceof FocusRestoreRecyclerView;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (view == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (!isRestoreFocus) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        // While the list itself holds focus and is still settling, the search returns the list, so
        // focus stays parked there until the scroll ends.
        if (focused == recyclerView && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return focused;
        } else {
            int count = getItemCount();
            View find = null;
            View current = focused != null ? findContainingItemView(focused) : null;
            // Name used only for logging: the resource name of the id, then the tag, then the view
            // itself.
            Object recyclerViewName = null;

            try {
                recyclerViewName = recyclerView.getContext().getResources().getResourceName(recyclerView.getId());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                recyclerViewName = recyclerView.getTag();
            }
            if(recyclerViewName == null) {
                recyclerViewName = recyclerView;
            }
            Log.e(TAG, String.format("Recycler view %s |  current focused %s | count is %d | current focus %s | direction %d"
                    ,recyclerViewName, focused, count, current == null ? null : getPosition(current), direction));

            if (current == null) {
                // Focus sits on the list itself: a move along the list axis stays on the list,
                // while a move across the axis leaves find null so the normal search can leave the
                // list.
                if (focused == recyclerView) {
                    if (!isFromVerticalDirection(direction)) {
                        find = recyclerView;
                    }
                } else {
                    // Focus is coming from outside the list. If the remembered position is neither
                    // laid out nor in the adapter range (for example -1), fall back to position 0
                    // before looking again.
                    if (findRestoreFocus() == null) {
                        preferFocusIndex = 0;
                    }
                    find = findRestoreFocus();
                    // The item is in range but not laid out, so focus goes to the list while it
                    // scrolls to the item; onScrollStateChanged passes focus on once scrolling is
                    // idle.
                    if (find == recyclerView && recyclerView != null) {
                        recyclerView.smoothScrollToPosition(preferFocusIndex);
                    }
                }
                Log.e(TAG, String.format("item view is null , find %s", find));
            } else {
                int index = getPosition(current);
                if (isFocusForwardToEdgeOfList(index, count, direction)) {
                    if (loop) {
                        // Wrap to the opposite end: with 10 items in a vertical list, leaving
                        // position 9 downward sets 0, and leaving position 0 upward sets 9.
                        preferFocusIndex = index == 0 ? count - 1 : 0;
                        find = findRestoreFocus();
                        Log.e(TAG, "in loop find view " + find);
                        if (find == recyclerView && recyclerView != null) {
                            recyclerView.smoothScrollToPosition(preferFocusIndex);
                            Log.e(TAG, "in loop scroll");
                        }
                    } else {
                        // keep focus on the current view at the edge of the list
                        find = focused;
                        Log.e(TAG, "in block");
                    }
                } else {
                    // A move across the axis leaves the list, so this position is remembered for
                    // when focus returns. A move along the axis clears the preference and keeps
                    // find null, letting the default search pick the neighbour.
                    if (isFromVerticalDirection(direction)) {
                        preferFocusIndex = index;
                    } else {
                        preferFocusIndex = -1;
                    }
                }
                Log.e(TAG, String.format("item view is not null, focus index %d", preferFocusIndex));
            }
            Log.e(TAG, String.format("find  %s ", find));
            return find;
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the default search fails while an item is focused and the list is still settling,
        // focus stays on that item and the preference becomes the item that last took focus.
        View result = super.onFocusSearchFailed(focused, direction, recycler, state);
        Log.e(TAG, String.format("focus search failed restore index %d | view is %s ", preferFocusIndex, result));
        View viewForCurrentFocused = focused != null ? findContainingItemView(focused) : null;
        if(viewForCurrentFocused != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            preferFocusIndex = currentFocusIndex;
            result  = focused;
        }
        return result;
    }

    /**
     * Returns the item view at preferFocusIndex when its holder's view is currently a child of the
     * list. Returns the list itself when the position is only within 0..count-1 of the adapter,
     * and null otherwise.
     */
    private View findRestoreFocus() {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(preferFocusIndex);
        if (viewHolder != null && findContainingItemView(viewHolder.itemView) != null) {
            return viewHolder.itemView;
        } else if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > preferFocusIndex && preferFocusIndex >= 0) {
            return recyclerView;
        } else {
            return null;
        }
    }

    public int getPreferFocusIndex() {
        return preferFocusIndex;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (!isRestoreFocus) {
            return super.onRequestChildFocus(parent, state, child, focused);
        } else {
            boolean result = super.onRequestChildFocus(parent, state, child, focused);
            View containerItem = findContainingItemView(child);
            if(containerItem != null) {
                currentFocusIndex = getPosition(containerItem);
            }
            return result;
        }
    }

    /**
     * True when focus would go past an end along the list axis: up or left from position 0, or
     * down or right from position count-1, depending on orientation.
     */
    private boolean isFocusForwardToEdgeOfList(int index, int count, int direction) {
        int layoutOrientation = getOrientation();
        if ((layoutOrientation == LinearLayoutManager.VERTICAL && ((index == 0 && direction == View.FOCUS_UP) || (index == count - 1 && direction == View.FOCUS_DOWN))) ||
                (layoutOrientation == LinearLayoutManager.HORIZONTAL && ((index == 0 && direction == View.FOCUS_LEFT) || (index == count - 1 && direction == View.FOCUS_RIGHT)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the direction crosses the list axis (left or right for a vertical list, up or down
     * for a horizontal one), that is, a move that leaves the list.
     */
    private boolean isFromVerticalDirection(int direction) {
        int layoutOrientation = getOrientation();
        if ((layoutOrientation == LinearLayoutManager.VERTICAL && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) ||
                (layoutOrientation == LinearLayoutManager.HORIZONTAL && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Log.e(TAG, "on scroll state changed "  + state);
        // Once scrolling stops and the list itself rather than an item holds focus, requesting
        // focus again lets FocusRestoreRecyclerView pass it to the preferred item, which is now
        // laid out.
        if(recyclerView.isFocused() && state == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.requestFocus();
        }
    }

    /**
     * Walks up the parent chain and returns the direct child of the list that contains the view;
     * returns null when no list is attached or the chain ends before reaching it.
     */
    @Override
    public View findContainingItemView(View view) {
        if (this.recyclerView == null) {
            return null;
        } else {
            ViewParent next;
            for (next = view.getParent(); next != null && next != this.recyclerView && next instanceof View; next = view.getParent()) {
                view = (View) next;
            }

            return next == this.recyclerView ? view : null;
        }
    }
}

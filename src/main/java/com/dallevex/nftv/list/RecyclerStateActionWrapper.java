/*
 * Runs an action on a held object only while the attached RecyclerView is idle. The action is
 * tried when it is set, when the wrapper attaches to a RecyclerView, and every time the scroll
 * state returns to idle. mAction is not cleared after it runs, so each later return to idle runs
 * it again until clear is called.
 */
package com.dallevex.nftv.list;

import android.support.v7.widget.RecyclerView;

/**
 * 寻找RecylerView 在空闲时更新某一Item中Action
 */
public class RecyclerStateActionWrapper<T> extends RecyclerView.OnScrollListener{

    private final T mHold;
    private RecyclerView mRecyclerView;
    private Action<T> mAction;


    public RecyclerStateActionWrapper(T hold) {
        super();
        this.mHold = hold;
    }

    public T getHold() {
        return mHold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            tryAction();
        }
    }


    public void attach2RecyclerView(RecyclerView recyclerView) {
        // Re-attaching the same RecyclerView does nothing; a null RecyclerView is ignored and
        // leaves the current attachment in place.
        if(mRecyclerView == recyclerView) {
            return;
        }
        if(recyclerView == null) {
            return;
        }
        if(mRecyclerView != null) {
            // Moving to a different RecyclerView unregisters from the old one first, so only one
            // RecyclerView drives this wrapper.
            mRecyclerView.removeOnScrollListener(this);
        }
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(this);

        // Tries at once, so a pending action runs immediately if the new RecyclerView is already
        // idle.
        tryAction();
    }

    public void detachFromRecyclerView(RecyclerView recyclerView) {
        if(mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(this);
        }
        if(recyclerView != null) {
            // Also unregisters from the given view, which may differ from the attached one.
            recyclerView.removeOnScrollListener(this);
        }
        mRecyclerView = null;
    }

    public void clear() {
        // When not attached, clear returns early and the pending action is kept.
        if(mRecyclerView == null) {
            return;
        }
        detachFromRecyclerView(mRecyclerView);
        mAction = null;
    }

    public void takeAction(Action<T> action) {
        this.mAction = action;
        tryAction();
    }

    private void tryAction() {
        if(mAction == null) {
            return;
        }
        if(mRecyclerView == null) {
            return;
        }
        // While scrolling, the action waits for onScrollStateChanged to report SCROLL_STATE_IDLE.
        if(mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        mAction.doAction(mHold);
    }

    public interface Action<T> {
        void doAction(T t);
    }
}

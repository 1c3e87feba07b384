/*
 * Keeps key-driven focus inside a host ViewGroup for the directions chosen by
 * updateBlockDirection. The host routes its focusSearch here, and the decorate's superFocusSearch
 * gives the host's default result first. That result is replaced by the currently focused view
 * only when four things hold: the host has focus, the direction is blocked, the result lies
 * outside the host, and the current focus lies inside it. Each such stop is reported to every
 * registered FocusBlockListener. All block flags start false, so nothing is blocked until they are
 * set.
 */
package com.dallevex.nftv.ui.tv.focus.decoration;

import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.ui.tv.utils.ObservableWrapper;
import com.dallevex.nftv.ui.tv.utils.ViewUtils;

public class BlockOutSideFocusDecorateHelper {

    private final IBlockOutSideFocusDecorate mDecorate;
    private final ViewGroup mHost;

    public BlockOutSideFocusDecorateHelper(ViewGroup host, IBlockOutSideFocusDecorate decorate) {
        // This is a reference check, so the host must itself implement the decorate interface and
        // pass itself in both roles.
        if (host != decorate) {
            throw new IllegalArgumentException("BlockOutSideFocusDecorateHelper host and decorate must be same object ");
        }
        mDecorate = decorate;
        mHost = host;
        mListener = new ObservableWrapper<>();
    }

    /**
     * The six flags map one-to-one to the View focus directions that isDirectionBlock handles.
     */
    private boolean mShouldBlockLeft = false;
    private boolean mShouldBlockUp = false;
    private boolean mShouldBlockRight = false;
    private boolean mShouldBlockDown = false;
    private boolean mShouldBlockForward = false;
    private boolean mShouldBlockBackward = false;

    private final ObservableWrapper<FocusBlockListener> mListener;

    /**
     * Replaces all six flags at once, so a caller must pass the current value for directions it
     * does not mean to change.
     */
    public void updateBlockDirection(boolean shouldBlockLeft, boolean shouldBlockUp, boolean shouldBlockRight,
                                     boolean shouldBlockDown, boolean shouldBlockForward, boolean shouldBlockBackward) {
        this.mShouldBlockLeft = shouldBlockLeft;
        this.mShouldBlockUp = shouldBlockUp;
        this.mShouldBlockRight = shouldBlockRight;
        this.mShouldBlockDown = shouldBlockDown;
        this.mShouldBlockForward = shouldBlockForward;
        this.mShouldBlockBackward = shouldBlockBackward;
    }

    public void registerFocusBlockListener(FocusBlockListener listener) {
        mListener.registerObserver(listener);
    }

    public void unregisterFocusBlockListener(FocusBlockListener listener) {
        mListener.unregisterObserver(listener);
    }

    public View focusSearch(View focused, int direction) {
        // The default search always runs first, and its result is returned unchanged whenever any
        // check below lets it through.
        View nextFocus = mDecorate.superFocusSearch(focused, direction);
        if (!mHost.hasFocus()) {
            return nextFocus;
        }
        if (!isDirectionBlock(direction)) {
            return nextFocus;
        }
        // 下一个焦点仍在父控件内
        if (ViewUtils.checkIsDescendantAndGetChild(nextFocus, mHost) != null) {
            return nextFocus;
        }
        // 当前焦点不是父控件的子 view
        if (ViewUtils.checkIsDescendantAndGetChild(focused, mHost) == null) {
            return nextFocus;
        }
        // Listeners are told before the focused view is returned, so the focus stays put and the
        // caller sees the block.
        notifyFocusBlockTrigger(focused, direction);
        return focused;
    }

    private void notifyFocusBlockTrigger(View view, int direction) {
        for (FocusBlockListener listener : mListener.getObserver()) {
            listener.onFocusBlock(view, direction);
        }
    }

    private boolean isDirectionBlock(int direction) {
        switch (direction) {
            case View.FOCUS_UP:
                return mShouldBlockUp;
            case View.FOCUS_DOWN:
                return mShouldBlockDown;
            case View.FOCUS_LEFT:
                return mShouldBlockLeft;
            case View.FOCUS_RIGHT:
                return mShouldBlockRight;
            case View.FOCUS_FORWARD:
                return mShouldBlockForward;
            case View.FOCUS_BACKWARD:
                return mShouldBlockBackward;
            default:
                // Any direction code other than the six listed is never blocked.
                return false;
        }
    }

    public interface FocusBlockListener {
        void onFocusBlock(View view, int direction);
    }
}

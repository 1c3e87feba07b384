package com.dallevex.nftv.ui.tv.focus.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dallevex.nftv.ui.tv.utils.ViewUtils;

/**
 * Remembers the last focused view inside the host and gives the focus back to it when the host is asked to take
 * focus; without one, the host's own search for a focusable descendant runs.
 */
public class RestoreFocusDecorateHelper {

    private final ViewGroup mHost;
    private final IRestoreFocusDecorate mDecorate;
    private View mLastFocused;
    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

    public RestoreFocusDecorateHelper(ViewGroup host, IRestoreFocusDecorate decorate) {
        mHost = host;
        mDecorate = decorate;
        mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null && newFocus != mHost && ViewUtils.isViewDescendant(mHost, newFocus)) {
                    mLastFocused = newFocus;
                }
            }
        };
        if (host.getWindowToken() != null) {
            host.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
        }
        host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
            }
        });
    }

    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View last = mLastFocused;
        if (last != null && ViewUtils.isViewDescendant(mHost, last) && last.isShown() && last.requestFocus()) {
            return true;
        }
        return mDecorate.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * Moves inside the host are left to the host's own search: returns null.
     */
    public View focusSearch(View focused, int direction) {
        if (focused != null && focused != mHost && ViewUtils.isViewDescendant(mHost, focused)) {
            mLastFocused = focused;
        }
        return null;
    }
}

package com.dallevex.nftv.ui.tv.focus.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.ui.tv.utils.ViewUtils;

/**
 * Gives the focus that the host is asked to take to its primary child (found by {@link IPrimaryDecorate#getPrimaryFocusId()});
 * without one, the host's own search for a focusable descendant runs.
 */
public class PrimaryFocusDecorateHelper {

    private final ViewGroup mHost;
    private final IPrimaryDecorate mDecorate;

    public PrimaryFocusDecorateHelper(ViewGroup host, IPrimaryDecorate decorate) {
        mHost = host;
        mDecorate = decorate;
    }

    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View primary = primaryView();
        if (primary != null && primary.isShown() && primary.requestFocus()) {
            return true;
        }
        return mDecorate.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * From the host itself, focus moves to the primary child; other moves are left to the host's own search
     * (null).
     */
    public View focusSearch(View focused, int direction) {
        if (focused == mHost) {
            View primary = primaryView();
            if (primary != null && primary.isShown()) {
                return primary;
            }
        }
        return null;
    }

    private View primaryView() {
        int id = mDecorate.getPrimaryFocusId();
        if (id == View.NO_ID) {
            return null;
        }
        View view = mHost.findViewById(id);
        return view != null && ViewUtils.isViewDescendant(mHost, view) ? view : null;
    }
}

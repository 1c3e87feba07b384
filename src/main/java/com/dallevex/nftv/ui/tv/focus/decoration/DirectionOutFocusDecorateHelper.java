package com.dallevex.nftv.ui.tv.focus.decoration;

import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.ui.tv.utils.ViewUtils;

/**
 * When focus leaves the host in a direction for which the host names a next focus view
 * (nextFocusLeft/Up/Right/Down), focus goes to that view instead of the nearest one.
 */
public class DirectionOutFocusDecorateHelper {

    private final ViewGroup mHost;
    private final IDirectionFocusDecorate mDecorate;

    public DirectionOutFocusDecorateHelper(ViewGroup host, IDirectionFocusDecorate decorate) {
        mHost = host;
        mDecorate = decorate;
    }

    public View focusSearch(View focused, int direction) {
        View next = mDecorate.superFocusSearch(focused, direction);
        if (next != null && ViewUtils.checkIsDescendantAndGetChild(next, mHost) != null) {
            return next;
        }
        int id = nextFocusId(direction);
        if (id == View.NO_ID) {
            return next;
        }
        View target = mHost.getRootView().findViewById(id);
        if (target != null && target.isShown() && (target.isFocusable() || target instanceof ViewGroup)) {
            return target;
        }
        return next;
    }

    private int nextFocusId(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return mHost.getNextFocusLeftId();
            case View.FOCUS_UP:
                return mHost.getNextFocusUpId();
            case View.FOCUS_RIGHT:
                return mHost.getNextFocusRightId();
            case View.FOCUS_DOWN:
                return mHost.getNextFocusDownId();
            default:
                return View.NO_ID;
        }
    }
}

package com.dallevex.nftv.ui.tv.focus.decoration;

import android.graphics.Rect;

/**
 * A view group that gives focus back to its last focused child, through {@link RestoreFocusDecorateHelper}.
 */
public interface IRestoreFocusDecorate {

    boolean requestFocus(int direction, Rect previouslyFocusedRect);

    /**
     * @return the view group's own search for a descendant to focus
     */
    boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);
}

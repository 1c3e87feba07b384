/*
 * Contract for a view with a primary focus child, known by id, and its own focus request hooks.
 */
package com.dallevex.nftv.ui.tv.focus.decoration;

import android.graphics.Rect;

public interface IPrimaryDecorate {

    /**
     * @return 主焦点 view 的 id
     */
    int getPrimaryFocusId();

    boolean requestFocus(int direction, Rect previouslyFocusedRect);

    boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

}

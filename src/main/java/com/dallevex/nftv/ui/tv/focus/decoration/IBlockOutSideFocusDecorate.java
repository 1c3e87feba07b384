package com.dallevex.nftv.ui.tv.focus.decoration;

import android.view.View;

/**
 * A view group whose focus search is decorated by {@link BlockOutSideFocusDecorateHelper}.
 */
public interface IBlockOutSideFocusDecorate {

    /**
     * @return the view group's own (undecorated) focus search result
     */
    View superFocusSearch(View focused, int direction);
}

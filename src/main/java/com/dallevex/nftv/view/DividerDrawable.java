package com.dallevex.nftv.view;

import android.graphics.Rect;

/**
 * The invisible divider sized by its bounds: setBounds(0, 0, width, height) sets the space it leaves.
 */
public class DividerDrawable extends com.dallevex.nftv.ui.tv.drawable.DividerDrawable {

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDivider(bounds.height(), bounds.width());
    }
}

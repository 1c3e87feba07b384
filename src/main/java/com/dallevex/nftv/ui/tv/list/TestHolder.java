/*
 * A holder that inflates the blank item layout through the factory helper and always reports zero
 * item height.
 */
package com.dallevex.nftv.ui.tv.list;

import android.view.View;

import com.dallevex.nftv.ui.tv.R;

public class TestHolder extends BaseRecyclerViewDynamicViewHolder {
    public TestHolder(View parent) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.blank_view_item, parent));
    }

    @Override
    public int getItemHeight() {
        return 0;
    }
}

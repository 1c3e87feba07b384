/*
 * Shows a header hint row in a tab list. The constructor inflates the row layout and caches the
 * title view and a fixed pixel height. setHint copies an item's title into the view, and
 * getItemHeight reports the cached height to the list.
 */
package com.dallevex.nftv.list.item;

import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewDynamicViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class HeaderHintViewHolder extends BaseRecyclerViewDynamicViewHolder {

    private final TextView mTvHint;
    private final int mItemHeight;

    public HeaderHintViewHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_tab_header_hint, view));

        mTvHint = itemView.findViewById(R.id.tv_item_tab_header);
        mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph220);
    }

    public void setHint(NFTVListItem item) {
        mTvHint.setText(item.sTitle);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }
}

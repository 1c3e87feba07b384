/*
 * Binds a LivePicItemHolder and keeps the shared focus target id on the one item at row 0, column
 * 1, which other bindings use as their right-focus target.
 */
package com.dallevex.nftv.list.binding;

import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.item.LivePicItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class LivePicBinding implements BaseRecyclerViewHolderBinding<LivePicItemHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(LivePicItemHolder holder, NFTVListItem data) {
        holder.bindData(data);
        holder.setFocusId();
        // Only the holder at row 0, column 1 receives the id.
        if (holder.getRowPosition() == 0 && holder.getColumnPosition() == 1) {
            holder.getClickableView().setId(R.id.live_card_item_first_id);
        } else if (holder.getClickableView().getId() == R.id.live_card_item_first_id) {
            holder.getClickableView().setId(View.NO_ID);
        }
    }

    @Override
    public Class<LivePicItemHolder> getHolderType() {
        return LivePicItemHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

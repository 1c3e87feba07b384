/*
 * Binds an NFTVListItem to a LiveCardLargeNoPlayItemHolder and links its right-hand focus to the
 * grid card.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.item.LiveCardLargeNoPlayItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class LiveCardLargeNoPlayBinding implements BaseRecyclerViewHolderBinding<LiveCardLargeNoPlayItemHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(LiveCardLargeNoPlayItemHolder holder, NFTVListItem data) {
        holder.bindData(data);
        // Pressing right moves focus to the view carrying R.id.live_card_item_first_id, which
        // LivePicBinding assigns to the item at row 0, column 1.
        holder.getClickableView().setNextFocusRightId(R.id.live_card_item_first_id);
    }

    @Override
    public Class<LiveCardLargeNoPlayItemHolder> getHolderType() {
        return LiveCardLargeNoPlayItemHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

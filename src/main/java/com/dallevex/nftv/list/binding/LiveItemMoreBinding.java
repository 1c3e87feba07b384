/*
 * Binds a LiveItemMoreHolder by setting only its title from the item's sTitle, then sets its focus
 * id from the row and column position the adapter stored.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.LiveItemMoreHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class LiveItemMoreBinding implements BaseRecyclerViewHolderBinding<LiveItemMoreHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(LiveItemMoreHolder holder, NFTVListItem data) {
        holder.setTitle(data.sTitle);
        holder.setFocusId();
    }

    @Override
    public Class<LiveItemMoreHolder> getHolderType() {
        return LiveItemMoreHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

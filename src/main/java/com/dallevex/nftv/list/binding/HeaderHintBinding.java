/*
 * Binds an NFTVListItem to a HeaderHintViewHolder by passing the whole item to setHint.
 * getHolderType and getDataType let the adapter check both runtime types before it calls
 * bindData2Holder.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.HeaderHintViewHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class HeaderHintBinding implements BaseRecyclerViewHolderBinding<HeaderHintViewHolder, NFTVListItem> {

    @Override
    public void bindData2Holder(HeaderHintViewHolder holder, NFTVListItem data) {
        holder.setHint(data);
    }

    @Override
    public Class<HeaderHintViewHolder> getHolderType() {
        return HeaderHintViewHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

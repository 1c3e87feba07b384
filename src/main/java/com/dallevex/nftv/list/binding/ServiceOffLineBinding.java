/*
 * Binds an NFTVListItem to a ServiceOffLineViewHolder by passing the whole item to setHint; the
 * type getters let the adapter check both runtime types first.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.ServiceOffLineViewHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class ServiceOffLineBinding implements BaseRecyclerViewHolderBinding<ServiceOffLineViewHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(ServiceOffLineViewHolder holder, NFTVListItem data) {
        holder.setHint(data);
    }

    @Override
    public Class<ServiceOffLineViewHolder> getHolderType() {
        return ServiceOffLineViewHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

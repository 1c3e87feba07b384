/*
 * Fills a TitleViewHolder after reset, using the item's sAvatar as the icon image and sTitle as
 * the text.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.TitleViewHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class TitleBinding implements BaseRecyclerViewHolderBinding<TitleViewHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(TitleViewHolder holder, NFTVListItem data) {
        holder.reset();
        holder.setIcon(data.sAvatar);
        holder.setTitle(data.sTitle);
    }

    @Override
    public Class<TitleViewHolder> getHolderType() {
        return TitleViewHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

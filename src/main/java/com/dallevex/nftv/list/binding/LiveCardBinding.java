/*
 * Fills a LiveCardDynamicItemHolder from an NFTVListItem's cover URL, title, nick and corner
 * marks.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.LiveCardDynamicItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class LiveCardBinding implements BaseRecyclerViewHolderBinding<LiveCardDynamicItemHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(LiveCardDynamicItemHolder holder, NFTVListItem data) {
        // reset runs before the new item's fields are applied to the recycled holder.
        holder.reset();
        holder.setCover(data.sCoverUrl);
        holder.setTitle(data.sTitle);
        holder.setNick(data.sNick);
        holder.setCornerMark(data.vCornerMarks);
        // The focus id is set last and uses the row and column values the adapter stored just
        // before binding.
        holder.setFocusId();
    }

    @Override
    public Class<LiveCardDynamicItemHolder> getHolderType() {
        return LiveCardDynamicItemHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

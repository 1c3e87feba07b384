/*
 * Binds a VideoButtonAllHolder by setting only its title from the item's sTitle; no reset or focus
 * id is applied here.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.VideoButtonAllHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class VideoButtonAllBinding implements BaseRecyclerViewHolderBinding<VideoButtonAllHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(VideoButtonAllHolder holder, NFTVListItem data) {
        holder.setTitle(data.sTitle);
    }

    @Override
    public Class<VideoButtonAllHolder> getHolderType() {
        return VideoButtonAllHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

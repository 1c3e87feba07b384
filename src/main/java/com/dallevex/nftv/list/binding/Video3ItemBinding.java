/*
 * Fills a VideoRecommend3ItemHolder after reset with the item's cover, title, nick and corner
 * marks, then sets its focus id from the row and column position the adapter stored.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.list.item.VideoRecommend3ItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class Video3ItemBinding implements BaseRecyclerViewHolderBinding<VideoRecommend3ItemHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(VideoRecommend3ItemHolder holder, NFTVListItem data) {
        holder.reset();
        holder.displayCover(data.sCoverUrl);
        holder.setTitle(data.sTitle);
        holder.setNickName(data.sNick);
        holder.setCornerMarks(data.vCornerMarks);
        holder.setFocusId();
    }

    @Override
    public Class<VideoRecommend3ItemHolder> getHolderType() {
        return VideoRecommend3ItemHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

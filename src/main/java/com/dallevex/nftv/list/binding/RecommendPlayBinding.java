/*
 * Fills a RecommendPlayerDynamicItemHolder from an NFTVListItem's cover, avatar, nick, title and
 * corner marks, then starts playback for the item.
 */
package com.dallevex.nftv.list.binding;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.item.RecommendPlayerDynamicItemHolder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;

public class RecommendPlayBinding implements BaseRecyclerViewHolderBinding<RecommendPlayerDynamicItemHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(RecommendPlayerDynamicItemHolder holder, NFTVListItem data) {
        holder.reset();
        holder.setCover(data.sCoverUrl);
        holder.setAvatar(data.sAvatar);
        holder.setNickName(data.sNick);
        holder.setTitle(data.sTitle);
        holder.setCornerMarks(data.vCornerMarks);
        // playLive receives the whole item and runs after the display fields are set.
        holder.playLive(data);
        // Pressing right moves focus to the row 0, column 1 item that LivePicBinding tags with
        // R.id.live_card_item_first_id.
        holder.getClickableView().setNextFocusRightId(R.id.live_card_item_first_id);
    }

    @Override
    public Class<RecommendPlayerDynamicItemHolder> getHolderType() {
        return RecommendPlayerDynamicItemHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

/*
 * Binds a parsed ad onto a small recommend-slot holder in a TV list. The ad module turns the list
 * item into an Ad, the holder displays it, and then the clickable view gets its id, its click
 * listener and its focus check, in that order.
 */
package com.dallevex.nftv.ad.holder;

import android.view.View;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 小推荐位行数据绑定类
 *
 */

public class AdRecommendSmallHolderBinding implements BaseRecyclerViewHolderBinding<AdRecommendSmallHolder, NFTVListItem> {
    public AdRecommendSmallHolderBinding() {
    }

    @Override
    public void bindData2Holder(AdRecommendSmallHolder holder, NFTVListItem item) {
        // The ad module is looked up from ServiceCenter on each bind, and the parsed ad is passed
        // unchanged to the holder and to both AdHelper calls, so all three see the same object.
        Ad ad = ServiceCenter.getService(IAdModule.class).parseAd(item);
        holder.bindData(ad);
        // Only the card at row 0, column 1 receives the first-card id; a recycled holder bound
        // elsewhere has that id cleared.
        if (holder.getRowPosition() == 0 && holder.getColumnPosition() == 1) {
            holder.getClickableView().setId(R.id.live_card_item_first_id);
        } else if (holder.getClickableView().getId() == R.id.live_card_item_first_id) {
            holder.getClickableView().setId(View.NO_ID);
        }

        AdHelper.setHolderClickListener(holder.getClickableView(), ad);
        AdHelper.checkCanFocus(holder.getClickableView(), ad, null);
    }

    @Override
    public Class<AdRecommendSmallHolder> getHolderType() {
        return AdRecommendSmallHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

/*
 * Binds a list item to the large video ad card the same way as for the image card: it parses the
 * item through IAdModule and sets focus, click and focusability. It also passes the holder's
 * startToDetailBefore to AdHelper with the click listener.
 */
package com.dallevex.nftv.ad.holder;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class AdRecommendLargeVideoHolderBinding implements
        BaseRecyclerViewHolderBinding<AdRecommendLargeVideoHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(AdRecommendLargeVideoHolder holder, NFTVListItem item) {
        Ad data = ServiceCenter.getService(IAdModule.class).parseAd(item);
        holder.bindData(data);
        holder.getClickableView().setNextFocusRightId(R.id.live_card_item_first_id);
        AdHelper.setHolderClickListener(holder.getClickableView(), data, holder::startToDetailBefore);
        AdHelper.checkCanFocus(holder.getClickableView(), data, null);
    }

    @Override
    public Class<AdRecommendLargeVideoHolder> getHolderType() {
        return AdRecommendLargeVideoHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

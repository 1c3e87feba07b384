package com.dallevex.nftv.ad.holder;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * Binds a list item to the large image ad card. It parses the item into an Ad through the
 * IAdModule service, hands it to the holder, points right-focus at the first live card and lets
 * AdHelper set the click handler and focusability. The holder's bindData also handles a null ad.
 */
public class AdRecommendLargeImageHolderBinding implements BaseRecyclerViewHolderBinding<AdRecommendLargeImageHolder, NFTVListItem> {
    @Override
    public void bindData2Holder(AdRecommendLargeImageHolder holder, NFTVListItem item) {
        Ad data = ServiceCenter.getService(IAdModule.class).parseAd(item);
        holder.bindData(data);
        holder.getClickableView().setNextFocusRightId(R.id.live_card_item_first_id);
        AdHelper.setHolderClickListener(holder.getClickableView(), data);
        AdHelper.checkCanFocus(holder.getClickableView(), data, null);
    }

    @Override
    public Class<AdRecommendLargeImageHolder> getHolderType() {
        return AdRecommendLargeImageHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

/*
 * Binds a parsed ad onto a single-row ad holder. When the focus check says the ad cannot take
 * focus and the holder is in the first row, it resets the focus edge position on the holder and on
 * the host. The host is set separately through setHost and may stay null.
 */
package com.dallevex.nftv.ad.holder;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.list.IHost;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.BaseRecyclerViewHolderBinding;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 单行广告位，绑定数据
 *
 */

public class AdSingleLineHolderBinding implements BaseRecyclerViewHolderBinding<AdSingleLineHolder, NFTVListItem> {

    /**
     * Optional; when it is null, only the holder's focus edge is reset.
     */
    private IHost mHost;

    public void setHost(IHost host) {
        mHost = host;
    }

    @Override
    public void bindData2Holder(AdSingleLineHolder holder, NFTVListItem item) {
        Ad ad = ServiceCenter.getService(IAdModule.class).parseAd(item);
        holder.bindData(ad);
        holder.setFocusId();
        AdHelper.setHolderClickListener(holder.getClickableView(), ad);

        AdHelper.checkCanFocus(holder.getClickableView(), ad, canFocus -> {
            // canFocus is a nullable Boolean, and null counts as focusable here. Only an explicit
            // false on row 0 resets the focus edges.
            if ((canFocus != null && !canFocus) && holder.getRowPosition() == 0) {
                holder.resetFocusEdgePosition();
                if (mHost != null) {
                    mHost.resetFocusEdgePosition();
                }
            }
        });
    }

    @Override
    public Class<AdSingleLineHolder> getHolderType() {
        return AdSingleLineHolder.class;
    }

    @Override
    public Class<NFTVListItem> getDataType() {
        return NFTVListItem.class;
    }
}

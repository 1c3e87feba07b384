package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListItem;

/**
 * A subscribed anchor who is not living, with the anchor's videos.
 */
public class NoLivingSubscribeItem extends AbstractLineItem<GetNFTVSubscribeOfflineListItem> {

    /**
     * 1-based rank in the list of anchors not living.
     */
    public int itsPosition;

    public NoLivingSubscribeItem(GetNFTVSubscribeOfflineListItem item) {
        super(102, item);
    }
}

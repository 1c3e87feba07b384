package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.LiveChannelInfo;

/**
 * One live room of the search results, in the live-room tab.
 */
public class NewSearchLivingChildItem extends AbstractLineItem<LiveChannelInfo> {

    public NewSearchLivingChildItem(LiveChannelInfo info) {
        super(124, info);
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.MomentInfo;

/**
 * One video of the search results, in the video tab.
 */
public class NewSearchVideoChildItem extends AbstractLineItem<MomentInfo> {

    public NewSearchVideoChildItem(MomentInfo info) {
        super(125, info);
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.MPresenterInfo;

/**
 * One anchor of the search results, in the anchor tab.
 */
public class NewSearchAnthorChildItem extends AbstractLineItem<MPresenterInfo> {

    public NewSearchAnthorChildItem(MPresenterInfo info) {
        super(123, info);
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.SSGameInfo;

/**
 * One game of the search results, in the game tab.
 */
public class NewSearchGameChildItem extends AbstractLineItem<SSGameInfo> {

    public NewSearchGameChildItem(SSGameInfo info) {
        super(122, info);
    }
}

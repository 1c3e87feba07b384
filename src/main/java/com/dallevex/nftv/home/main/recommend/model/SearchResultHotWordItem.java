package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.SearchRankWordInfo;

import java.util.List;

/**
 * One row of hot or history search words. The type is the section the words come from (115 hot
 * anchors, 116 hot games, 121 history, 1000 hot matches).
 */
public class SearchResultHotWordItem extends AbstractLineItem<List<SearchRankWordInfo>> {

    /**
     * True for the first row of its section.
     */
    public boolean isFirstItem;

    public SearchResultHotWordItem(List<SearchRankWordInfo> words, int section) {
        super(section, words);
    }
}

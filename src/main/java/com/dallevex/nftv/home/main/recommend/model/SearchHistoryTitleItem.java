package com.dallevex.nftv.home.main.recommend.model;

/**
 * The title row above the search history.
 */
public class SearchHistoryTitleItem extends AbstractLineItem<String> {

    public SearchHistoryTitleItem(String title) {
        super(113, title);
    }
}

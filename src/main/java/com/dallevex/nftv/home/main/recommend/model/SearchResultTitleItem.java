package com.dallevex.nftv.home.main.recommend.model;

/**
 * The title of a hot-word section; mType is the section (115, 116 or 1000).
 */
public class SearchResultTitleItem extends AbstractLineItem<String> {

    public final int mType;

    public SearchResultTitleItem(String title, int section) {
        super(112, title);
        mType = section;
    }
}

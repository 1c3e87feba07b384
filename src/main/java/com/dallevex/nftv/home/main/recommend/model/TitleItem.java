package com.dallevex.nftv.home.main.recommend.model;

/**
 * A section title row.
 */
public class TitleItem extends AbstractLineItem<String> {

    public TitleItem(String title) {
        super(104, title);
    }
}

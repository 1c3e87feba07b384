package com.dallevex.nftv.home.main.recommend.model;

/**
 * A title row of the subscription page (132 living anchors, 133 anchors not living).
 */
public class SubscribeTitleItem extends AbstractLineItem<String> {

    public SubscribeTitleItem(int type, String title) {
        super(type, title);
    }
}

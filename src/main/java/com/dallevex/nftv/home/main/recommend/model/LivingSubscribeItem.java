package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.TVListItem;

import java.util.List;

/**
 * A row of up to four living subscribed anchors.
 */
public class LivingSubscribeItem extends AbstractLineItem<List<TVListItem>> {

    /**
     * 1-based rank of the row's first anchor in the living list.
     */
    public int itsPosition;

    public LivingSubscribeItem(List<TVListItem> items) {
        super(103, items);
    }
}

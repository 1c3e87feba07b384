package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.TVListItem;

import java.util.List;

/**
 * The "guess you like" row of the subscription page: live rooms in one horizontal list.
 */
public class SubscribeGuessLikeItem extends AbstractLineItem<List<TVListItem>> {

    public SubscribeGuessLikeItem(List<TVListItem> items) {
        super(106, items);
    }
}

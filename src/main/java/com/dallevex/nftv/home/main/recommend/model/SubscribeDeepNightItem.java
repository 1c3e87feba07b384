package com.dallevex.nftv.home.main.recommend.model;

/**
 * The hint row shown on the subscription page at night.
 */
public class SubscribeDeepNightItem extends AbstractLineItem<String> {

    public SubscribeDeepNightItem(String hint) {
        super(300, hint);
    }
}

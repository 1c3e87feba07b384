package com.dallevex.nftv.subscribe;

import com.dallevex.nftv.subscribe.api.SubscribedAnchorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribed anchors under one date title, with whether each is still subscribed (same order).
 */
public class SubscribedListWithDateEntity {
    public String dateTitle = "";
    public List<SubscribedAnchorEntity> dataList = new ArrayList<>();
    public List<Boolean> isSubscribed = new ArrayList<>();
}

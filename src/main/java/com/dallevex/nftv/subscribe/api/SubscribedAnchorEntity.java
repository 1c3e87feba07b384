package com.dallevex.nftv.subscribe.api;

import com.dallevex.nftv.util.NumberUtil;

/**
 * One subscribed anchor. subscribeTime is in seconds; countText is the attendee or subscriber
 * count as shown, for example 12000 as 1.2万.
 */
public class SubscribedAnchorEntity {
    public long uid;
    public String nickname = "";
    public String avatar = "";
    public boolean isLiving;
    public long subscribeTime;
    public String countText = "";

    public void parseCount(int count) {
        countText = NumberUtil.getNum(count);
    }
}

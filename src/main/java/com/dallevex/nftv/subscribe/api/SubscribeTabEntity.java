package com.dallevex.nftv.subscribe.api;

import com.dallevex.nftv.protocol.NFTVSubscribeLiveItem;
import com.dallevex.nftv.protocol.TVListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription tab: anchors living now, the others, and the server's raw living items. isLocal
 * marks data built from the local subscriptions of a logged-out user.
 */
public class SubscribeTabEntity {
    public String mPageTips = "";
    public boolean isLocal;
    public final List<TVListItem> livingList = new ArrayList<>();
    public final List<SubscribedAnchorEntity> unLiveList = new ArrayList<>();
    public final List<NFTVSubscribeLiveItem> livingOriginalList = new ArrayList<>();
}

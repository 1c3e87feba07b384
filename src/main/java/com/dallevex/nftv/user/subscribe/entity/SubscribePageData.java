package com.dallevex.nftv.user.subscribe.entity;

import com.dallevex.nftv.home.main.recommend.model.LivingSubscribeItem;
import com.dallevex.nftv.home.main.recommend.model.NoLivingSubscribeItem;
import com.dallevex.nftv.home.main.recommend.model.SubscribeGuessLikeItem;

import java.util.List;

/**
 * What the subscription page shows: rows of living anchors, anchors not living, the rooms guessed
 * for the user, and the tips of the page and of the not-living module.
 */
public class SubscribePageData {
    public List<LivingSubscribeItem> mLivingList;
    public List<NoLivingSubscribeItem> mNoLivingList;
    public SubscribeGuessLikeItem mGuessLike;
    public String mPageLimitTips;
    public String mModuleLimitTips;

    public void reset() {
        mLivingList = null;
        mNoLivingList = null;
        mGuessLike = null;
        mPageLimitTips = null;
        mModuleLimitTips = null;
    }
}

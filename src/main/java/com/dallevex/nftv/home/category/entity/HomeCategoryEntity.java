/*
 * Holds one home category row: a list of category infos, or an ad when mAd is non-null.
 */
package com.dallevex.nftv.home.category.entity;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.protocol.NFTVCategoryInfo;

import java.util.List;

public class HomeCategoryEntity {

    public List<NFTVCategoryInfo> mList;

    public Ad mAd;

    public boolean isAd() {
        return mAd != null;
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.LiveChannelInfo;

import java.util.List;

/**
 * The rooms section of the "all" search results, one row.
 */
public class NewSearchLivingItem extends AbstractLineItem<List<LiveChannelInfo>> {

    /**
     * Rank of the section among the sections of the result page (0 first).
     */
    public final int mSectionIndex;

    public NewSearchLivingItem(int sectionIndex, List<LiveChannelInfo> list) {
        super(119, list);
        mSectionIndex = sectionIndex;
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.MomentInfo;

import java.util.List;

/**
 * The videos section of the "all" search results, one row.
 */
public class NewSearchVideoItem extends AbstractLineItem<List<MomentInfo>> {

    /**
     * Rank of the section among the sections of the result page (0 first).
     */
    public final int mSectionIndex;

    public NewSearchVideoItem(int sectionIndex, List<MomentInfo> list) {
        super(120, list);
        mSectionIndex = sectionIndex;
    }
}

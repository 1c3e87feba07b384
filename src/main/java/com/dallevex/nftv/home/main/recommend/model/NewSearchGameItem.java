package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.SSGameInfo;

import java.util.List;

/**
 * The games section of the "all" search results, one row.
 */
public class NewSearchGameItem extends AbstractLineItem<List<SSGameInfo>> {

    /**
     * Rank of the section among the sections of the result page (0 first).
     */
    public final int mSectionIndex;

    public NewSearchGameItem(int sectionIndex, List<SSGameInfo> list) {
        super(117, list);
        mSectionIndex = sectionIndex;
    }
}

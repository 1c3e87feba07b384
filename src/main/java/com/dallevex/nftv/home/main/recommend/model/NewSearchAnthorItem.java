package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.MPresenterInfo;

import java.util.List;

/**
 * The anchors section of the "all" search results, one row.
 */
public class NewSearchAnthorItem extends AbstractLineItem<List<MPresenterInfo>> {

    /**
     * Rank of the section among the sections of the result page (0 first).
     */
    public final int mSectionIndex;

    public NewSearchAnthorItem(int sectionIndex, List<MPresenterInfo> list) {
        super(118, list);
        mSectionIndex = sectionIndex;
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.MPresenterInfo;

/**
 * The big card of the anchor who best matches the search keyword.
 */
public class NewSearchBigAnthorItem extends AbstractLineItem<MPresenterInfo> {

    /**
     * Rank of the section among the sections of the result page (0 first).
     */
    public final int mSectionIndex;

    public NewSearchBigAnthorItem(int sectionIndex, MPresenterInfo info) {
        super(130, info);
        mSectionIndex = sectionIndex;
    }
}

package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.NFTVListItem;

import java.util.List;

/**
 * One row of up to four live or video cards of a list theme; a last card of view type 3 is the
 * row's "more" button.
 */
public class NFTVCommonLineItem extends AbstractLineItem<List<NFTVListItem>> {

    /**
     * Where the list is shown (the tab), for the reports.
     */
    public String entrance;
    public int mSubType;
    public int mThemeIndex;
    /**
     * Index in the theme of the row's first card.
     */
    public int mItemStartIndex;
    public OnReportListener mOnReportListener;

    public NFTVCommonLineItem(List<NFTVListItem> items) {
        super(161, items);
    }

    /**
     * Reports the clicks of the row; position is 1-based in the theme.
     */
    public interface OnReportListener {
        void clickItem(String entrance, int subType, int themeIndex, int position, NFTVListItem item);

        void clickMore(String entrance, int subType, int themeIndex, int position, NFTVListItem item);
    }
}

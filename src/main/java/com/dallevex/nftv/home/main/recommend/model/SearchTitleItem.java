package com.dallevex.nftv.home.main.recommend.model;

/**
 * The title of a search result section, with an optional icon (a drawable, or else an image URL).
 */
public class SearchTitleItem extends AbstractLineItem<String> {

    /**
     * Drawable of the icon, -1 for none.
     */
    public int mResId;
    public String mUrl;
    public int mPaddingLeft;
    public int mPaddingTop;
    public int mPaddingBottom;

    public SearchTitleItem(String title, int resId) {
        super(126, title);
        mResId = resId;
    }
}

package com.dallevex.nftv.home.main.recommend.model;

/**
 * A hint line (icon and text) between rows.
 */
public class RowHintItem extends AbstractLineItem<String> {

    /**
     * Drawable of the hint's icon, 0 for none.
     */
    public int mIconRes;

    public RowHintItem(String text, int iconRes) {
        super(142, text);
        mIconRes = iconRes;
    }
}

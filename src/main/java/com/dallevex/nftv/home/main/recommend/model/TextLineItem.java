package com.dallevex.nftv.home.main.recommend.model;

import java.util.List;

/**
 * One horizontal line of text buttons; a click on a button goes to the listener with the button's
 * index as the view's tag.
 */
public class TextLineItem extends AbstractLineItem<List<String>> {

    /**
     * Space between the buttons, in pixels.
     */
    public int mItemSpace;

    public TextLineItem(List<String> texts) {
        super(162, texts);
    }
}

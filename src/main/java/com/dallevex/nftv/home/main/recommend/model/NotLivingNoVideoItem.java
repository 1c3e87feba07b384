package com.dallevex.nftv.home.main.recommend.model;

/**
 * The row shown when the anchor is not living and has no video: links to the anchor's game and to
 * all games.
 */
public class NotLivingNoVideoItem extends AbstractLineItem<NotLivingNoVideoEntity> {

    public NotLivingNoVideoItem(NotLivingNoVideoEntity entity) {
        super(500, entity);
    }
}

package com.dallevex.nftv.dlna.live.api;

/**
 * Events of the cast pages.
 */
public interface DLNAEvent {

    /**
     * Leaves the cast page for the home page (or the teenager page).
     */
    class BackToHomePageEvent {
    }
}

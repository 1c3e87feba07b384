package com.dallevex.nftv.dlna;

/**
 * A page that plays what a sender cast; the sender's Stop ends it.
 */
public interface IDLNAActivity {
    void stopPlay();
}

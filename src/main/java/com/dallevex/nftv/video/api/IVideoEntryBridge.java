/*
 * Exposes one boolean query, isAllTab, and has no other methods or state.
 */
package com.dallevex.nftv.video.api;

public interface IVideoEntryBridge {

    boolean isAllTab();

}

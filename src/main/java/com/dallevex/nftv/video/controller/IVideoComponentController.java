/*
 * Show, hide and visibility contract shared by video room overlay controllers.
 */
package com.dallevex.nftv.video.controller;

public interface IVideoComponentController {

    boolean isVisibleToUser();

    void show();

    void hide();

}

/*
 * Display states of the layer shown over the player: hidden, loading, cover and error.
 */
package com.dallevex.nftv.video.controller;

public interface IVideoDecorationController {

    void hide();

    void showLoading();

    void showImageCover(String url);

    void showError(int error);

}

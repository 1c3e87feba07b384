/*
 * Contract for loading and refreshing the web QR login page, with an optional delay, and for
 * releasing it.
 */
package com.dallevex.nftv.user.login.impl;

public interface IUserLoginPresenter {

    void setUrl(String url, long delay);

    void loadQRCode();

    void destroy();

}

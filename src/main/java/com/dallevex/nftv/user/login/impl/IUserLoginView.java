/*
 * Contract the web login presenter drives: setting up the WebView, loading pages, and pausing and
 * resuming it. It also switches the screen between loading, normal, error, no-network, logging-in
 * and result states.
 */
package com.dallevex.nftv.user.login.impl;

import android.webkit.WebViewClient;

public interface IUserLoginView {

    void addJavascriptInterface(Object object);

    void setWebViewClient(WebViewClient webViewClient);

    void loadBefore(String url);

    void loadUrl(String url);

    void showNoNetwork();

    void showLoginState();

    void loginSuccess();

    void loginFail();

    void webPause();

    void webResume();

    void showLoadStateWithoutAnim();

    void showLoadState();

    void showNormalState();

    void showErrorState();

    boolean isShouldReload();

    boolean isWebViewVisible();
}

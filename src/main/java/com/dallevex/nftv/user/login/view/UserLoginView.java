package com.dallevex.nftv.user.login.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.ui.widget.KiwiWebView;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.user.login.impl.IUserLoginPresenter;
import com.dallevex.nftv.user.login.impl.IUserLoginView;
import com.dallevex.nftv.user.login.presenter.UserLoginPresenter;

/**
 * The QR login page in a web view, with its loading and error layers. The host supplies the page
 * address and the layers; UserLoginPresenter drives the states.
 */
public abstract class UserLoginView implements IUserLoginView {

    /** Name under which the page reaches the presenter's JavaScript callbacks. */
    public static final String JS_INTERFACE_NAME = "HYUDBMSDK";

    private final KiwiWebView mWebView;
    private final IUserLoginPresenter mPresenter;
    private boolean mShouldReload = true;

    @SuppressLint("SetJavaScriptEnabled")
    public UserLoginView(KiwiWebView webView) {
        mWebView = webView;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mPresenter = new UserLoginPresenter(this);
    }

    public abstract String getOriginUrl();

    public abstract LinearLayout getErrorLayout();

    public abstract LinearLayout getLoadLayout();

    public abstract LottieAnimationStateView getLoadImg();

    public abstract TextView getLoadTip();

    public abstract void pause();

    /**
     * Loads the QR page again, unless an account is logged in.
     */
    public void reload() {
        mPresenter.setUrl(getOriginUrl(), 0);
    }

    public void destroy() {
        mPresenter.destroy();
        mWebView.destroy();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object) {
        mWebView.addJavascriptInterface(object, JS_INTERFACE_NAME);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void loadUrl(String url) {
        mShouldReload = false;
        mWebView.loadUrl(url);
    }

    @Override
    public void showNoNetwork() {
        showErrorState();
    }

    @Override
    public void showLoginState() {
        showLoadStateWithoutAnim();
        getLoadTip().setText("登录中");
    }

    @Override
    public void loginFail() {
        mShouldReload = true;
    }

    @Override
    public void webPause() {
        mWebView.onPause();
    }

    @Override
    public void webResume() {
        mWebView.onResume();
    }

    @Override
    public void showLoadStateWithoutAnim() {
        getErrorLayout().setVisibility(View.GONE);
        getLoadLayout().setVisibility(View.VISIBLE);
        getLoadImg().cancelAnimation();
    }

    @Override
    public void showLoadState() {
        getErrorLayout().setVisibility(View.GONE);
        getLoadLayout().setVisibility(View.VISIBLE);
        getLoadTip().setText("二维码加载中");
        getLoadImg().playAnimation();
    }

    @Override
    public void showNormalState() {
        getLoadImg().cancelAnimation();
        getLoadLayout().setVisibility(View.GONE);
        getErrorLayout().setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorState() {
        mShouldReload = true;
        getLoadImg().cancelAnimation();
        getLoadLayout().setVisibility(View.GONE);
        getErrorLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShouldReload() {
        return mShouldReload;
    }

    @Override
    public boolean isWebViewVisible() {
        return mWebView.getVisibility() == View.VISIBLE;
    }
}

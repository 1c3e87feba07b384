/*
 * Drives a web-based QR login screen through the view interface. setUrl stores the page address
 * and loads it now or after a delay; each load is skipped when already logged in and shows a
 * no-network state when offline. The page reports back through JavaScript bridge methods on this
 * object, which mark the code as scanned, pass device data into the page, or hand user data to the
 * login module. Login-state changes, login failures and user-info results then switch the view,
 * and failures reload a fresh code. destroy stops events and any pending delayed load.
 */
package com.dallevex.nftv.user.login.presenter;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.user.login.impl.IUserLoginPresenter;
import com.dallevex.nftv.user.login.impl.IUserLoginView;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * view的交互
 *
 */

public class UserLoginPresenter implements IUserLoginPresenter {

    public static final String TAG = "UserLoginPresenter";

    private String mUrl;

    private IUserLoginView mView;

    /**
     * Set when the page reports a scan or callback, and reset on each load. Only while it is set
     * does the Logining state show the logging-in view.
     */
    private boolean isScannerHost = false;

    /**
     * Checked by the delayed load and the invoke bridge so neither acts after destroy.
     */
    private boolean isDestroy = false;

    static class MyWebViewClient extends WebViewClient {
        /**
         * Held weakly so the client does not keep the view reachable; get may return null, hence
         * the checks below.
         */
        private WeakReference<IUserLoginView> mLoginView;

        public MyWebViewClient(IUserLoginView view) {
            this.mLoginView = new WeakReference<>(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page only while still not logged in, so a finishing load does not replace
            // the logging-in or success view.
            if (ServiceCenter.getService(ILoginModule.class).getLoginState() == EventLogin.LoginState.NoLogin) {
                if (mLoginView != null) {
                    IUserLoginView iUserLoginView = mLoginView.get();
                    if (iUserLoginView != null) {
                        iUserLoginView.showNormalState();
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mLoginView != null) {
                IUserLoginView iUserLoginView = mLoginView.get();
                if (iUserLoginView != null) {
                    iUserLoginView.showErrorState();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of continuing it.
            handler.cancel();
        }
    }

    public UserLoginPresenter(IUserLoginView iUserLoginView) {
        mView = iUserLoginView;
        mView.setWebViewClient(new MyWebViewClient(mView));
        // Exposes this object's @JavascriptInterface methods to the page.
        mView.addJavascriptInterface(this);

        // mLoginEvents is a field initializer, so it is already set when the constructor body
        // registers it.
        ArkUtils.register(mLoginEvents);

        ServiceCenter.getService(ILoginModule.class).bindLoginState(this, new ViewBinder<UserLoginPresenter, EventLogin.LoginState>() {
            @Override
            public boolean bindView(UserLoginPresenter userLoginPresenter, EventLogin.LoginState loginState) {
                if (loginState == EventLogin.LoginState.Logining) {
                    // A Logining state that arrives before the page reported a scan changes
                    // nothing on screen.
                    if (isScannerHost) {
                        mView.showLoginState();
                    }

                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void setUrl(String url, long startLoadDelay) {
        mUrl = url;
        // A delay of zero or less loads at once.
        if (startLoadDelay > 0) {
            BaseApp.runOnMainThreadDelayed(() -> {
                if (!isDestroy) {
                    loadQRCode();
                }
            }, startLoadDelay);

        } else {
            loadQRCode();
        }
    }

    @Override
    public void loadQRCode() {
        if (ServiceCenter.getService(ILoginModule.class).isLogin()) {
            return;
        }
        if (!PUtil.isNetworkAvailable()) {
            mView.showNoNetwork();
            return;
        }
        // Each freshly loaded code starts as not scanned.
        isScannerHost = false;
        mView.showLoadState();
        // loadBefore receives the address before the resumed WebView loads it.
        mView.loadBefore(mUrl);
        mView.webResume();
        mView.loadUrl(mUrl);
    }

    @Override
    public void destroy() {
        isDestroy = true;
        ArkUtils.unregister(mLoginEvents);
        ServiceCenter.getService(ILoginModule.class).unBindLoginState(this);
    }

    private Object mLoginEvents = new LoginEvents();

    /** Public, as the event bus calls its handlers by reflection. */
    public class LoginEvents {

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onLoginFail(EventLogin.LoginFail loginFail) {
            mView.webPause();
            mView.showNormalState();
            mView.loginFail();
            // Pauses the page, shows it, reports failure, then loads a fresh code for the next
            // try.
            loadQRCode();
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onLoginSuccess(IUserInfoModule.GetUserInfoResult result) {

            // Login only counts once the user-info fetch succeeds. A failed fetch is handled like
            // a login failure, and a new code is loaded.
            if (result.mResult) {
                mView.webPause();
                mView.loginSuccess();
            } else {
                mView.webPause();
                mView.showNormalState();
                mView.loginFail();
                loadQRCode();
            }
        }

    }


    @JavascriptInterface
    public void invoke(String type, String serial, String reg, String code) {
        if (isDestroy) {
            return;
        }
        isScannerHost = true;
    }

    /**
     * h5 的回调
     */
    @JavascriptInterface
    public void HYUDBMSDKQUrlCommon() {

        KLog.info(TAG, "JS HYUDBMSDKQUrlCommon");
        // Bridge methods are called off the main thread, while WebView calls such as loadUrl must
        // run on it, so the reply is posted.
        BaseApp.runOnMainThread(() -> {
            // Passes the login module's data into the page's getDevMsg function as a single-quoted
            // string argument.
            String format = String.format("javascript:getDevMsg('%s')",
                    ServiceCenter.getService(ILoginModule.class).getQUrlData());
            KLog.info(TAG, "JS HYUDBMSDKQUrlCommon call:" + format);
            mView.loadUrl(format);
        });

    }

    /**
     * h5 的回调
     */
    @JavascriptInterface
    public void HYUDBMSDKCallback(String userdata) {
        KLog.info(TAG, "JS HYUDBMSDKCallback");
        isScannerHost = true;
        // Hands the page's user data to the login module. The outcome comes back through the
        // login-state binder and LoginEvents.
        ServiceCenter.getService(ILoginModule.class).h5Login(userdata);
    }

    @JavascriptInterface
    public void consoleLog(String message) {
        // Lets the page write to the app log under this class's tag.
        KLog.info(TAG, "printfLog:%s", message);
    }
}

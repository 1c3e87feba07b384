/*
 * Shows a web-based interactive check inside a WebView and, when the check passes, logs in again
 * with the ticket the page returns. show() stores the credentials, fills the raw HTML template
 * with the Base64-decoded config and loads the result. The page reports back through the WebBridge
 * interface to onDrawVerifyResult. On success that method posts LoginInteractVerifySuccess and
 * starts the login, and this view, registered on EventBus while attached, hides itself when the
 * event arrives. onFinishInflate must run before show(), because it binds mWebView and enables
 * JavaScript.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginInteractVerifyView extends AutoLinearLayout {
    @BindView(R.id.web_view)
    WebView mWebView;

    private String mUsername;
    private String mPassword;

    @SuppressWarnings("unused")
    public LoginInteractVerifyView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public LoginInteractVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public LoginInteractVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call this view by the name WebBridge, and only its @JavascriptInterface
        // methods can be reached that way.
        mWebView.addJavascriptInterface(this, "WebBridge");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keep the subscription only for the
        // time the view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void show(String username, String password, String drawVerifyConfig) {
        mUsername = username;
        mPassword = password;
        setVisibility(VISIBLE);

        String data = readBaseHtml();
        // The template needs one format specifier to take the decoded config. The bytes become a
        // String in the platform default charset, and Base64.decode throws on malformed input.
        data = String.format(data, new String(Base64.decode(drawVerifyConfig, Base64.DEFAULT)));
        // With a null base URL the page loads as about:blank.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    private String readBaseHtml() {
        // When reading fails, content is reset to an empty string, so show() loads an empty page
        // instead of passing on the exception.
        String content = "";
        try (InputStreamReader ir = new InputStreamReader(getResources().openRawResource(R.raw.interative));
             BufferedReader reader = new BufferedReader(ir)) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                content += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void onDrawVerifyResult(String ticket, boolean ret) {
        if (ret) {
            // The event is posted first so that the MAIN-mode subscriber below hides the panel on
            // the UI thread, because this thread should not touch views.
            EventBus.getDefault().post(new BusEvent.LoginInteractVerifySuccess());
            LoginService.getInstance().login(mUsername, mPassword, 16, ticket);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInteractVerifySuccess(BusEvent.LoginInteractVerifySuccess event) {
        setVisibility(INVISIBLE);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        setVisibility(INVISIBLE);
    }
}

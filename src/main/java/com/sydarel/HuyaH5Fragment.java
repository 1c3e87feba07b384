/*
 * Builds its own WebView in onCreateView, sets it up for script-driven pages and attaches a
 * JavaScript bridge. Through the bridge the page can request a fixed SDK version string or ask the
 * host to close via HuyaH5FragmentCallBack. loadUrl and back act on that WebView, so they depend
 * on the view having been created.
 */
package com.sydarel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import cn.xianging.jsbridge.WVJBHandler;
import cn.xianging.jsbridge.WVJBResponseCallback;
import cn.xianging.jsbridge.WebViewJsBridge;

import java.util.List;

public class HuyaH5Fragment extends Fragment {
    List<String> bizAppids = null;
    WebView web_reward = null;
    private HuyaH5FragmentCallBack mCallBack = null;

    /**
     * Notified when the page invokes the HYUDBMSDKClose bridge handler.
     */
    public interface HuyaH5FragmentCallBack {
        public void close();
    }

    public void setCallBack(HuyaH5FragmentCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setBizAppids(List<String> bizAppids) {
        this.bizAppids = bizAppids;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();

        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);

        web_reward = new WebView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        web_reward.setLayoutParams(lp1);
        // Scripts, DOM storage, databases and script-opened windows are enabled, while
        // LOAD_NO_CACHE plus the clearCache call below make each load fetch fresh content.
        web_reward.getSettings().setDefaultTextEncodingName("utf-8");
        web_reward.getSettings().setAllowFileAccess(true);
        web_reward.getSettings().setJavaScriptEnabled(true);
        web_reward.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_reward.getSettings().setAllowFileAccess(true);
        web_reward.getSettings().setAppCacheEnabled(true);
        web_reward.getSettings().setDomStorageEnabled(true);
        web_reward.getSettings().setDatabaseEnabled(true);
        web_reward.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_reward.getSettings().setSupportMultipleWindows(true);
        web_reward.setWebChromeClient(new WebChromeClient());
        // Passing true also removes disk-cached files, not just the in-memory cache.
        web_reward.clearCache(true);

        // Must come after web_reward is created, since bridgeForWebView wraps that instance.
        initBridge();

        return web_reward;
    }

    public void loadUrl(String url) {
        // Calls made before onCreateView has run are ignored.
        if (web_reward != null) {
            web_reward.loadUrl(url);
        }
    }

    /**
     * Returns true when it handled a back press by moving back in the WebView history, and false
     * when the caller should handle back itself.
     */
    public boolean back() {
        if (web_reward.canGoBack()) {
            web_reward.goBack();
            return true;
        } else {
            return false;
        }
    }

    WebViewJsBridge bridge = null;

    /**
     * 初始化BRIDGE
     */
    void initBridge() {
        bridge = WebViewJsBridge.bridgeForWebView(web_reward);

        //注册HYUDBMSDKVersion获取JS版本
        bridge.registerHandler("HYUDBMSDKVersion", new WVJBHandler() {
            @Override
            public void handle(String data, WVJBResponseCallback callback) {
                // Replies to the page with a fixed version string, ignoring the data it sent.
                String strVersion = "HYUDBMSDK-1.0";
                callback.callback(strVersion);
            }
        });

        bridge.registerHandler("HYUDBMSDKCommon", new WVJBHandler() {
            @Override
            public void handle(String data, WVJBResponseCallback callback) {

            }
        });

        bridge.registerHandler("HYUDBMSDKCallback", new WVJBHandler() {
            @Override
            public void handle(String data, WVJBResponseCallback callback) {
            }
        });

        bridge.registerHandler("HYUDBMSDKClose", new WVJBHandler() {
            @Override
            public void handle(String data, WVJBResponseCallback callback) {
                // Close requests from the page are passed to the host callback if one is set; no
                // reply is sent back to the page.
                if (mCallBack != null) {
                    mCallBack.close();
                }
            }
        });
    }
}

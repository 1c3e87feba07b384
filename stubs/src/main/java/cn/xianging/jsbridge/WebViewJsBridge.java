// Small replacement for the jsbridge library (cn.xianging.jsbridge.WebViewJsBridge). The page calls
// window.WebViewJsBridge.send(handlerName, data, callbackId); the registered handler runs, and its
// answer goes back to the page as WebViewJsBridge_onResponse(callbackId, data).
package cn.xianging.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewJsBridge {
    private final WebView mWebView;
    private final Map<String, WVJBHandler> mHandlers = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private WebViewJsBridge(WebView webView) {
        mWebView = webView;
        webView.addJavascriptInterface(this, "WebViewJsBridge");
    }

    public static WebViewJsBridge bridgeForWebView(WebView webView) {
        return new WebViewJsBridge(webView);
    }

    public void registerHandler(String name, WVJBHandler handler) {
        mHandlers.put(name, handler);
    }

    @JavascriptInterface
    public void send(String handlerName, String data, final String callbackId) {
        WVJBHandler handler = mHandlers.get(handlerName);
        if (handler == null) {
            return;
        }
        mMainHandler.post(() -> handler.handle(data, response -> mMainHandler.post(() -> {
            if (callbackId != null && !callbackId.isEmpty()) {
                mWebView.evaluateJavascript("WebViewJsBridge_onResponse(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(response == null ? "" : response) + ")", null);
            }
        })));
    }
}

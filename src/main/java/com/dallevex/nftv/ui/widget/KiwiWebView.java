package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web page view: JavaScript and DOM storage on, pages fitted to the view's width.
 */
public class KiwiWebView extends WebView {

    public KiwiWebView(Context context) {
        super(context);
        init();
    }

    public KiwiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KiwiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}

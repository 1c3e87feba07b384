/*
 * Displays ad pages as passive content. Each constructor calls init, which makes the view
 * unclickable and unfocusable, turns off caching, zoom controls and scroll bars, enables
 * JavaScript and DOM storage, and adds a tag to the user agent. A custom client keeps the view on
 * the page it already shows. load is the null-tolerant entry point that the host activity calls.
 */
package com.dallevex.nftv.ad.impl.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dallevex.nftv.ui.widget.KiwiWebView

class AdWebView : KiwiWebView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Without clicks or focus, key focus and taps stay with the surrounding screen rather than
        // the page.
        isClickable = false;
        isFocusable = false;
        isSaveEnabled = false
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        val webSettings = settings
        webSettings.displayZoomControls = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached
        // responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)

        // Appends to whatever agent string the settings already hold, once per view instance.
        webSettings.userAgentString += ";kiwi_tv"

        // If any setter here throws, the error is printed and the setters after it in this block
        // are skipped, but the client below is still installed.
        try {
            webSettings.savePassword = false
            webSettings.mediaPlaybackRequiresUserGesture = false
            webSettings.setJavaScriptEnabled(true)
            webSettings.domStorageEnabled = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The mixed-content setter exists only from API 21, so older devices keep their
                // default.
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Navigation inside the ad page is blocked; the current page is reloaded instead
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // url is the view's current page, not request's target; returning true marks the
                // navigation as handled, so the target is never loaded, and with no page yet load
                // does nothing.
                load(url)
                return true
            }
        }
    }

    fun load(url: String?) {
        // A null URL is ignored rather than passed to loadUrl.
        url?.let {
            loadUrl(it)
        }
    }
}

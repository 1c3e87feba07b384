/*
 * Groups the pause, resume and teardown steps of a WebView behind calls that accept a nullable
 * view, where a null view makes each call do nothing.
 */
package com.dallevex.nftv.util

import android.view.ViewGroup
import android.webkit.WebView

import com.dallevex.mtp.logwrapper.KLog

import kotlin.jvm.JvmStatic

object WebViewUtil {
    private const val TAG = "WebViewUtil"

    @JvmStatic
    fun webPause(webView:WebView?) {
        if (null != webView) {
            webView.onPause()

            /**
             * 暂停所有WebView的定时器
             */
            webView.pauseTimers()
        }

    }

    /**
     * 恢复webview
     */
    @JvmStatic
    fun webResume(webView:WebView?) {
        if (null != webView) {
            // Must follow a matching webPause, since the timers paused there stay paused until
            // resumeTimers runs.
            webView.onResume()

            /**
             * 与webView.pauseTimers()相对应，恢复所有WebView的定时器
             */
            webView.resumeTimers()
        }
    }

    /**
     * 移除加载webview
     * @param webView
     */
    @JvmStatic
    fun destroy(webView:WebView?) {
        try {
            if (null != webView) {
                // Blanks the page and pauses it first so scripts and media stop before the view is
                // detached and torn down.
                webView.loadData("", "text/html", "utf-8")
                webView.onPause()

                webView.pauseTimers()

                val viewParent = webView.parent
                if (viewParent is ViewGroup) {
                    // Removes only this WebView from its parent; the view must be
                    // detached before destroy().
                    viewParent.removeView(webView)
                }

                webView.stopLoading()
                webView.clearHistory()
                webView.removeAllViewsInLayout()
                webView.removeAllViews()
                webView.webChromeClient = null
                // destroy() runs last, after detaching and clearing; any exception in the sequence
                // is only logged, leaving the view in whatever state it had reached.
                webView.destroy()
            }
        } catch (e: Exception) {
            KLog.error(TAG, "webView release error")
        }

    }
}

/*
 * Shows a web page full-screen with an optional title header above it. The static start method
 * puts the URL and title into Intent extras and launches the activity from the app stack's top
 * activity. onCreate reads the extras back in initData before initView loads the page and fills
 * the title. The pause, resume and destroy callbacks pass the web view to WebViewUtil so the page
 * follows the activity's lifecycle.
 */
package com.dallevex.nftv.ad.impl.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.ad.impl.R
import com.dallevex.nftv.ad.impl.view.AdWebView
import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.ui.app.BaseActivity
import com.dallevex.nftv.util.WebViewUtil

class AdDetailActivity : BaseActivity() {
    /**
     * Holds "" until initData runs, and may become null if the launching Intent lacks the extra.
     */
    private var mUrl: String? = ""
    private var mTitle: String? = ""

    private var mWebView: AdWebView? = null

    companion object {
        @JvmStatic
        fun start(url: String?, title: String?) {
            // A null or empty URL returns without launching, so the page never opens blank.
            if (url.isNullOrEmpty()) return
            // Uses the top activity of the global stack as both the Intent context and the
            // launcher, so callers need no Context of their own.
            val topActivity = BaseApp.gStack.topActivity
            val intent = Intent(topActivity, AdDetailActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
            }
            topActivity.startActivity(intent)
        }

        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_webview)
        // initData must run before initView, or the page load and title would see the initial
        // empty strings.
        initData()
        initView()
    }

    private fun initData() {
        intent?.let {
            mUrl = it.getStringExtra(KEY_URL)
            mTitle = it.getStringExtra(KEY_TITLE)
        }
    }

    private fun initView() {
        mWebView = findView(R.id.ad_webView)
        mWebView?.load(mUrl)

        val titleView = findView<TextView>(R.id.ad_title)
        // A null or empty title hides the header completely instead of showing an empty bar.
        if (FP.empty(mTitle)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = mTitle
        }
    }

    override fun useFullScreen(): Boolean {
        // Full screen is used only when PUtil.isNotVehicle() returns true.
        return PUtil.isNotVehicle()
    }

    override fun getPaddingRect(): Rect? {
        return PUtil.getContentPadding()
    }

    override fun onPause() {
        super.onPause()
        WebViewUtil.webPause(mWebView)
    }

    override fun onResume() {
        super.onResume()
        WebViewUtil.webResume(mWebView)
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewUtil.destroy(mWebView)
    }
}

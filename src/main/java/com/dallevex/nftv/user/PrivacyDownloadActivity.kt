package com.dallevex.nftv.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.dallevex.mtp.utils.DensityUtil
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.base.BaseScreensaverActivity
import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.util.ImageUtils

/**
 * 跳转到查看二维码的页面
 *
 */
class PrivacyDownloadActivity : BaseScreensaverActivity() {

    companion object {
        /**
         * 跳转到二维码页面
         */
        @JvmStatic
        fun toDownloadActivity(activity: Activity,qrcodeUrl: String) {
            val intent = Intent(activity, PrivacyDownloadActivity::class.java)
            intent.putExtra("qrcodeUrl",qrcodeUrl)
            activity.startActivity(intent)
        }
    }


    /**
     * Target width and height for the loaded bitmap, converted from 600dp to pixels for the device
     * density.
     */
    private val _dp600 = DensityUtil.dip2px(BaseApp.gContext, 600f)

    private var mRefreshView: View? = null

    private var mLoadingView: View? = null

    private var mQrcodeViewContainer: View? = null;

    private var mQrcodeView: AppCompatImageView? = null

    private var mQrcodeUrl:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_protocol)
        init()
    }


    private fun init() {

        val intent = getIntent()
        if (intent == null ) {
            finish()
            return
        }
        mQrcodeUrl = intent.getStringExtra("qrcodeUrl")

        // getStringExtra gives null for a missing extra; when FP.empty rejects the address, the
        // activity ends before any view is looked up.
        if (FP.empty(mQrcodeUrl)) {
            finish()
            return
        }

        mQrcodeViewContainer = findView(R.id.ll_qrcode)
        mQrcodeView = findView(R.id.iv_qrcode)
        mLoadingView = findView(R.id.loading_view)
        mRefreshView = findView(R.id.btn_refresh)
        // Resets the views to the loading look before each retry; the callbacks in loadImage then
        // switch them to either the image or the refresh button.
        mRefreshView?.setOnClickListener(fun(_: View?) {
            mQrcodeViewContainer?.setVisibility(View.GONE)
            mLoadingView?.setVisibility(View.VISIBLE)
            mRefreshView?.setVisibility(View.GONE)
            loadImage()
        })
        loadImage()
    }


    private fun loadImage() {
        ImageUtils.loadImage(BaseApp.gContext, mQrcodeUrl, _dp600, _dp600, object : ImageUtils.BitmapLoadListener {
            override fun onLoadingComplete(bitmap: Bitmap) {
                KLog.info("PrivacyDownloadActivity", "image size %dx%d ", bitmap.width, bitmap.height)
                mQrcodeViewContainer?.setVisibility(View.VISIBLE)
                mQrcodeView?.setImageBitmap(bitmap)
                mLoadingView?.setVisibility(View.GONE)
                mRefreshView?.setVisibility(View.GONE)
            }

            // The failure reason is not used; the user only sees the refresh button.
            override fun onLoadingFail(reason: String) {
                mQrcodeViewContainer?.setVisibility(View.GONE)
                mLoadingView?.setVisibility(View.GONE)
                mRefreshView?.setVisibility(View.VISIBLE)
            }
        })
    }
}

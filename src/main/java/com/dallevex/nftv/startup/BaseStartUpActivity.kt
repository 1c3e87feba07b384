/*
 * Base startup screen that passes lifecycle, key events and initial actions to a StartupHelper,
 * then leaves for a destination that subclasses choose. onCreate makes the helper and stops early
 * if the helper's onCreate returns false. Otherwise it records the startup, sets the layout and
 * runs initAction. jump calls the destination hook, clears the window background and finishes. The
 * static start always launches StartupActivity, whatever subclass calls it.
 */
package com.dallevex.nftv.startup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.duowan.ark.util.KLog
import com.dallevex.nftv.common.StartUpConfig
import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.app.BaseActivity

abstract class BaseStartUpActivity : BaseActivity() {

    private var mStartupHelper: StartupHelper? = null

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, StartupActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mStartupHelper = StartupHelper(this)
        // The helper gets !invokeByOutside(), which is true by default; if it returns false, the
        // layout is never set and initAction never runs.
        if (!mStartupHelper!!.onCreate(!invokeByOutside())) {
            return
        }

        StartUpConfig.setStartupAction()
        setContentView(R.layout.activity_start_up)
        initAction()
    }

    /**
     * 跳转
     */
    fun jump() {
        KLog.info("BaseStartUpActivity", "==jump==")
        // Once finishing, a second jump returns here, so the destination is not opened twice.
        if (isFinishing) {
            return
        }
        toDestinationActivity()
        resetBackGround()
        finish()
    }

    private fun resetBackGround(){
        val window = window ?: return
        val view = window.decorView
        view.background = null
    }

    protected open fun invokeByOutside():Boolean{
        return false
    }


    protected open fun initAction() {
        mStartupHelper?.initAction()
    }

    protected open fun toDestinationActivity() {
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The helper sees each key event first; only events it does not consume go to normal
        // dispatch.
        return if (mStartupHelper != null && mStartupHelper!!.dispatchKeyEvent(event)) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onPause() {
        // The helper pauses before the activity and resumes after it (onResume calls super first).
        mStartupHelper?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mStartupHelper?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mStartupHelper?.onDestroy()
    }
}

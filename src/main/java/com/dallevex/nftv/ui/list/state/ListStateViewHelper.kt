/*
 * Shows a loading or error view over a FrameLayout through an AbsStateViewHelper, keyed by two
 * state numbers. The error view's hint and press-hint text views are found and stored only when
 * createStateView builds that view, so both fields stay null until then. A first-page failure
 * shows the error view with a message chosen by network state. Retry clicks are passed to the
 * caller's listener only while the network is available; otherwise a toast appears instead.
 */
package com.dallevex.nftv.ui.list.state

import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dallevex.nftv.ui.R
import com.dallevex.nftv.ui.tv.AbsStateViewHelper
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.nftv.util.NetworkUtil

class ListStateViewHelper(private val errorClickListener: View.OnClickListener?) {

    companion object {
        private const val STATE_LOADING = 0
        private const val STATE_ERROR = -1
    }

    private var mErrorHint: TextView? = null
    private var mErrorPressHint: AppCompatTextView? = null

    private val mState = object : AbsStateViewHelper() {
        override fun createStateView(root: FrameLayout, state: Int): View {
            return if (state == STATE_LOADING) {
                LayoutInflater.from(root.context).inflate(R.layout.layout_loading_state, root, false)
            } else {
                val view = LayoutInflater.from(root.context).inflate(R.layout.layout_common_state_error, root, false)
                mErrorPressHint = view.findViewById(R.id.state_error_press_hint)
                // Without a listener the press hint keeps its layout text and gets no click
                // handler.
                errorClickListener?.let {
                    mErrorPressHint?.setText(R.string.click_to_retry)
                    mErrorPressHint?.setOnClickListener { view ->
                        if (NetworkUtil.isNetworkAvailable()) {
                            errorClickListener.onClick(view)
                        } else {
                            TvToast.text(R.string.current_network_error)
                        }
                    }
                }
                mErrorHint = view.findViewById(R.id.state_error_hint)
                view
            }
        }
    }

    fun attach2View(rootView: FrameLayout) {
        mState.attach2View(rootView)
    }

    fun showLoading() {
        mState.updateState(STATE_LOADING)
    }

    fun hideLoading() {
        mState.hideState()
    }

    private fun showError() {
        mState.updateState(STATE_ERROR)
        // The hint is set after updateState because mErrorHint is only assigned when
        // createStateView builds the error view.
        if (NetworkUtil.isNetworkAvailable()) {
            mErrorHint?.setText(R.string.load_failure)
        } else {
            mErrorHint?.setText(R.string.current_network_error)
        }
    }

    fun onLoadError(index: Int, notHomePage: Boolean) {
        // Only a failure on page index 0 shows the error view; failures on later pages leave the
        // current content untouched.
        if (index == 0) {
            showError()
            // When notHomePage is true, the press hint is made invisible rather than gone, so the
            // layout keeps its space.
            if (notHomePage) {
                mErrorPressHint?.visibility = View.INVISIBLE
            }
        }
    }

    fun isErrorState(): Boolean {
        return mState.getCurrentState() == STATE_ERROR
    }


}

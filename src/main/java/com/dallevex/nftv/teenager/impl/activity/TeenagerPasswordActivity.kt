/*
 * Drives a four-digit PIN screen for teenager mode, with digits entered on an on-screen digit
 * keyboard. The launch type picks the flow. Set mode takes the PIN twice and stores it only when
 * both entries match. Exit mode checks the stored PIN before leaving teenager mode. The two
 * time-limit modes check it, report success and close. Keyboard callbacks fill the input slots one
 * index at a time, and a Handler blinks the cursor view at that same shared index. Each step that
 * moves the index first drops pending blink messages and then restarts the blink.
 */
package com.dallevex.nftv.teenager.impl.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.dallevex.mtp.utils.Config
import com.dallevex.nftv.teenager.api.ITeenagerComponent
import com.dallevex.nftv.teenager.impl.R
import com.dallevex.nftv.teenager.impl.TeenagerModule
import com.dallevex.nftv.teenager.impl.view.DigitKeyboardHelper
import com.dallevex.nftv.ui.app.BaseActivity
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.oak.componentkit.service.ServiceCenter

class TeenagerPasswordActivity : BaseActivity() {

    private lateinit var mTvPasswordType: TextView
    private lateinit var mTvPasswordTypeSecond: TextView
    /**
     * One text slot per digit, filled in initView.
     */
    private val mTvInput = arrayOfNulls<TextView>(PASSWORD_LENGTH)
    private val mVCursor = arrayOfNulls<View>(PASSWORD_LENGTH)
    /**
     * Slot that the next digit goes into; digit() only advances it while it is below 3, because
     * the fourth digit is handled inside checkCursorIndex.
     */
    private var mCurrentCursorIndex = 0
    /**
     * In set mode this holds the first entry across the confirm step; in the verify modes it holds
     * the typed PIN for comparison. appendViewText rebuilds it from the slot views each time.
     */
    private var mPasswordFirstInput = StringBuilder(PASSWORD_LENGTH)
    /**
     * Set once the exit flow accepts the PIN, so any later digits are ignored.
     */
    private var mFinished = false
    private val mDigitKeyboardHelper = DigitKeyboardHelper()
    /**
     * Current flow. It moves from TYPE_PASSWORD_SET to TYPE_PASSWORD_SET_AGAIN after the first
     * entry and back again on a mismatch.
     */
    private var mPasswordType = 0

    /**
     * Each message toggles the cursor at the current index and queues the next message 800 ms
     * later, so a single pending message keeps the cursor blinking.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Guard so the index never reads past the cursor array.
            if (mCurrentCursorIndex >= PASSWORD_LENGTH) return
            val cursor = mVCursor[mCurrentCursorIndex]
            cursor?.apply {
                visibility = if (this.visibility == View.VISIBLE) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                startCursorAnimation(true)
            }
        }
    }

    companion object {

        private const val TAG = "TeenagerPasswordActivity"

        private const val PASSWORD_TYPE = "password_type"

        private const val PASSWORD_LENGTH = 4

        const val TYPE_PASSWORD_SET = 1

        /**
         * Internal confirm step, reached from TYPE_PASSWORD_SET after the first four digits.
         */
        private const val TYPE_PASSWORD_SET_AGAIN = 2

        const val TYPE_PASSWORD_EXIT = 3

        /**
         * 当前时间段禁止访问
         */
        const val TYPE_PASSWORD_TIME_FORBID = 4

        /**
         * 当日播放时间到达上限
         */
        const val TYPE_PASSWORD_TIME_END = 5

        /**
         * Does nothing when activity is null; the type travels in the intent and is read back in
         * initData.
         */
        @JvmStatic
        fun start(activity: Activity?, type: Int) {
            activity?.apply {
                val intent = Intent(this, TeenagerPasswordActivity::class.java).apply {
                    putExtra(PASSWORD_TYPE, type)
                }
                startActivity(intent)
            }
        }

        /**
         * Stored PIN, read from Config under the same key that setPassword writes.
         */
        private val password: String
            get() = Config.getInstance(BaseApp.gContext).getString("key_teenager_password", "")

        private fun setPassword(password: String) {
            Config.getInstance(BaseApp.gContext).setString("key_teenager_password", password)
        }
    }

    /**
     * Exposes the current flow, which can change while the user sets a PIN.
     */
    val passwordType: Int
        get() = mPasswordType


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager_set_password)
        initData()
        initView()
        // Delayed start, so the first toggle comes after 800 ms.
        startCursorAnimation(true)
    }

    private fun initData() {
        intent?.apply {
            // A missing extra falls back to set mode.
            mPasswordType = getIntExtra(PASSWORD_TYPE, TYPE_PASSWORD_SET)
        }
        KLog.info(TAG, "===mPasswordType:$mPasswordType")
    }

    private fun initView() {
        mTvPasswordType = findView<TextView>(R.id.tv_teenager_password_type)
        mTvPasswordTypeSecond = findView<TextView>(R.id.tv_teenager_password_type_second)
        mTvInput[0] = findView<TextView>(R.id.tv_teenager_input_1)
        mTvInput[1] = findView<TextView>(R.id.tv_teenager_input_2)
        mTvInput[2] = findView<TextView>(R.id.tv_teenager_input_3)
        mTvInput[3] = findView<TextView>(R.id.tv_teenager_input_4)

        mVCursor[0] = findView<View>(R.id.v_teenager_cursor_1)
        mVCursor[1] = findView<View>(R.id.v_teenager_cursor_2)
        mVCursor[2] = findView<View>(R.id.v_teenager_cursor_3)
        mVCursor[3] = findView<View>(R.id.v_teenager_cursor_4)

        when (mPasswordType) {
            // Set mode keeps the layout's default texts.
            TYPE_PASSWORD_SET -> {}
            TYPE_PASSWORD_EXIT -> {
                mTvPasswordType.setText(R.string.teenager_mode_exit)
                mTvPasswordTypeSecond.setText(R.string.teenager_mode_input_password)
            }
            TYPE_PASSWORD_TIME_FORBID -> {
                mTvPasswordType.setText(R.string.teenager_mode_time_hint)
                mTvPasswordTypeSecond.text = String.format(getString(R.string.teenager_mode_time_forbid_des)
                    , TeenagerModule.getTeenagerStartTime(), TeenagerModule.getTeenagerEndTime())
            }
            TYPE_PASSWORD_TIME_END -> {
                mTvPasswordType.setText(R.string.teenager_mode_time_hint)
                // The limit is divided by 60000 before formatting, so 3600000 is shown as 60.
                mTvPasswordTypeSecond.text = String.format(getString(R.string.teenager_mode_time_hint_des)
                    , TeenagerModule.getTeenagerLimitTotalTime() / 60000)
            }
        }

        mDigitKeyboardHelper.init(this, object : DigitKeyboardHelper.IOnDigitKeyboardListener {
            override fun digit(digit: String) {
                // Drop the pending blink first, so the restart below does not run two message
                // chains at once.
                mHandler.removeMessages(0)
                if (checkCursorIndex(digit)) {
                    return
                }
                setText(digit)
                hideCurrentCursor()
                // Example: the third digit moves the index from 2 to 3, and the fourth digit then
                // goes through checkCursorIndex instead.
                mCurrentCursorIndex++
                startCursorAnimation(false)
            }

            override fun clear() {
                mHandler.removeMessages(0)
                resetToFirstState()
            }

            override fun delete() {
                // The current slot is still empty, so deleting steps back one slot and clears that
                // slot's digit.
                if (mCurrentCursorIndex <= 0) return
                mHandler.removeMessages(0)
                hideCurrentCursor()
                mCurrentCursorIndex--
                setText("")
                startCursorAnimation(false)
            }
        })
    }

    /**
     * Returns true when this method consumes the digit (the flow is finished, or this is the last
     * slot), which tells digit() not to write it or advance. Only the fourth digit triggers the
     * flow logic.
     */
    private fun checkCursorIndex(digit: String): Boolean {
        if (mFinished) return true

        if (mCurrentCursorIndex >= PASSWORD_LENGTH - 1) {
            when (mPasswordType) {
                TYPE_PASSWORD_SET -> {
                    mPasswordType = TYPE_PASSWORD_SET_AGAIN
                    KLog.info(TAG, "checkCursorIndex, mPasswordType:$mPasswordType")
                    // Writes the last digit, copies all four digits into mPasswordFirstInput and
                    // empties the slots for the confirm entry.
                    appendViewText(mPasswordFirstInput, digit, true)
                    hideCurrentCursor()
                    mCurrentCursorIndex = 0
                    mTvPasswordTypeSecond.setText(R.string.teenager_mode_set_password_again)
                    startCursorAnimation(false)
                }
                TYPE_PASSWORD_SET_AGAIN -> {
                    // On a mismatch the flow returns to set mode; the next first entry overwrites
                    // mPasswordFirstInput because appendViewText clears it first.
                    if (!checkTwoPassword(digit)) {
                        mPasswordType = TYPE_PASSWORD_SET
                        mTvPasswordTypeSecond.setText(R.string.teenager_mode_set_password_des)
                        TvToast.bottomText(BaseApp.gContext.resources.getString(R.string.teenager_mode_password_input_error))
                        resetToFirstState()
                    } else {
                        KLog.debug(TAG, "===checkCursorIndex: password confirmed")
                        setPassword(mPasswordFirstInput.toString())

                        enterTeenagerMode()
                    }
                }
                TYPE_PASSWORD_EXIT,
                TYPE_PASSWORD_TIME_FORBID,
                TYPE_PASSWORD_TIME_END -> {
                    appendViewText(mPasswordFirstInput, digit, false)
                    // Compares the typed four digits with the stored PIN.
                    if (mPasswordFirstInput.toString() != password) {
                        TvToast.bottomText(BaseApp.gContext.resources.getString(R.string.teenager_mode_password_wrong))
                        resetToFirstState()
                    } else {
                        if(mPasswordType == TYPE_PASSWORD_TIME_FORBID || mPasswordType == TYPE_PASSWORD_TIME_END){
                            //当前时段禁止访问或当日播放时长到达上限
                            ServiceCenter.getService(ITeenagerComponent::class.java)
                                .module
                                .onVerifyPasswordRight(mPasswordType)
                            finish()
                        }else{
                            // Exit mode does not call finish here; the flag blocks further input
                            // instead.
                            mFinished = true
                            //退出青少年模式
                            ServiceCenter.getService(ITeenagerComponent::class.java)
                                .module
                                .exitTeenagerMode()
                        }
                    }
                }
                else -> {}
            }

            return true
        }
        return false
    }

    /**
     * Empties every slot and puts the cursor back at slot 0, blinking at once.
     */
    private fun resetToFirstState() {
        for (view in mTvInput) {
            view?.text = ""
        }
        // Hide the cursor at the old index before moving, or it could stay visible in that slot.
        hideCurrentCursor()
        mCurrentCursorIndex = 0
        startCursorAnimation(false)
    }


    private fun hideCurrentCursor() {
        mVCursor[mCurrentCursorIndex]?.visibility = View.INVISIBLE
    }

    private fun enterTeenagerMode() {
        ServiceCenter.getService(ITeenagerComponent::class.java).module.enterTeenagerMode(this, false)
        finish()
    }

    private fun setText(digit: String) {
        mTvInput[mCurrentCursorIndex]?.text = digit
    }

    /**
     * Writes the digit into the current slot, then rebuilds passwordInput from the slot views in
     * order. When needReset is true, each slot is emptied after it is copied.
     */
    private fun appendViewText(passwordInput: StringBuilder, digit: String, needReset: Boolean) {
        setText(digit)
        passwordInput.clear()
        for (view in mTvInput) {
            view?.let {
                passwordInput.append(it.text)
                if (needReset) {
                    it.text = ""
                }
            }
        }
    }

    /**
     * Builds the second entry without clearing the views, then compares it with the first entry.
     */
    private fun checkTwoPassword(digit: String): Boolean {
        val secondInput = StringBuilder(PASSWORD_LENGTH)
        appendViewText(secondInput, digit, false)
        return secondInput.toString() == mPasswordFirstInput.toString()
    }

    /**
     * With delay true the first toggle waits 800 ms; with false it happens at once.
     */
    private fun startCursorAnimation(delay: Boolean) {
        mHandler.sendEmptyMessageDelayed(0, if (delay) 800L else 0L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending blink messages so the handler does not touch views after destroy.
        mHandler.removeCallbacksAndMessages(null)
    }


    override fun onBackPressed() {
        // The back key is ignored in the two time-limit modes.
        if (mPasswordType == TYPE_PASSWORD_TIME_FORBID || mPasswordType == TYPE_PASSWORD_TIME_END) {
            //时间受限时不允许返回
            return
        }
        super.onBackPressed()
    }
}

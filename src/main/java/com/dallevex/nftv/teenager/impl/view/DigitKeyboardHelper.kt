/*
 * Connects the on-screen digit grid to a listener. init registers this helper as the click handler
 * on the ten digit keys and on the clear and delete keys, and onClick sends each click to the
 * matching listener method. Clicks do nothing until init has run, because the listener is null
 * before that.
 */
package com.dallevex.nftv.teenager.impl.view

import android.app.Activity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.dallevex.nftv.teenager.impl.R

class DigitKeyboardHelper : View.OnClickListener {
    private var mClickListener: IOnDigitKeyboardListener? = null

    fun init(activity: Activity, clickListener: IOnDigitKeyboardListener) {
        mClickListener = clickListener
        val layout = activity.findViewById<GridLayout>(R.id.view_digit_grid)
        layout.findViewById<View>(R.id.view_digit_1).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_2).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_3).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_4).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_5).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_6).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_7).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_8).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_9).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_0).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_clear).setOnClickListener(this)
        layout.findViewById<View>(R.id.view_digit_del).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v ?: return

        when (v.id) {
            R.id.view_digit_clear -> {
                mClickListener?.clear()
            }
            R.id.view_digit_del -> {
                mClickListener?.delete()
            }
            else -> {
                // Every key other than clear and delete is handled as a digit key, and the
                // button's displayed text is sent unchanged, so the layout's labels decide what
                // digit receives.
                val listener = mClickListener ?: return
                val view = v as TextView
                val text = view.text.toString()
                listener.digit(text)
            }
        }
    }

    /**
     * Receives keyboard input: digit gets the pressed key's text, and clear and delete come from
     * the two command keys.
     */
    interface IOnDigitKeyboardListener {
        fun digit(digit: String)
        fun clear()
        fun delete()
    }
}

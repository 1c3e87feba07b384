/*
 * Makes a view clickable both by touch and by the D-pad center or Enter key, with key presses
 * throttled through ClickUtil; a null listener clears both handlers.
 */
package com.dallevex.nftv.util

import android.view.KeyEvent
import android.view.View

import kotlin.jvm.JvmStatic

//点击事件通用处理类
object UniversalClickUtil {

    @JvmStatic
    fun setOnClickListener(clickView: View?, listener: View.OnClickListener?) {
        if (listener == null) {
            //将FocusView的所有按键恢复默认
            clickView?.setOnKeyListener(null)

        } else {
            clickView?.setOnKeyListener { view, keyCode, keyEvent ->
                val consumed = (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER)
                        && keyEvent.action == KeyEvent.ACTION_DOWN

                if (consumed && ClickUtil.canClick()) { //实现点击功能
                    listener.onClick(clickView)
                }

                // Only the key-down of those two keys is consumed, even when the throttle blocks
                // the click; key-up and all other keys fall through to default handling.
                consumed
            }
        }

        clickView?.setOnClickListener(listener)
    }
}

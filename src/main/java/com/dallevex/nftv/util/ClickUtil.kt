/*
 * Throttles clicks app-wide: canClick returns true at most once per 2000 ms, and every caller
 * shares one timestamp.
 */
package com.dallevex.nftv.util

import kotlin.jvm.JvmStatic

object ClickUtil {
    private var sPreviousTime: Long = 0

    @JvmStatic
    fun canClick(): Boolean {
        val mLastClickTime = System.currentTimeMillis()
        if (mLastClickTime - sPreviousTime > 2000) {
            sPreviousTime = mLastClickTime
            return true
        }

        return false
    }
}

/*
 * Contract for teenager mode: entering and leaving it, checking whether it is on, enforcing its
 * daily time limits, and reacting once a password check succeeds.
 */
package com.dallevex.nftv.teenager.api

import android.app.Activity

interface ITeenagerModule {

    /**
     * 检测处于青少年模式时间
     */
    fun checkTeenagerModeTime(activity: Activity, needInputPassword: Boolean)

    /**
     * 是否是青少年模式
     */
    fun isTeenagerMode(): Boolean

    /**
     * 进入青少年模式
     */
    fun enterTeenagerMode(activity: Activity, needInputPassword: Boolean)

    /**
     * 退出青少年模式
     */
    fun exitTeenagerMode()

    /**
     * 当验证密码正确
     */
    fun onVerifyPasswordRight(verifyType: Int)

}

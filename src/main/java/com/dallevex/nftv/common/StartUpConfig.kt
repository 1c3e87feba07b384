/*
 * Keeps one boolean flag in Config under a single key. setInitAction stores true, setStartupAction
 * stores false, and hasStartupAction reads it, reporting false when the flag was never written.
 */
package com.dallevex.nftv.common

import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.utils.Config
import kotlin.jvm.JvmStatic

object StartUpConfig {
    private const val KEY_LAUNCH_ACTION = "key_launch_action"

    @JvmStatic
    fun setInitAction() {
        Config.getInstance(BaseApp.gContext).setBoolean(KEY_LAUNCH_ACTION, true)
    }

    @JvmStatic
    fun hasStartupAction(): Boolean {
        return Config.getInstance(BaseApp.gContext).getBoolean(KEY_LAUNCH_ACTION, false)
    }

    @JvmStatic
    fun setStartupAction() {
        return Config.getInstance(BaseApp.gContext).setBoolean(KEY_LAUNCH_ACTION, false)
    }
}

package com.dallevex.nftv.launch

import android.app.ActivityManager
import android.content.Context
import com.dallevex.mtp.utils.Config
import com.dallevex.nftv.IConfigConstant
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.duowan.ark.app.BaseApp

/**
 * Decides how the main process starts: at once for a cast (DLNA) request, or held back until the user has
 * agreed to the privacy policy.
 */
object LaunchInterceptor {

    private const val DLNA_PROCESS_SUFFIX = ":dlna"

    /**
     * The privacy consent is pending while the dynamic config asks for the dialog and the user has never
     * agreed (agreeing stores the date under [IConfigConstant.Config.KEY_PRIVACY_AUTHORITY]).
     */
    fun needIntercept(): Boolean {
        val showDialog = ServiceCenter.getService(IDynamicConfigModule::class.java)
            .getBoolean(IConfigConstant.Dynamic.KEY_SHOW_PRIVACY_DIALOG, true)
        if (!showDialog) {
            return false
        }
        val agreed = Config.getInstance(BaseApp.gContext).getString(IConfigConstant.Config.KEY_PRIVACY_AUTHORITY, "")
        return agreed.isNullOrEmpty()
    }

    /**
     * At process start: true when the app's own initialisation must wait for the consent.
     */
    fun initIntercept(): Boolean = needIntercept()

    /**
     * True when the main process starts while the cast receiver process is running, i.e. the receiver has
     * started it for a cast request.
     */
    fun launchByDLNA(): Boolean {
        val context = BaseApp.gContext ?: return false
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = manager.runningAppProcesses ?: return false
        val receiver = context.packageName + DLNA_PROCESS_SUFFIX
        return processes.any { it.processName == receiver }
    }
}

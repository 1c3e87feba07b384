/*
 * Implements the teenager-mode UI hooks, chiefly a guide dialog that is gated twice: an in-memory
 * flag limits it to once per TeenagerUI instance, and a dynamic-config mode checked against the
 * stored show date decides whether it may appear at all. Showing the dialog records today's date,
 * and choosing its button 1 opens the password setup screen.
 */
package com.dallevex.nftv.teenager.impl

import android.app.Activity
import android.support.v4.app.Fragment

import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.utils.Config
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.teenager.api.ITeenagerUI
import com.dallevex.nftv.teenager.impl.activity.TeenagerHomeActivity
import com.dallevex.nftv.teenager.impl.activity.TeenagerPasswordActivity
import com.dallevex.nftv.teenager.impl.dialog.TeenagerGuideDialog
import com.dallevex.nftv.teenager.impl.fragment.TeenagerDescriptionFragment
import com.dallevex.nftv.util.TimeUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

class TeenagerUI : ITeenagerUI {
    /**
     * Values of the dynamic config show mode; any other value lets checkConfig allow the dialog.
     */
    val DIALOG_FIRST_TIME = 0
    val DIALOG_EVERY_DAY = 1

    /**
     * Set before the dialog shows, so this instance never offers it again, however it was
     * dismissed.
     */
    private var mGuideShow = false

    override fun createTeenagerDescriptionFragment(): Fragment {
        return TeenagerDescriptionFragment()
    }

    override fun isTeenagerActivity(activity: Activity): Boolean {
        return activity is TeenagerHomeActivity || activity is TeenagerPasswordActivity
    }

    override fun showGuideDialogIfNeed(activity: Activity) {
        if (mGuideShow) {
            return
        }
        if (checkConfig()) {
            mGuideShow = true
        } else {
            return
        }

        val dialog = TeenagerGuideDialog(activity)
        dialog.setListener { dialog, view, which ->
            if (which == 1) {
                TeenagerPasswordActivity.start(activity, TeenagerPasswordActivity.TYPE_PASSWORD_SET)
                Report.event("click/teenmode-pop", "position", "弹窗")
            }
        }
        dialog.show()
        // The date is stored on showing, not on click, so later checks treat the dialog as shown
        // whatever the user chose.
        Config.getInstance(BaseApp.gContext).setString("key_teenager_mode_dialog", TimeUtil.todayDateString())
        Report.event("pageshow/teenmode-pop")
    }

    private fun checkConfig(): Boolean {
        val configInt = ServiceCenter.getService(IDynamicConfigModule::class.java)
            .getInt("key_teenager_mode_dialog_show_mode", DIALOG_FIRST_TIME)
        // Mode 0 allows the dialog only when no date was ever stored; mode 1 allows it when the
        // stored date is not today.
        return if (configInt == DIALOG_FIRST_TIME) {
            val lastTime =
                Config.getInstance(BaseApp.gContext)
                    .getString("key_teenager_mode_dialog", "")
            return lastTime.isEmpty()
        } else if (configInt == DIALOG_EVERY_DAY) {
            val lastTime = Config.getInstance(BaseApp.gContext)
                .getString("key_teenager_mode_dialog", "")
            lastTime != TimeUtil.todayDateString()
        } else {
            true
        }
    }
}

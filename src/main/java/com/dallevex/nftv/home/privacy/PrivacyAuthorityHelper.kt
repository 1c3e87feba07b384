/*
 * Keeps process-wide privacy state: a list of privacy entries parsed from dynamic config, the
 * privacy dialog text, and a privacy dialog shown at most once per process. initProtocol must run
 * before getConfigList, or the caller gets an empty list. checkPrivacyAuthority shows the dialog
 * and routes the user's choice: button 1 sends an app-exit event, while any other choice stores
 * today's date and is passed on to the caller's listener.
 */
package com.dallevex.nftv.home.privacy

import android.app.Activity
import android.view.View
import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.google.gson.reflect.TypeToken
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.FP
import com.dallevex.mtp.utils.json.JsonUtils
import com.dallevex.nftv.common.event.CommonEvent
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.ui.dialog.TvDialog
import com.dallevex.nftv.util.TimeUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

object PrivacyAuthorityHelper {
    /**
     * Bundled fallback: a JSON array of three entries, each with name, url, qrcode and showHint
     * fields, used when dynamic config supplies nothing.
     */
    private const val FLUTTER_PRIVATE_JSON = "[{\"name\":\"\u9690\u79c1\u653f\u7b56\",\"url\":\"https://docs.example/tv/privacy.html\",\"qrcode\":\"https://docs.example/tv/privacy.png\",\"showHint\":true},{\"name\":\"\u7528\u6237\u670d\u52a1\u534f\u8bae\",\"url\":\"https://docs.example/tv/agreement.html\",\"qrcode\":\"https://docs.example/tv/agreement.png\",\"showHint\":false},{\"name\":\"\u4e2a\u4eba\u4fe1\u606f\u6536\u96c6\u6e05\u5355\",\"url\":\"https://docs.example/tv/info-list.html\",\"qrcode\":\"https://docs.example/tv/info-list.png\",\"showHint\":false}]"

    /**
     * Set only once a dialog is actually created, so a call made while the activity is finishing
     * does not use up the single showing.
     */
    private var sHasShow = false

    private var PRIVACY_CONFIG_LIST: ArrayList<PrivacyEntity>? = null

    fun initProtocol() {
        // Parses only while the list is still null, so later changes to the dynamic config are not
        // picked up by a running process.
        if (PRIVACY_CONFIG_LIST == null) {
            var json = ServiceCenter.getService(IDynamicConfigModule::class.java).getString("key_private_json_config",
                    FLUTTER_PRIVATE_JSON
            )
            // The default passed to getString is not enough on its own, because the config may
            // hold an empty string.
            if (FP.empty(json)) {
                json = FLUTTER_PRIVATE_JSON
            }
            PRIVACY_CONFIG_LIST = JsonUtils.parseJson(json,
                    object : TypeToken<List<PrivacyEntity>>() {}.type)
        }
    }

    fun dialogContent(): String {
        return ServiceCenter.getService(IDynamicConfigModule::class.java).getString("key_private_dialog_content", "")
    }

    fun getConfigList(): ArrayList<PrivacyEntity> {
        return PRIVACY_CONFIG_LIST ?: arrayListOf()
    }

    /**
     * Returns true only when a dialog was shown. Returns false when one was already shown or the
     * activity is finishing.
     */
    fun checkPrivacyAuthority(activity: Activity, listener: TvDialog.OnDialogClickListener): Boolean {
        if (sHasShow) {
            return false
        }

        if (activity.isFinishing) {
            return false
        }

        sHasShow = true
        val dialog = PrivacyAuthorityDialog(activity)
        dialog.setListener(object : TvDialog.OnDialogClickListener {
            override fun onClick(clickedDialog: TvDialog?, view: View?, which: Int) {
                // The outer dialog, not clickedDialog, is passed to the caller's listener.
                if (which == 1) {
                    ArkUtils.send(CommonEvent.ExitAppEvent())
                } else {
                    Config.getInstance(BaseApp.gContext).setString("key_privacy_authority_home_new",
                        TimeUtil.todayDateString())
                    listener.onClick(dialog, view, which)
                }
            }
        })
        dialog.show()
        return true
    }
}

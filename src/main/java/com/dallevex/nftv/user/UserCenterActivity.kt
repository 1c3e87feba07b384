/*
 * Hosts a UserAccountFragment in content_fl and reports a page-show event with the current login
 * state each time the activity resumes.
 */
package com.dallevex.nftv.user

import android.os.Bundle
import com.dallevex.nftv.base.BaseScreensaverActivity
import com.dallevex.nftv.home.R
import com.dallevex.nftv.login.api.ILoginModule
import com.dallevex.nftv.report.api.Report
import com.dallevex.oak.componentkit.service.ServiceCenter

class UserCenterActivity : BaseScreensaverActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_huya_user_center)
        init()
    }

    /**
     * commitAllowingStateLoss lets the transaction go through even after state is saved; finish
     * runs only when supportFragmentManager is null, because apply always returns the transaction.
     */
    private fun init()
            = supportFragmentManager?.run {
                beginTransaction().apply {
                    replace(R.id.content_fl, UserAccountFragment())
                    commitAllowingStateLoss()
                }
            } ?: finish()

    override fun onResume() {
        super.onResume()
        // The "state" value is the Chinese text for logged in or not logged in, taken from
        // ILoginModule.isLogin.
        Report.event("sys/pageshow/signin", "state", "${
            if (ServiceCenter.getService(ILoginModule::class.java).isLogin()) "已登录"
            else "未登录"
        }")
    }
}

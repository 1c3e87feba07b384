/*
 * On jump, opens teenager mode when the teenager component reports it is on, otherwise the main
 * activity. The screen is full screen whenever PUtil.isNotVehicle() returns true.
 */
package com.dallevex.nftv.startup

import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.teenager.api.ITeenagerComponent
import com.dallevex.nftv.ui.start.IStartupActivity
import com.dallevex.nftv.utils.ActivityNavigation
import com.dallevex.oak.componentkit.service.ServiceCenter

class StartupActivity : BaseStartUpActivity(), IStartupActivity {

    override fun toDestinationActivity() {
        if (ServiceCenter.getService(ITeenagerComponent::class.java).module.isTeenagerMode()) {
            ServiceCenter.getService(ITeenagerComponent::class.java).module.enterTeenagerMode(this, true)
        } else {
            ActivityNavigation.toMainActivity(this)
        }
    }

    override fun useFullScreen(): Boolean {
        return PUtil.isNotVehicle()
    }
}

/*
 * Service entry point that hands out one lazily built TeenagerUI and looks up the ITeenagerModule
 * service from ServiceCenter on each access.
 */
package com.dallevex.nftv.teenager.impl

import com.dallevex.nftv.teenager.api.ITeenagerComponent
import com.dallevex.nftv.teenager.api.ITeenagerModule
import com.dallevex.nftv.teenager.api.ITeenagerUI
import com.dallevex.oak.componentkit.service.AbsXService
import com.dallevex.oak.componentkit.service.ServiceCenter

class TeenagerComponent : AbsXService(), ITeenagerComponent {

    /**
     * Built without locking on the first getUI call, then reused, so its mGuideShow flag lasts as
     * long as this component.
     */
    private val mITeenagerUI by lazy(LazyThreadSafetyMode.NONE) { TeenagerUI() }


    override fun getUI(): ITeenagerUI {
        return mITeenagerUI
    }

    override val module: ITeenagerModule
        get() = ServiceCenter.getService(ITeenagerModule::class.java)
}

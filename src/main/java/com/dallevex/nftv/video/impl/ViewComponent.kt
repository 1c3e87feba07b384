/*
 * Exposes the video UI through a service component: one VideoUI is created lazily on the first
 * getUI call, and that same instance is returned afterwards.
 */
package com.dallevex.nftv.video.impl

import com.dallevex.nftv.video.api.IVideoComponent
import com.dallevex.nftv.video.api.IVideoUI
import com.dallevex.oak.componentkit.service.AbsXService
import kotlin.LazyThreadSafetyMode

class ViewComponent : AbsXService(), IVideoComponent {
    private val mIVideoUI by lazy(LazyThreadSafetyMode.NONE) { VideoUI() }
    override fun getUI(): IVideoUI {
        return mIVideoUI
    }
}

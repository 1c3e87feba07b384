/*
 * Forwards the ad SDK's warn, info and error logs to KLog unchanged, keeping the SDK's tag and
 * message.
 */
package com.dallevex.nftv.ad.impl

import com.dallevex.adbusiness.IHyAdLogDelegate
import com.dallevex.mtp.logwrapper.KLog

class HyAdLogDelegate : IHyAdLogDelegate {
    override fun warn(tag: String, msg: String) {
        KLog.warn(tag, msg)
    }

    override fun info(tag: String, msg: String) {
        KLog.info(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        KLog.error(tag, msg)
    }
}

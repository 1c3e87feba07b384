/*
 * Sends paired start and end playback events for a TV station card, and the end event carries the
 * seconds watched. A start is accepted only when no end is pending, and an end only after a start,
 * so repeated calls in the same state are logged and ignored. Live items are identified by uid and
 * other items by vid.
 */
package com.dallevex.nftv.tvstation

import com.google.gson.JsonObject
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.report.api.Report

class TvStationPlayTimeReporter {

    /**
     * Wall-clock milliseconds captured at the last accepted start.
     */
    private var mStartSecond = 0L
    /**
     * True between an accepted start and its end; both report methods check it first.
     */
    private var mNotReportEnd = false

    fun reportPlayStart(isLive: Boolean, item: NFTVListItem, playIndexDec: String) {
        if (mNotReportEnd) {
            KLog.info(TAG, "reportPlayStart ignore")
            return
        }
        mStartSecond = System.currentTimeMillis()
        mNotReportEnd = true
        val params = JsonObject()
        if (isLive) {
            params.addProperty("uid", item.lUid)
        } else {
            params.addProperty("vid", item.sId)
        }
        params.addProperty("card", playIndexDec)
        params.addProperty("category", item.sGameName)
        KLog.info(TAG, "reportPlayStart, isLive:${isLive}")
        Report.event("usr/preview/tvstation/startup", params)
    }

    fun reportPlayEnd(isLive: Boolean, item: NFTVListItem, playIndexDec: String) {
        if (!mNotReportEnd) {
            KLog.info(TAG, "reportPlayEnd ignore")
            return
        }
        mNotReportEnd = false

        val params = JsonObject()
        if (isLive) {
            params.addProperty("uid", item.lUid)
        } else {
            params.addProperty("vid", item.sId)
        }
        params.addProperty("card", playIndexDec)
        params.addProperty("category", item.sGameName)
        // Integer division truncates to whole seconds, so 90,500 ms elapsed is reported as 90.
        val playTime = (System.currentTimeMillis() - mStartSecond) / 1000L
        //usr/preview/tvstation/endup 结束播放
        params.addProperty("time", playTime)
        KLog.info(TAG, "reportPlayEnd, isLive:${isLive}, play time:$playTime second")
        Report.event("usr/preview/tvstation/endup", params)
    }

    companion object {
        private const val TAG = "TvStationPlayTimeReporter"
    }
}

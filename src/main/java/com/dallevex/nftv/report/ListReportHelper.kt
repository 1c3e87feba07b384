/*
 * Builds analytics payloads for list and category items, stores each one in an instance map under
 * a key taken from the item, and sends a page-show event every time an item is bound. Each bind
 * variant takes its key from the item: the trace id, the action, or a prefixed id such as
 * "history_" or "sub_live_". The payload is built only the first time a key is seen, and later
 * binds reuse it. Click methods rebuild the same key and look it up, so a click is reported only
 * for an item bound earlier on this instance.
 */
package com.dallevex.nftv.report

import com.google.gson.JsonObject
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.common.db.entity.WatchHistoryEntity
import com.dallevex.nftv.protocol.GetNFTVSubscribeOfflineListItem
import com.dallevex.nftv.protocol.NFTVCategoryInfo
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.TVListItem
import com.dallevex.nftv.report.api.Report

class ListReportHelper {

    companion object {
        const val TAG = "ListReportHelper"

        /**
         * Maps the type segment of a trace id to the field name its id is reported under. Types
         * not in the map get no id field.
         */
        val REPORT_ID_MAP = HashMap<String, String>()

        init {
            REPORT_ID_MAP["video"] = "vid"
            REPORT_ID_MAP["live"] = "uid"
            REPORT_ID_MAP["anchor"] = "uid"
            REPORT_ID_MAP["more"] = "tabid"
            REPORT_ID_MAP["footermore"] = "tabid"
        }
    }

    /**
     * Payloads are never removed from this cache, so a payload keeps the position and cref from
     * the first bind of its key.
     */
    private val mParse = HashMap<String, JsonObject>()

    fun bind(item: NFTVListItem){
        if (item.sTraceId != null){
            reportPageView(if (!mParse.containsKey(item.sTraceId)) parse(item.sTraceId) else mParse[item.sTraceId])
        }
    }

    fun bind(item: NFTVCategoryInfo, position: Int){
        val key = "game_${item.iGameId}"
        reportPageView(if (!mParse.containsKey(key)) parseCategoryInfo(item, key, position + 1) else mParse[key])
    }

    /**
     * Positions are 1-based within rows of four. For example, rowIndex 2 and the third counted
     * item give 2*4+3 = 11.
     */
    fun bind(items: List<NFTVListItem?>?, rowIndex: Int, cref: String) {
        if (items == null){
            return
        }
        val rowOffset = rowIndex * 4
        var index = 1
        items.forEach { item ->
            if (item == null){
                return@forEach
            }
            if (item.sAction != null){
                // The action string is the cache key that reportOnClick2 looks up later.
                reportPageView(parseOrReport(item.lUid, item.sAction, rowOffset + index, cref))
            }
            // This line runs for items whose sAction is null, so they still take up a position.
            // Null entries return early and do not.
            index++
        }
    }

    fun bind2(items: List<WatchHistoryEntity?>?, rowIndex: Int, cref: String) {
        if (items == null){
            return
        }
        val rowOffset = rowIndex * 4
        var index = 1
        items.forEach { item ->
            if (item == null){
                return@forEach
            }
            val historyData = item.historyData
            if (historyData != null) {
                // Keyed by the history pid, but the payload's uid field comes from the entity.
                val key = "history_${historyData.lPid}"
                val uid = item.uid
                reportPageView(parseOrReport(uid, key, rowOffset + index, cref))
            }
            index++
        }
    }

    /**
     * Positions here are the given position plus a 0-based count of non-null items, unlike the
     * row-based numbering in bind and bind2.
     */
    fun bind3(items: List<TVListItem?>, position: Int, cref: String) {
        var index = 0
        items.forEach { item ->
            if (item == null){
                return@forEach
            }
            val key = "sub_live_${item.lUid}"
            reportPageView(parseOrReport(item.lUid, key, position + index, cref))

            index++
        }
    }

    /**
     * The item is reported at the given position, with no offset added.
     */
    fun bind4(item: GetNFTVSubscribeOfflineListItem, position: Int, cref: String) {
        val key = "sub_offline_${item.tItem.lUid}"
        reportPageView(parseOrReport(item.tItem.lUid, key, position, cref))
    }

    private fun parseOrReport(uid: Long, key: String, position: Int, cref: String): JsonObject?{
        return if (!mParse.containsKey(key)) parse(key, uid, position, cref) else mParse[key]
    }


    fun reportOnClick(item: NFTVListItem, tabName: String) {
        KLog.debug(TAG, "reportOnClick:%s", item)
        reportOnClickAction(item.sTraceId, tabName)
    }

    fun reportVideoOnClick(item: NFTVListItem) {
        KLog.debug(TAG, "reportOnClick:%s", item)
        reportOnClickAction(item.sTraceId, "视频分类页")
    }

    fun reportOnClick2(item: NFTVListItem, tabName: String) {
        KLog.debug(TAG, "reportOnClick:%s", item)
        reportOnClickAction(item.sAction, tabName)
    }

    fun reportOnClick3(item: NFTVCategoryInfo){
        val key = "game_${item.iGameId}"
        KLog.debug(TAG, "reportOnClick:%s", item)
        reportOnClickAction(key, "分类")
    }

    fun reportOnClick(item: WatchHistoryEntity){
        KLog.debug(TAG, "reportOnClick:%s")
        val historyData = item.historyData
        if (historyData != null){
            val key = "history_${historyData.lPid}"
            reportOnClickAction(key, "历史")
        }
    }

    fun reportOnClick(item: TVListItem){
        KLog.debug(TAG, "reportOnClick:%s", item)
        val key = "sub_live_${item.lUid}"
        reportOnClickAction(key, "精选")
    }

    fun reportOnClick(item: GetNFTVSubscribeOfflineListItem){
        KLog.debug(TAG, "reportOnClick:%s", item)
        val key = "sub_offline_${item.tItem.lUid}"
        reportOnClickAction(key, "精选")
    }

    /**
     * A null key, or a key with no cached payload, sends nothing. An empty tab name sends the
     * cached payload unchanged.
     */
    private fun reportOnClickAction(key: String?, tabName: String){
        if (key != null) {
            val entityJson = mParse[key]
            entityJson?.let {
                if (FP.empty(tabName)){
                    Report.event("usr/click/nav-content", it)
                } else {
                    // Works on a copy so the "page" field does not end up in the cached payload,
                    // which later page-shows and clicks reuse.
                    val json = jsonDeepCopy(entityJson)
                    json.addProperty("page", tabName)
                    Report.event("usr/click/nav-content", json)
                }
            }
        }
    }

    /**
     * Copies the top-level entries into a new object. The element values are the same instances as
     * in the source.
     */
    private fun jsonDeepCopy(fromJsonObject: JsonObject): JsonObject {
        try {
            val json = JsonObject()
            fromJsonObject.entrySet().forEach {
                json.add(it.key, it.value)
            }
            return json
        } catch (e: Exception) {
        }
        return fromJsonObject
    }

    fun onVisibleToUser(){
    }

    fun onInvisibleToUser(){
    }

    private fun reportPageView(entityJson: JsonObject?){
        if (entityJson != null){
            Report.event("sys/pageshow/nav-content", entityJson)
        }
    }

    /**
     * Overwrites any entry already under the key. Callers reach it only when the key is absent.
     */
    private fun parse(key: String, uid: Long, position: Int, cref: String): JsonObject{
        val modelInfoJson = JsonObject()
        modelInfoJson.addProperty("position", position)
        modelInfoJson.addProperty("uid", uid)
        modelInfoJson.addProperty("cref", cref)
        mParse[key] = modelInfoJson

        return modelInfoJson
    }

    // traceId is "position:type:id:cref"
    private fun parse(traceId: String): JsonObject? {
        // For example, "3:video:abc:home" gives position "3" and vid "abc" as strings, plus cref
        // "home".
        val split = traceId.split(":")
        // Any other segment count returns null without caching, so the string is split again on
        // every bind and nothing is reported.
        if (split.size == 4){
            val json = JsonObject()
            json.addProperty("position", split[0])
            if (!FP.empty(split[1]) && REPORT_ID_MAP[split[1]] != null){
                json.addProperty(REPORT_ID_MAP[split[1]], split[2])
            }
            json.addProperty("cref", split[3])
            mParse[traceId] = json

            return json
        }
        return null
    }

    /**
     * The position arrives already 1-based. The cref is "分类/" followed by the category name.
     */
    private fun parseCategoryInfo(entity: NFTVCategoryInfo, key: String, position: Int): JsonObject{
        val modelInfoJson = JsonObject()
        modelInfoJson.addProperty("position", position)
        modelInfoJson.addProperty("gameId", entity.iGameId)
        modelInfoJson.addProperty("cref", "分类/" + entity.sName)
        mParse[key] = modelInfoJson

        return modelInfoJson
    }
}

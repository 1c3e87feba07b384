/*
 * Sends analytics for items inside match-page modules, and the payload depends on whether the top
 * activity is HomePage. On the home page, it builds a JSON payload with an id chosen by module
 * type, then adds a 1-based position and a "matchName/title" cref. On any other page, it sends
 * single-topic events whose iteminfo joins the match name, module title and 1-based position.
 */
package com.dallevex.nftv.report

import com.duowan.ark.app.BaseApp
import com.google.gson.JsonObject
import com.dallevex.nftv.home.main.HomePage
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.NFTVMatchGame
import com.dallevex.nftv.protocol.NFTVMatchPageModule
import com.dallevex.nftv.report.api.Report

object ReportUtil {

    /**
     * Evaluated on every call, so the branch follows whichever activity is on top when the event
     * is reported.
     */
    private val isHomePage: Boolean
        get() = BaseApp.gStack.topActivity is HomePage

    @JvmStatic
    fun reportPageView(parentEntity: NFTVMatchPageModule, entity: NFTVListItem, position: Int, matchName: String){
        if (isHomePage){
            val json = buildReportJson(parentEntity, entity, position, matchName)
            reportAction("sys/pageshow/nav-topic-position", json, parentEntity, position, matchName)
        } else {
            reportTopicPageShow(parentEntity, position, matchName)
        }
    }

    /**
     * The NFTVMatchGame variants carry only gameId, whatever the module type.
     */
    @JvmStatic
    fun reportPageView(parentEntity: NFTVMatchPageModule, entity: NFTVMatchGame, position: Int, matchName: String){
        if (isHomePage){
            val json = JsonObject()
            json.addProperty("gameId", entity.iGameId)
            reportAction("sys/pageshow/nav-topic-position", json, parentEntity, position, matchName)
        } else {
            reportTopicPageShow(parentEntity, position, matchName)
        }
    }

    @JvmStatic
    fun reportItemClick(parentEntity: NFTVMatchPageModule, entity: NFTVListItem, position: Int, matchName: String){
        if (isHomePage){
            val json = buildReportJson(parentEntity, entity, position, matchName)
            // Unlike the NFTVListItem page-show, the click payload also carries the match name as
            // page.
            json.addProperty("page", matchName)
            reportAction("usr/click/nav-content", json, parentEntity, position, matchName)
        } else {
            reportTopicClick(parentEntity, position, matchName)
        }
    }

    @JvmStatic
    fun reportItemClick(parentEntity: NFTVMatchPageModule, entity: NFTVMatchGame, position: Int, matchName: String){
        if (isHomePage){
            val json = JsonObject()
            json.addProperty("gameId", entity.iGameId)
            reportAction("usr/click/nav-content", json, parentEntity, position, matchName)
        } else {
            reportTopicClick(parentEntity, position, matchName)
        }
    }

    private fun buildReportJson(parentEntity: NFTVMatchPageModule, entity: NFTVListItem, position: Int, matchName: String): JsonObject{
        val json = JsonObject()
        // Module types not listed add no id, so the payload holds only the position and cref that
        // reportAction adds.
        when(parentEntity.iModuleType){
            10001,
            10002,
            10003,
            10005,
            10006 -> json.addProperty("uid", entity.lUid)
            10004 -> json.addProperty("vid", entity.sId)
            10008,
            10009 -> json.addProperty("topicId", entity.sId)
        }
        return json
    }

    private fun reportAction(eventId: String, jsonObject: JsonObject, parentEntity: NFTVMatchPageModule, position: Int, matchName: String){
        // Mutates the passed object. A position of 0 is reported as 1.
        jsonObject.addProperty("position", position + 1)
        jsonObject.addProperty("cref", "${matchName}/${parentEntity.sTitle}")
        Report.event(eventId, jsonObject)
    }

    private fun reportTopicPageShow(parentEntity: NFTVMatchPageModule, position: Int, matchName: String){
        // Sends iteminfo as a single key and value. For example, match "M", title "T" and position
        // 0 give "M/T/1".
        Report.event("sys/pageshow/single-topic-content", "iteminfo", "${matchName}/${parentEntity.sTitle}/${position + 1}")
    }

    /**
     * Uses the same iteminfo format as reportTopicPageShow and adds the match name as page.
     */
    private fun reportTopicClick(parentEntity: NFTVMatchPageModule, position: Int, matchName: String){
        val json = JsonObject()
        json.addProperty("iteminfo", "${matchName}/${parentEntity.sTitle}/${position + 1}")
        json.addProperty("page", matchName)
        Report.event("usr/click/single-topic-content", json)
    }
}

/*
 * Turns action URIs into navigation by reading the hyaction query parameter and branching on its
 * value. A router-registered entry point and the Context-taking doAction overloads send live,
 * video and video_category actions to ActivityNavigation, with numeric ids checked by isDigits
 * before conversion. The doAction(String?) overload handles recordedvideo itself and passes every
 * other action with a non-empty hyaction to Router. isLiveType and isVideoType classify a string
 * through the numeric codes from getActionType.
 */
package com.dallevex.nftv.utils

import android.net.Uri
import android.text.TextUtils
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.dallevex.router.Router
import com.dallevex.router.annotation.Route
import com.hyex.number.NumberEx
import java.util.regex.Pattern
import android.content.Context

object SpringBoard {
    /**
     * Query parameter names read from action URIs; recorded video ids use vid, while other video
     * paths use videoid.
     */
    interface ParamsKey{
        companion object {
            const val ACTION_NAME = "hyaction"
            const val LIVE_UID = "liveuid"
            const val VIDEO_ID_RECODED = "vid"//视频Id
            const val VIDEO_ID = "videoid"//视频Id
            const val VIDEO_CATEGORY_ID = "category_id"
        }
    }

    /**
     * Values compared against the hyaction parameter to pick a branch.
     */
    interface ParamsAction {
        companion object {
            const val ACTION_LIVE = "live"
            const val ACTION_VIDEO = "video" //视频
            const val ACTION_VIDEO_RECORDED = "recordedvideo" //视频
            const val ACTION_MATCH = "match"//赛事直播
            const val ACTION_VIDEO_CATEGORY = "video_category" //视频分类

        }
    }

    /**
     * The route matches paths made only of digits; a URI without hyaction is ignored, and any
     * other is dispatched with the application-wide context.
     */
    @Route(path = "/\\d+")
    @JvmStatic
    fun huyaAction(data: Uri) {
        if (TextUtils.isEmpty(data.getQueryParameter(ParamsKey.ACTION_NAME))) {
            return
        }

        Pattern.compile("")
        doAction(BaseApp.gContext, data)
    }

    @JvmStatic
    fun doAction(context: Context, action: String) {
        // An empty string returns before Uri.parse is reached.
        if (TextUtils.isEmpty(action)) return
        doAction(context, Uri.parse(action))
    }

    fun doAction(context: Context, data: Uri) {
        val actionName = data.getQueryParameter(ParamsKey.ACTION_NAME)
        if (TextUtils.isEmpty(actionName)) {
            return
        }
        // Any hyaction value other than these three, such as recordedvideo or match, does nothing
        // in this overload.
        when (actionName) {
            ParamsAction.ACTION_LIVE -> {
                execLiveAction(context, data)
            }
            ParamsAction.ACTION_VIDEO -> {
                execVideoAction(context, data)
            }
            ParamsAction.ACTION_VIDEO_CATEGORY -> {
                execVideoCategoryAction(context, data)
            }
        }
    }

    private fun getActionType(action: String): Int {
        if (TextUtils.isEmpty(action)) {
            return -1
        }

        val actionUri: Uri = Uri.parse(action)
        val actionName = actionUri.getQueryParameter(ParamsKey.ACTION_NAME)
        when (actionName) {
            ParamsAction.ACTION_LIVE -> {
                return 1
            }
            ParamsAction.ACTION_VIDEO -> {
                return 2
            }
        }
        return -1
    }

    @JvmStatic
    fun isLiveType(action: String): Boolean {
        return getActionType(action) == 1
    }

    @JvmStatic
    fun isVideoType(action: String): Boolean {
        return getActionType(action) == 2
    }

    private fun execVideoAction(context: Context, action: Uri) {
        val videoId = action.getQueryParameter(ParamsKey.VIDEO_ID)
        // isDigits has already rejected null, so the non-null assertion below cannot fail on a
        // missing parameter.
        if (!isDigits(videoId)) {
            return
        }

        ActivityNavigation.toVideoRoomByVid(videoId!!.toLong())
    }

    private fun execLiveAction(context: Context, action: Uri) {
        val uid = action.getQueryParameter(ParamsKey.LIVE_UID)
        if (!isDigits(uid)) {
            return
        }

        // The whole action URI is handed on together with the uid.
        ActivityNavigation.toLiveRoomWithSource(context, uid!!.toLong(), action)
    }

    /**
     * Yields 0 when videoid is missing, empty or contains a non-digit; otherwise
     * NumberEx.parseLong converts it, also with 0 as the default.
     */
    @JvmStatic
    fun parseVideoId(uri: Uri): Long {
        val videoId = uri.getQueryParameter(ParamsKey.VIDEO_ID)
        if (!isDigits(videoId)) {
            return 0
        }

        return NumberEx.parseLong(videoId, 0)
    }

    private fun execVideoCategoryAction(context: Context, action: Uri) {
        val categoryId = action.getQueryParameter(ParamsKey.VIDEO_CATEGORY_ID)

        // Unlike the live and video paths, the category id is passed on unvalidated and may be
        // null.
        ActivityNavigation.toVideoCategoryPage(context, categoryId, action)
    }

    /**
     * Logs the raw action, then sends recordedvideo to the video room using the vid parameter,
     * where a missing or non-numeric value becomes 0; every other action goes to Router; any
     * exception is caught and only logged.
     */
    @JvmStatic
    fun doAction(action: String?) {
        try {
            KLog.error("SpringBoard", "action is: %s", action)
            val uri = Uri.parse(action)
            val actionName = uri.getQueryParameter(ParamsKey.ACTION_NAME)
            if (TextUtils.isEmpty(actionName)) return
            if (ParamsAction.ACTION_VIDEO_RECORDED == actionName) {
                val vid = uri.getQueryParameter(ParamsKey.VIDEO_ID_RECODED)
                val videoId = NumberEx.parseLong(vid, 0)
                ActivityNavigation.toVideoRoomByVid(videoId)
            } else {
                Router.instance().send(uri)
            }
        } catch (e: Exception) {
            KLog.error("SpringBoard", "action convert error")
        }
    }

    @JvmStatic
    private fun isDigits(strSubId: String?): Boolean {
        // Rejects null, the empty string and anything holding a character other than a digit, such
        // as a minus sign.
        return !TextUtils.isEmpty(strSubId) && TextUtils.isDigitsOnly(strSubId)
    }
}

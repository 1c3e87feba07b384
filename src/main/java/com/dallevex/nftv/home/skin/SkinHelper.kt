/*
 * Loads a downloadable skin package from dynamic config JSON (version, url, expired) and maps tab
 * ids to SkinTab appearance data. init runs initAction on a background thread, which compares the
 * remote version with the stored version and the local tabConfig file. It then either parses the
 * local config or downloads a zip, unzips it, loads tabConfig, parses it and sends a SkinEvent.
 * mSkinConfig is filled on background threads and read through getSkin, and both paths lock on
 * this instance. The installed version is stored in Config under the same key, KEY_SKIN_CONFIG,
 * that is used to read the dynamic config.
 */
package com.dallevex.nftv.home.skin

import android.graphics.Color
import com.aspsine.multithreaddownload.DownloadRequest
import com.aspsine.multithreaddownload.DummyCallBack
import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.thread.KHandlerThread
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.FP
import com.dallevex.mtp.utils.IOUtils
import com.dallevex.nftv.common.util.CacheFileHelper
import com.dallevex.nftv.event.Events
import com.dallevex.nftv.home.R
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.util.downloadservice.util.DownloadUtils
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.MapEx
import com.hyex.number.NumberEx
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Collections
import java.util.zip.ZipFile

class SkinHelper {
    companion object {
        const val TAG = "SkinHelper"

        const val KEY_SKIN_CONFIG = "key_skin_config"

        const val CONFIG_VERSION = "version"
        const val CONFIG_URL = "url"
        const val CONFIG_EXPIRED = "expired"
        const val CONFIG_NAME = "tabConfig"

        const val ALL_TAB = "allTab"
    }

    private val mSkinConfig = HashMap<String, SkinTab>(5)
    /**
     * Starts as the default background drawable id in string form, so the first request for that
     * same value reports no change.
     */
    private var mCurrentSkin: String = R.drawable.huya_main_activity_bg.toString()

    /**
     * Every exception from initAction, such as a JSONException from malformed config, is
     * swallowed, and the app then simply runs without a skin.
     */
    fun init() {
        KHandlerThread.runAsync(Runnable {
            try {
                initAction()
            } catch (e: Throwable) {
            }
        })
    }

    @Synchronized
    fun getSkin(tabId: String): SkinTab? {
        // Looks up the tab's own entry first and falls back to the entry stored under ALL_TAB.
        val tab = MapEx.get(mSkinConfig, tabId, null) ?: MapEx.get(mSkinConfig, ALL_TAB, null)
        if (tab != null) {
            if (tab.expired > System.currentTimeMillis()) {
                return tab
            }
            // 当前皮肤已经过期
            MapEx.remove(mSkinConfig, tabId)
        }
        return null
    }

    /**
     * Not synchronized. Records the new value and reports true only on a change: with the current
     * value "A", passing "B" returns true, and passing "B" again returns false.
     */
    fun shouldChangeSkin(skin: String): Boolean {
        if (mCurrentSkin == skin) {
            return false
        }
        mCurrentSkin = skin
        return true
    }

    private fun initAction() {
        val configStr = ServiceCenter.getService(IDynamicConfigModule::class.java).getString(KEY_SKIN_CONFIG, "")
        if (configStr.isNullOrEmpty()) {
            return
        }
        val config = JSONObject(configStr)

        val version = config.optInt(CONFIG_VERSION, 0)
        // A missing or zero version means no skin is configured.
        if (version == 0) {
            return
        }
        val expired = config.optString(CONFIG_EXPIRED, "")
        // expired is a millisecond timestamp stored as a string. An empty value means no expiry.
        // An unparseable value parses as 0, which is always in the past, so nothing is downloaded.
        if (!FP.empty(expired) && NumberEx.parseLong(expired, 0) <= System.currentTimeMillis()) {
            // 超过生命周期，不进行资源下载
            return
        }

        val resourceUrl = config.optString(CONFIG_URL, "")
        if (resourceUrl.isNullOrEmpty()) {
            return
        }

        // 本地是否需要主动更新
        val cacheFilePath = CacheFileHelper.getCacheDir(CacheFileHelper.CacheType.SKIN)
        // When no download is needed, checkNeedDownload has already parsed the local config as a
        // side effect.
        val needDownload = checkNeedDownload(version, cacheFilePath)
        if (needDownload) {
            downloadResource(resourceUrl, version, cacheFilePath)
        }
    }

    private fun checkNeedDownload(remoteVersion: Int, dirFile: File): Boolean {
        // 首先检查下用户配置的版本号与当前最新版本号
        val configVersion = Config.getInstance(BaseApp.gContext).getInt(KEY_SKIN_CONFIG, 0)
        // The first branch covers two cases: no version has been stored yet, or the remote version
        // is not newer. If the stored version is 3 and the remote is 5, checkVersion deletes the
        // local files and the method returns true. If both are 5, the local tabConfig file
        // decides.
        if (configVersion == 0 || !checkVersion(remoteVersion, configVersion, dirFile)) {
            // 本地配置版本号与最新版本号相等，则判断是否存在配置文件，如果不存在配置文件，则需要重新下载资源
            val configFile = dirFile.absolutePath + File.separator + CONFIG_NAME
            val file = File(configFile)
            if (!file.exists()) {
                // Resetting the stored version keeps the next launch on the file-checking path.
                Config.getInstance(BaseApp.gContext).setInt(KEY_SKIN_CONFIG, 0)
                deleteAllResource(dirFile)
                return true
            }
            val content = file.readText()
            if (FP.empty(content)) {
                // 配置为空则删除所有资源，重新下载
                deleteAllResource(dirFile)
                return true
            }
            val localConfig = JSONObject(content)
            val localVersion = localConfig.optInt(CONFIG_VERSION, 0)

            // 检查完最新版本与本地版本则进行下次重启默认版本号的存储
            val needDownload = checkVersion(remoteVersion, localVersion, dirFile)
            // The stored version is updated only when the file has a nonzero version.
            if (localVersion != 0) {
                Config.getInstance(BaseApp.gContext).setInt(KEY_SKIN_CONFIG, localVersion)
                if (!needDownload) {
                    // 不需要下载，去解析配置
                    parseJson(localConfig, dirFile.absolutePath + File.separator)
                }
            }
            return needDownload
        }
        return true
    }

    /**
     * Builds a SkinTab for each entry in the "config" array. An entry is skipped when its expiry
     * is missing or past, when it has no tabId values, or when it has neither an existing bgImg
     * file nor a parseable bgColor. One SkinTab instance is shared by every id in that entry's
     * tabId list. Existing map entries are overwritten per id, never cleared. A SkinEvent is sent
     * whenever the array exists, even if no tab was added.
     */
    private fun parseJson(jsonObject: JSONObject, imagePath: String) {
        val config = jsonObject.optJSONArray("config")
        val now = System.currentTimeMillis()
        if (config != null) {
            var i = 0
            val len = config.length()
            while (i < len && len > 0) {
                val json = config.optJSONObject(i++)
                if (json != null) {
                    val expired = json.optLong(CONFIG_EXPIRED, 0)
                    if (expired < now) {
                        continue
                    }

                    val tabIds = json.optJSONArray("tabId")
                    if (tabIds == null || tabIds.length() == 0) {
                        // 没有路由，则无效
                        continue
                    }

                    // 创建tab
                    val tab = SkinTab()

                    // 检查背景图片是否存在
                    var bgImage = json.optString("bgImg")
                    if (!FP.empty(bgImage)) {
                        // bgImg is a path relative to the skin cache directory. If the file is
                        // missing, bgImg is cleared so that bgColor alone must be valid.
                        bgImage = imagePath + bgImage
                        if (!File(bgImage).exists()) {
                            bgImage = ""
                        }
                    }
                    tab.bgImage = bgImage
                    tab.bgColor = parseColor(json.optString("bgColor"))

                    if (FP.empty(tab.bgImage) && tab.bgColor == null) {
                        // 不存在有效背景色，则该配置无效
                        continue
                    }

                    tab.expired = expired
                    val textColorJson = json.optJSONObject("textColor")
                    if (textColorJson != null) {
                        val normal = parseColor(textColorJson.optString("normal"))
                        val focus = parseColor(textColorJson.optString("focus"))
                        val select = parseColor(textColorJson.optString("select"))
                        // Text colors apply only when all three parse. A text background needs
                        // only its start color, and the middle and end colors may stay null.
                        if (normal != null && focus != null && select != null) {
                            val textColor = SkinTab.TextColor()
                            textColor.normalColor = normal
                            textColor.focusColor = focus
                            textColor.selectColor = select
                            tab.textColor = textColor
                        }
                    }

                    val textBgJson = json.optJSONObject("textBg")
                    if (textBgJson != null) {
                        val startColor = parseColor(textBgJson.optString("start"))
                        val middleColor = parseColor(textBgJson.optString("middle"))
                        val endColor = parseColor(textBgJson.optString("end"))
                        if (startColor != null) {
                            val textBg = SkinTab.TextBg()
                            textBg.startColor = startColor
                            textBg.middleColor = middleColor
                            textBg.endColor = endColor
                            tab.textBg = textBg
                        }
                    }
                    var j = 0
                    val idsLen = tabIds.length()
                    while (j < idsLen) {
                        val id = tabIds.optString(j++, "")
                        if (!FP.empty(id)) {
                            // Each put locks on its own, so getSkin may see a partly filled map
                            // while parsing is in progress.
                            synchronized(this) { MapEx.put(mSkinConfig, id, tab) }
                        }
                    }
                }
            }

            ArkUtils.send(Events.SkinEvent())
        }
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a named color. Anything else
     * throws and is mapped to null here.
     */
    private fun parseColor(color: String?): Int? {
        if (FP.empty(color)) {
            return null
        }
        return try {
            Color.parseColor(color)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * When the remote version is newer, the local resources are deleted as a side effect, before
     * any download begins.
     */
    private fun checkVersion(remoteVersion: Int, localVersion: Int, dirFile: File): Boolean {
        val needUpdate = remoteVersion > localVersion
        if (needUpdate) {
            // 本地落后于最新版本号，删除本地资源
            deleteAllResource(dirFile)
        }
        return needUpdate
    }

    /**
     * 下载并解析压缩包
     *
     * @param url 下载的url
     * @param version 版本号
     * @param dirFile 保存的个文件
     */
    private fun downloadResource(url: String, version: Int, dirFile: File) {
        DownloadUtils.initDownloadConfig(BaseApp.gContext)
        // The title becomes the downloaded file's name, which unZip uses to find the archive
        // inside dirFile.
        val request = DownloadRequest.Builder().setUri(url).setFileMd5("").setFolder(dirFile)
            .setTitle("nftvskin-$version.zip")
            .setNeedClearOldFile(true).build()
        DownloadUtils.download(request, url, object : DummyCallBack() {
            override fun onCompleted() {
                KLog.info(TAG, "=onCompleted=")
                // Unzipping is moved off the download callback thread.
                KHandlerThread.runAsync(Runnable { unZip(dirFile, request.title) })
            }
        })
    }

    /**
     * Extracts every file entry of the downloaded zip into dirFile, deletes the zip, and then
     * loads the extracted tabConfig. On failure the zip is closed and deleted, and the stored
     * version is left unchanged.
     */
    private fun unZip(dirFile: File, name: String) {
        val filePath = dirFile.absolutePath + File.separator + name
        val file = File(filePath)
        if (!file.exists()) {
            KLog.error(TAG, "unZip error, not found download file")
            return
        }
        val zipFile = try {
            ZipFile(file)
        } catch (throwable: Throwable) {
            file.delete()
            KLog.error(TAG, "unZip error:", throwable)
            return
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val enumeration = zipFile.entries()
            if (enumeration != null) {
                val list = Collections.list(enumeration)
                for (ze in list) {
                    if (ze.isDirectory) {
                        continue
                    }
                    var fileName = ze.name
                    // Strips the first path segment: "skin/tabConfig" becomes "tabConfig" and
                    // "skin/img/bg.png" becomes "img/bg.png". Names with no '/' or a leading '/'
                    // are kept as they are.
                    val index = fileName.indexOf('/')
                    if (index > 0) {
                        fileName = fileName.substring(index + 1)
                    }
                    KLog.debug(TAG, "file name:$fileName")
                    val outFile = File(dirFile.absolutePath + File.separator + fileName)
                    // Skips entries whose resolved path leaves dirFile, for example a name
                    // containing "../".
                    if (!isInsideDir(dirFile, outFile)) {
                        KLog.error(TAG, "unZip skip entry outside dir:$fileName")
                        continue
                    }
                    inputStream = zipFile.getInputStream(ze)
                    outFile.parentFile?.mkdirs()
                    outputStream = FileOutputStream(outFile)
                    if (inputStream == null) {
                        return
                    }
                    val buffer = ByteArray(1024)
                    var len = inputStream.read(buffer)
                    while (len > 0) {
                        outputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                    IOUtils.close(inputStream)
                    IOUtils.close(outputStream)
                }
            }
            // The zip is deleted after extraction, so only the extracted files stay in the cache
            // directory.
            close(zipFile, file)

            // 下载完毕后自动紧接着进行本地配置解析
            loadLocalConfig(dirFile)
        } catch (throwable: Throwable) {
            IOUtils.close(inputStream)
            IOUtils.close(outputStream)
            close(zipFile, file)
            KLog.error(TAG, "unZip error:", throwable)
        }
    }

    private fun isInsideDir(dirFile: File, target: File): Boolean {
        // The trailing separator stops sibling directories from matching: "/cache/skin2/a" does
        // not start with "/cache/skin/".
        val base = dirFile.canonicalPath + File.separator
        return target.canonicalPath.startsWith(base)
    }

    /**
     * Errors from both closing and deleting are ignored.
     */
    private fun close(zipFile: ZipFile, file: File) {
        try {
            zipFile.close()
        } catch (throwable: Throwable) {
        }
        try {
            file.delete()
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Repeats the tabConfig check from checkNeedDownload. It stores the file's version only when
     * nonzero, so the next launch compares the remote version against what was actually installed.
     */
    private fun loadLocalConfig(dirFile: File) {
        val configFile = dirFile.absolutePath + File.separator + CONFIG_NAME
        val file = File(configFile)
        if (!file.exists()) {
            deleteAllResource(dirFile)
            return
        }
        val content = file.readText()
        if (FP.empty(content)) {
            deleteAllResource(dirFile)
            return
        }
        val localConfig = JSONObject(content)
        val localVersion = localConfig.optInt(CONFIG_VERSION, 0)
        if (localVersion != 0) {
            Config.getInstance(BaseApp.gContext).setInt(KEY_SKIN_CONFIG, localVersion)
            parseJson(localConfig, dirFile.absolutePath + File.separator)
        }
    }

    /**
     * Deletes only the direct children of dirFile. File.delete does not recurse, so a subdirectory
     * is removed only if it is already empty.
     */
    private fun deleteAllResource(dirFile: File) {
        if (dirFile.exists() && dirFile.isDirectory) {
            val files = dirFile.listFiles()
            if (files != null) {
                for (file in files) {
                    file.delete()
                }
            }
        }
    }
}

/*
 * Runs the room menu shown while casting. It keeps the menu items in a map keyed by tag, decides
 * which tab indicator may take focus, shows or hides the presenter info panel, and sends page-show
 * and click reports. onCreate wires the bottom focus dispatcher, may add the subscribe item and
 * shows the hint at most once per day. addListMenuItems adds the live and video items only when it
 * is called. show, hide and the focus helpers switch focusability on every indicator, so focus can
 * only land on tabs while the menu is shown. onResume schedules a repository request 1.5 s later
 * on the startup handler, and release cancels it and releases the anchor view, the items and the
 * repository.
 */
package com.dallevex.nftv.dlna.menu

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.duowan.HUYA.UserRecItem
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.google.gson.JsonObject
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.common.GlobalVariable
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper
import com.dallevex.nftv.dlna.R
import com.dallevex.nftv.dlna.anchor.MenuAnchorInfoView
import com.dallevex.nftv.dlna.menu.data.MenuRepository
import com.dallevex.nftv.dlna.menu.item.DLNALiveMenuItem
import com.dallevex.nftv.dlna.menu.item.DLNAVideoMenuItem
import com.dallevex.nftv.dlna.menu.item.SubscribeMenuItem
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule
import com.dallevex.nftv.protocol.VideoInfo
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.nftv.util.TimeUtil
import com.dallevex.oak.componentkit.service.ServiceCenter

/**
 * 投屏定制
 * 抽象方法：
 *  firstFixedMenuItemTag
 */
abstract class DLNARoomMenu(private val isLiveRoom:Boolean,context: Context, private val roomMenuView: View, private val actionListener: BaseMenuItem.OnTouchActionListener) : IBaseRoomMenu {

    val context = context
    /**
     * Items keyed by their tag. addMenuItem with a tag that is already present replaces the
     * earlier item, and lookups of tags that were never added return null, so every focus helper
     * goes through safe calls.
     */
    protected val mMenuItems = HashMap<String, BaseMenuItem>()
    /**
     * The selected item. It is null until selectMenuItem runs and again after resetCurrent. show
     * and requestCurrentFocus use it to put focus back on the tab the user left.
     */
    private var mCurrentMenuItem: BaseMenuItem? = null

    private val mAnchorView = MenuAnchorInfoView(isLiveRoom,context)

    /**
     * Posted by onResume and removed by both onResume and release, so no more than one request is
     * pending at a time.
     */
    private val mRunnable = Runnable { checkRequest() }

    //底部虚拟焦点，获得焦点时转回当前菜单项
    private var mFocusBottomDispatcher: View

    /**
     * showNextFocus moves focus only once per menu instance, and only after the target indicator
     * is visible. A call made while the tab is still hidden leaves the flag set so a later call
     * can try again.
     */
    private var mFirstTime = true

    abstract fun firstFixedMenuItemTag(): String

    init {
        mFocusBottomDispatcher = roomMenuView.findViewById(R.id.fl_bottom_focus_dispatcher)
    }

    open fun onCreate() = with(roomMenuView) {
        MenuRepository.getInstance().onCreate()
        // The bottom view takes focus when the user moves down past the items, and this listener
        // hands focus straight back to the current tab.
        mFocusBottomDispatcher.setOnFocusChangeListener { _, hasFocus ->
            KLog.debug("BaseRoomMenu", "====%b===", hasFocus)
            if (hasFocus) {
                requestCurrentFocus()
            }
        }
        if (DLNAFeatureConfigHelper.subscribeListFeatureEnable()) {
            val menu = SubscribeMenuItem(this@DLNARoomMenu, roomMenuView.findViewById(R.id.rl_subscribe_tab), roomMenuView.findViewById(R.id.fl_subscribe_container),actionListener)
            menu.setOnItemClickListener(object : BaseMenuItem.OnLiveItemClickListener<UserRecItem> {

                override fun onItemClick(itemIndex: Int, liveItem: UserRecItem) {
                    // 关闭dlna模式，再换源
                    GlobalVariable.setDLNAMode(false)
                    // false marks the click as coming from the subscription list, so
                    // onItemLiveClick sends the subscription click event instead of the
                    // recommend-list report.
                    onItemLiveClick(liveItem, itemIndex, false)
                }

            })

            addMenuItem(menu)
        } else {
            // With the feature off, no subscribe item is registered, so tag lookups for it find
            // nothing and the tab stays hidden.
            roomMenuView.findViewById<View>(R.id.rl_subscribe_tab).visibility = View.GONE
        }
        mAnchorView.onCreate(roomMenuView)
        checkToastHint()
    }

    /**
     * The live rooms of the cast's game and the presenter's videos, when the live list feature is
     * on: a room opens through onItemLiveClick, a video plays in the cast video room.
     */
    protected fun addListMenuItems() {
        val liveTab = roomMenuView.findViewById<View>(R.id.rl_dlna_live_tab)
        val videoTab = roomMenuView.findViewById<View>(R.id.rl_dlna_video_tab)
        // Both tabs hang on the one live-list switch. When it is off, neither item is created and
        // both tabs are removed from the layout.
        if (!DLNAFeatureConfigHelper.liveListFeatureEnable()) {
            liveTab.visibility = View.GONE
            videoTab.visibility = View.GONE
            return
        }
        val liveItem = DLNALiveMenuItem(isLiveRoom, this, liveTab, roomMenuView.findViewById(R.id.hg_dlna_live_container), actionListener)
        liveItem.setOnItemClickListener(object : BaseMenuItem.OnLiveItemClickListener<UserRecItem> {
            override fun onItemClick(position: Int, item: UserRecItem) {
                // true routes the click to reportRecommendLiveItem inside onItemLiveClick.
                onItemLiveClick(item, position, true)
            }
        })
        addMenuItem(liveItem)
        val videoItem = DLNAVideoMenuItem(isLiveRoom, this, videoTab, roomMenuView.findViewById(R.id.hg_dlna_video_container), actionListener)
        videoItem.setOnItemClickListener(object : BaseMenuItem.OnVideoItemClickListener {
            override fun onItemClick(position: Int, presenter: Boolean, item: VideoInfo) {
                reportPresenterVideoItem(position, item.lVid)
                // Uses the first definition's URL, or an empty string when the list is null or
                // empty, so startVideo always receives a non-null url.
                val url = item.vDefinitions?.firstOrNull()?.sUrl ?: ""
                // When context is not an Activity, the safe cast passes null to startVideo.
                ServiceCenter.getService(IDLNAVideoModule::class.java)
                    .startVideo(context as? Activity, url, item.lVid, 0, item.lUid, 0, false)
            }
        })
        addMenuItem(videoItem)
    }

    /**
     * 每天只提示一次
     */
    private fun checkToastHint() {
        // The stored value is the date string of the last day the hint was shown. On first run the
        // default "" never equals today, so the toast appears and today is saved; later calls that
        // same day match and show nothing.
        val lastDate = Config.getInstance(BaseApp.gContext).getString("key_dlna_menu_hint", "")
        val today = TimeUtil.todayDateString()
        if (today != lastDate) {
            TvToast.text(R.string.dlna_menu_hint, Toast.LENGTH_LONG)
            Config.getInstance(BaseApp.gContext).setString("key_dlna_menu_hint", today)
        }
    }

    /**
     * @param isLiveList 区分是否是直播推荐列表列表
     */
    open fun onItemLiveClick(liveItem: UserRecItem, itemIndex: Int, isLiveList: Boolean) {
        // The new presenter id is stored in the repository before the anchor panel is told the
        // live source changed.
        MenuRepository.getInstance().setCurrentPresenterId(liveItem.lUid)
        mAnchorView.changeLive()
        if (isLiveList) {
            reportRecommendLiveItem(itemIndex, liveItem.lUid)
        } else {
            Report.event("usr/click/mysubscription", "uid", liveItem.lUid.toString(), "curpage", if (isLiveRoom)"投屏直播间" else "投屏点播间")
        }
    }

    /**
     * Every other item is unselected on each call, but select() and the page-show report run only
     * when the selection actually changes, so pressing the current tab again does not report
     * twice. The presenter panel is refreshed every time.
     */
    override fun selectMenuItem(select: BaseMenuItem) {
        for (item in mMenuItems.values) {
            if (select != item) {
                item.unSelect()
            }
        }

        if (mCurrentMenuItem != select){
            mCurrentMenuItem = select
            select.select()

            val reportTag = select.tag
            reportPageShow(reportTag)
        }

        showPresenterLayout(select)
    }

    override fun addMenuItem(item: BaseMenuItem) {
        mMenuItems[item.tag] = item
        // Indicators start out unable to take focus; show, requestCurrentFocus or setFocusable
        // turn focus on later.
        item.indicator?.isFocusable = false
        item.indicator?.isFocusableInTouchMode = false
    }

    private fun showPresenterLayout(select: BaseMenuItem) {
        if (showPresenterLayout(select.tag)) {
            mAnchorView.setVisibility(View.VISIBLE)
        } else {
            mAnchorView.setVisibility(View.GONE)
        }
    }

    override fun showPresenterLayout(tag: String): Boolean {
        // Only these three tabs show the presenter panel; any other tag, for example
        // "MoreMenuItem", hides it.
        return tag == "DLNALiveMenuItem" || tag == "DLNAVideoMenuItem" || tag == "SubscribeMenuItem"
    }

    override fun isShowing(): Boolean {
        return roomMenuView.isShown
    }

    override fun hasFocus(): Boolean {
        return roomMenuView.hasFocus()
    }

    open fun show(startByExternal:Boolean) {

        roomMenuView.visibility = View.VISIBLE

        if (startByExternal) {
            // For an external start, focus and focusability are applied in a posted runnable,
            // after the visibility change, and always target the default tab rather than the last
            // current item.
            roomMenuView.post {
                setRequestFocus(defaultMenuTag())
                setItemsFocusable(true)
            }
            return
        }

        // On a normal open, focus returns to the last selected tab and that item's doFocus runs;
        // with no selection, focus goes to the default tab.
        if (mCurrentMenuItem != null) {
            setRequestFocus(mCurrentMenuItem!!.tag)
            mCurrentMenuItem!!.doFocus()
        } else {
            setRequestFocus(defaultMenuTag())
        }
        setItemsFocusable(true)
    }

    fun setAnchorInfoViewFocusDownId(id: Int) {
        mAnchorView.setAnchorInfoViewFocusDownId(id)
    }

    override fun showNextFocus() {
        // Acts only while the menu is shown and the next default tab's indicator exists and is
        // VISIBLE.
        if (mFirstTime && isShowing()) {
            val item = mMenuItems[nextDefaultMenuTag()]

            val indicator = item?.indicator
            if (item != null && indicator != null && indicator.visibility == View.VISIBLE) {
                setRequestFocus(nextDefaultMenuTag())
                mFirstTime = false
            }
        }
    }

    override fun resetCurrent() {
        mCurrentMenuItem = null
    }

    override fun getCurrentFocusItem(): BaseMenuItem? {
        return mCurrentMenuItem
    }

    private fun requestCurrentFocus() {
        if (mCurrentMenuItem != null) {
            setRequestFocus(mCurrentMenuItem!!.tag)
        }
        setItemsFocusable(true)
    }

    fun setFocusable(tag: String) {
        mMenuItems[tag]?.indicator?.isFocusable = true
        mMenuItems[tag]?.indicator?.isFocusableInTouchMode = true
    }

    private fun setRequestFocus(tag: String) {
        // The indicator is made focusable first, because Android's requestFocus does nothing on a
        // view that cannot take focus.
        setFocusable(tag)
        mMenuItems[tag]?.indicator?.requestFocus()
    }

    private fun setItemsFocusable(isFocusable: Boolean) {
        for (item in mMenuItems.values) {
            item.indicator?.isFocusable = isFocusable
            item.indicator?.isFocusableInTouchMode = isFocusable
        }
    }

    override fun hide() {
        roomMenuView.visibility = View.GONE
        mAnchorView.setVisibility(View.GONE)
        // Indicators lose focusability so hidden tabs cannot take focus while the menu is gone.
        setItemsFocusable(false)
    }

    override fun release() {
        mAnchorView.release()
        for (item in mMenuItems.values) {
            item.release()
        }
        // Drops any request that onResume scheduled but has not run yet.
        BaseApp.gStartupHandler.removeCallbacks(mRunnable)

        MenuRepository.getInstance().onDestroy()
    }

    override fun defaultMenuTag(): String {
        // The helper receives the subclass's first fixed tab and returns the tag that gets focus
        // first.
        return DLNAFeatureConfigHelper.defaultFocusTag(firstFixedMenuItemTag())
    }

    override fun nextDefaultMenuTag(): String {
        // The answer changes with the subscribe feature switch, so repeated calls can return
        // different tags if that config changes.
        return if(DLNAFeatureConfigHelper.subscribeListFeatureEnable()){
            //有订阅列表时默认焦点取顶部tab
            firstFixedMenuItemTag()
        }else{
            //无订阅列表时默认焦点取更多
            "MoreMenuItem"
        }
    }

    override fun defaultMenuHasData(): Boolean {
        return MenuRepository.getInstance().liveListHasData()
    }

    fun checkRequest() {
        MenuRepository.getInstance().initRequest()
    }

    override fun reportPageShow(tag: String?) {
        // Tags that are null or unknown map to an empty label, and FP.empty then skips the report.
        val label = when(tag) {
            "DLNALiveMenuItem" -> "投屏-直播"
            "DLNAVideoMenuItem" -> "投屏-主播视频"
            "SubscribeMenuItem" -> "投屏-我的订阅"
            "MoreMenuItem" -> "投屏-更多"
            else -> ""
        }
        if(!FP.empty(label)){
            reportPageShowAction(label)
        }
    }

    fun reportPageShowAction(label:String){
        // Live and video rooms share the label but send different event names and curpage values.
        val eventName = if(isLiveRoom)"sys/pageshow/live/function" else "sys/pageshow/videoroom/function"
        val curPage = if(isLiveRoom)"投屏直播间" else "投屏点播间"

        val object1 = JsonObject()
        object1.addProperty("label", label)
        object1.addProperty("curpage", curPage)
        Report.event(eventName, object1)
    }

    override fun onResume() {
        BaseApp.gStartupHandler.removeCallbacks(mRunnable)
        // Removing first and then posting restarts the 1500 ms delay, so quick repeated resumes
        // lead to a single initRequest.
        BaseApp.gStartupHandler.postDelayed(mRunnable, 1500L)

        // Each registered item gets onResume after the request has been scheduled.
        for (item in mMenuItems.values) {
            item.onResume()
        }
    }


    /**
     * 直播推荐列表
     */
    fun reportRecommendLiveItem(position: Int, uid: Long) {
        // The position from the click listener is reported as indexpos, and curpage depends on the
        // room type.
        val jsonObject = JsonObject()
        jsonObject.addProperty("indexpos", position)
        jsonObject.addProperty("uid", uid)
        jsonObject.addProperty("curpage", if(isLiveRoom) "投屏直播播放页" else "投屏视频播放页")
        Report.event(if (isLiveRoom) "usr/click/live/livelist" else "usr/click/videoroom/livelist", jsonObject)
    }

    /**
     * 推荐视频
     */
    fun reportRecommendVideoItem(position: Int, vid: Long) {
        // Same payload shape as the recommend-list report, but with vid in place of uid and a
        // recommend_video event name.
        val jsonObject = JsonObject()
        jsonObject.addProperty("indexpos", position)
        jsonObject.addProperty("vid", vid)
        jsonObject.addProperty("curpage", if(isLiveRoom) "投屏直播播放页" else "投屏视频播放页")
        Report.event(if (isLiveRoom) "usr/click/live/recommend_video" else "usr/click/videoroom/recommend_video", jsonObject)
    }

    /**
     * 主播视频
     */
    fun reportPresenterVideoItem(position: Int, vid: Long) {
        // Called from the video item click before playback starts; this sends the anchor_video
        // event for the room type.
        val jsonObject = JsonObject()
        jsonObject.addProperty("indexpos", position)
        jsonObject.addProperty("vid", vid)
        jsonObject.addProperty("curpage", if(isLiveRoom) "投屏直播播放页" else "投屏视频播放页")
        Report.event(if (isLiveRoom) "usr/click/live/anchor_video" else "usr/click/videoroom/anchor_video", jsonObject)
    }

}

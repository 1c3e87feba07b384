/*
 * Shows a home-page tab's match modules in a RecyclerView, with one layout per module kind. The
 * fragment reads its tab id and name from arguments, builds the list and a ListFragmentHandler
 * around it, and sends binding to HomeMatchAdapterWrapper. Data from the presenter reaches the
 * adapter through refreshUI and updateView. Visibility drives reloading: becoming visible
 * refreshes at once when the presenter's current index is 0 and otherwise stops the timer.
 * Becoming invisible starts the timer, whose callback refreshes only for a non-zero index.
 */
package com.dallevex.nftv.match.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.base.LazyPresenterWrapperFragment
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.HomePage
import com.dallevex.nftv.home.main.IRefreshAble
import com.dallevex.nftv.home.main.list.ListFragmentHandler
import com.dallevex.nftv.protocol.NFTVMatchPageModule
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.report.impl.ReportRef
import com.dallevex.nftv.tab.ITabModule
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter
import com.dallevex.nftv.utils.TimerChecker
import com.dallevex.oak.componentkit.service.ServiceCenter

class HomeMatchListFragment : LazyPresenterWrapperFragment<HomeMatchListPresenter, List<NFTVMatchPageModule>>(),
    HomePage.ContentViewHolder, IRefreshAble, TimerChecker.ITimerCheckerCallback {
    companion object {
        private const val TAG = "HomeMatchListFragment"
        private const val KEY_PAGE_TAB_ID = "params_tab_id"
        private const val KEY_PAGE_TAB_NAME = "params_tab_name"

        /**
         * A null tabName is stored as null, and onCreate reads it back as an empty name because
         * getString falls back to the default.
         */
        @JvmStatic
        fun getFragment(tabId: String, tabName: String?): Fragment {
            val fragment = HomeMatchListFragment()
            val args = Bundle()
            args.putString(KEY_PAGE_TAB_ID, tabId)
            args.putString(KEY_PAGE_TAB_NAME, tabName)
            fragment.arguments = args
            return fragment
        }

        /**
         * Entries 4 to 6 share the tab layout, so view types 1, 2 and 3 look the same and differ
         * only in what fillViews does with them.
         */
        private val mOutLayoutIds = intArrayOf(
            R.layout.item_card_match_single,
            R.layout.item_card_match_round,
            R.layout.item_card_match_tab_single_line,
            R.layout.item_card_match_tab,
            R.layout.item_card_match_tab,
            R.layout.item_card_match_tab,
            R.layout.item_card_match_5item,
            R.layout.item_card_ad_one_line
        )

        // view types, paired index by index with mOutLayoutIds
        private val mOutViewTypes = intArrayOf(
            10001,
            10002,
            0,
            1,
            2,
            3,
            4,
            10010
        )
    }

    private var mList: RecyclerView? = null
    private var mTabId: String = ""
    private var mMatchName: String = ""

    private var mListFragmentHandler: ListFragmentHandler? = null
    /**
     * This fragment is the checker's callback, so the checker's condition lands in
     * timeMatchCondition below.
     */
    private val mTimerChecker = TimerChecker(0f, this)

    /**
     * Stays null until setAdapter runs with an attached activity; until then convert binds
     * nothing.
     */
    var mAdapterWrapper: HomeMatchAdapterWrapper? = null

    /**
     * Reads mTabId, so it only sees the real tab id once onCreate has copied it from the
     * arguments.
     */
    override fun createPresenter(): HomeMatchListPresenter {
        return HomeMatchListPresenter(this, mTabId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are copied before super.onCreate, so mTabId and mMatchName are already set
        // for anything the base class does there.
        val args = arguments
        if (args != null) {
            mTabId = args.getString(KEY_PAGE_TAB_ID, "") ?: ""
            mMatchName = args.getString(KEY_PAGE_TAB_NAME, "") ?: ""
        }
        KLog.info(TAG, "===tabId:%s, %s==", mTabId, mMatchName)
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The casts below require the layout's root to be a FrameLayout that directly holds the
        // list; otherwise attach or the params cast throws ClassCastException.
        val contentView = inflater.inflate(R.layout.layout_dynamic_list, container, false)
        val listView: RecyclerView = contentView.findViewById(R.id.vgv_list)
        mList = listView

        mListFragmentHandler =
            ListFragmentHandler(
                this,
                mPresenter,
                listView
            )

        mListFragmentHandler?.attach(contentView as FrameLayout)

        setAdapter(listView)
        val params: FrameLayout.LayoutParams = listView.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dph60)

        return contentView
    }

    private fun setAdapter(listView: RecyclerView) {
        // With no activity the list gets no adapter, so updateView later finds none and drops its
        // data.
        activity?.let {
            val context = context
            val adapter: BaseRecyclerViewAdapter<NFTVMatchPageModule> =
                object : BaseRecyclerViewAdapter<NFTVMatchPageModule>(
                    context,
                    ArrayList(),
                    mOutLayoutIds,
                    mOutViewTypes
                ) {
                    // Most module types use their show type as the view type, but types 10001,
                    // 10002 and 10010 are view types themselves. For example, module type 10002
                    // gets the round layout. Module type 7 with show type 3 gets view type 3, the
                    // tab layout, and a missing entry gets 0, the single-line tab layout.
                    override fun getItemViewType(position: Int): Int {
                        val obj = getDataObject(position)
                        if (obj == null) {
                            return 0
                        } else {
                            return if (obj.iModuleType != 10001 && obj.iModuleType != 10002 && obj.iModuleType != 10010) {
                                obj.iShowType
                            } else {
                                obj.iModuleType
                            }
                        }
                    }

                    override fun convert(
                        viewHolder: RecyclerViewHolder?,
                        entity: NFTVMatchPageModule,
                        position: Int
                    ) {
                        // Rows without an item view are skipped before binding.
                        if (viewHolder?.itemView != null) {
                            KLog.debug("TEST", "=====out list:%s, %s, %s======", entity.iModuleType, entity.iShowType, position)
                        } else {
                            return
                        }

                        mAdapterWrapper?.fillViews(viewHolder, entity, position)
                    }
                }
            mAdapterWrapper = HomeMatchAdapterWrapper(it, listView, adapter, mMatchName)
            listView.adapter = adapter
        }
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Index 0 is reloaded on every return to the page; other indexes rely on the timer, which
        // is stopped here.
        if (mPresenter.currentIndex == 0) {
            refresh()
        } else {
            mTimerChecker.end()
        }

        if (activity is HomePage) {
            Report.event("sys/pageshow/nav", "tab", ServiceCenter.getService(ITabModule::class.java).currentTabName())
        }

        // 进入该页面，上报 "首页/{比赛名}"
        ReportRef.getInstance().setRef("首页/$mMatchName")
        // Both report stores get the same page path, and ReportSource also gets the tab id.
        ReportSource.setRef("首页/$mMatchName", mTabId)
    }

    override fun onInVisibleToUser() {
        super.onInVisibleToUser()
        // The timer counts while the page is hidden, so timeMatchCondition can reload a non-zero
        // index later.
        mTimerChecker.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the handler's hold on the destroyed view; the handler reference itself is kept.
        if (mListFragmentHandler != null) {
            mListFragmentHandler?.detach()
        }
    }

    override fun refresh() {
        KLog.debug(TAG, "DynamicListFragment %s refresh ", mTabId)
        if (mListFragmentHandler != null) {
            mListFragmentHandler?.refresh()
        }
    }

    /**
     * Index 0 is left out because onVisibleToUser already refreshes it directly.
     */
    override fun timeMatchCondition() {
        val refresh = (mPresenter.currentIndex != 0)
        KLog.debug(TAG, "timeMatchCondition, need request:%s", refresh)
        if (refresh) {
            refresh()
        }
    }

    fun onLoadError(index: Int) {
        if (mListFragmentHandler != null) {
            mListFragmentHandler?.onLoadError(index)
        }
    }

    /**
     * firstItemFocusable is ignored, and the presenter's current index decides the head state
     * instead.
     */
    override fun resetHeadState(firstItemFocusable: Boolean) {
        if (mListFragmentHandler != null) {
            mListFragmentHandler?.resetHeadState(mPresenter.currentIndex)
        }
    }

    /**
     * The handler gets the key first; the base fragment handles it only when there is no handler
     * or the handler does not consume it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mListFragmentHandler == null || !mListFragmentHandler!!.onKeyDown(
                keyCode,
                event
            )
        ) super.onKeyDown(keyCode, event) else true
    }

    fun refreshUI(list: List<NFTVMatchPageModule>?, isReplaceAll: Boolean) {
        // Only a null list for a full replace counts as a load error at index 0. A null list for
        // an append goes to updateView, which just hides the loading state.
        if (list == null && isReplaceAll) {
            if (mListFragmentHandler != null) {
                mListFragmentHandler?.onLoadError(0)
            }
        } else {
            updateView(list, isReplaceAll)
        }
    }

    override fun updateView(list: List<NFTVMatchPageModule>?, isReplaceAll: Boolean) {
        if (mListFragmentHandler != null) {
            mListFragmentHandler?.hideLoading()
        }

        // Loading is hidden before this check, so even a null result ends the loading state.
        if (list == null) return

        val adapter = if (mList == null) null else mList?.adapter

        // The adapter is the one built in setAdapter, which is why the unchecked cast to
        // NFTVMatchPageModule holds.
        if (adapter is BaseRecyclerViewAdapter<*>) {
            @Suppress("UNCHECKED_CAST")
            val matchAdapter = adapter as BaseRecyclerViewAdapter<NFTVMatchPageModule>
            // The change is posted to the list's queue and runs later on the UI thread, after the
            // current layout pass. A full replace clears the old rows, while an append keeps them
            // and adds the new ones at the end.
            mList?.post {
                if (isReplaceAll) {
                    matchAdapter.clearAndAddList(list)
                } else {
                    matchAdapter.addData2End(list)
                }
            }
        }
    }
}

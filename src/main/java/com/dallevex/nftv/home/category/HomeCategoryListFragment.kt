/*
 * Shows the home page's category tab as a vertical list: an optional ad banner row comes first,
 * and each other row holds up to six category tiles. HomeCategoryListPresenter fetches the data
 * and calls refreshUI, which passes it through updateView into the adapter. ListFragmentHandler,
 * created in onInitView, handles loading, error, refresh and key events. Visibility callbacks
 * drive refreshing and page-show reporting, and mListReportHelper registers a tile's exposure only
 * when it is bound while the fragment is visible.
 */
package com.dallevex.nftv.home.category

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.ad.AdHelper
import com.dallevex.nftv.base.LazyPresenterWrapperFragment
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.category.entity.HomeCategoryEntity
import com.dallevex.nftv.home.main.HomePage
import com.dallevex.nftv.home.main.IRefreshAble
import com.dallevex.nftv.home.main.list.ListFragmentHandler
import com.dallevex.nftv.protocol.NFTVCategoryInfo
import com.dallevex.nftv.report.ListReportHelper
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.menu.items.RecyclerViewHelper
import com.dallevex.nftv.tab.ITabModule
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter
import com.dallevex.nftv.ui.util.AnimUtils
import com.dallevex.nftv.ui.widget.TvCoverImageView
import com.dallevex.nftv.ui.widget.TvImageView
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView
import com.dallevex.nftv.util.UniversalClickUtil
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ArrayEx

class HomeCategoryListFragment : LazyPresenterWrapperFragment<HomeCategoryListPresenter, List<HomeCategoryEntity>>(), HomePage.ContentViewHolder ,IRefreshAble{
    companion object {
        /**
         * One view id per tile slot in an item_home_category row. Its length must match
         * HomeCategoryListPresenter.COLUMNS, because convert looks up slots by column index and
         * hides unused ones up to COLUMNS.
         */
        val ITEM_ID = intArrayOf(R.id.item_game_category_1,R.id.item_game_category_2,
                R.id.item_game_category_3,R.id.item_game_category_4,
                R.id.item_game_category_5,R.id.item_game_category_6)
        const val TAG = "HomeCategoryListFragment"
    }
    /**
     * Registers tile exposures bound while visible, is told when the page becomes invisible, and
     * reports tile clicks.
     */
    private val mListReportHelper = ListReportHelper()
    /**
     * Created in onInitView and detached in onDestroyView; the delegating methods below skip it
     * through safe calls while it is null.
     */
    private var mListFragmentHandler: ListFragmentHandler? = null
    private var mListView: RecyclerView? = null

    override fun createPresenter(): HomeCategoryListPresenter = HomeCategoryListPresenter(this)

    override fun onInitView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_dynamic_list, container, false);
        val listView = view.findViewById<RecyclerView>(R.id.vgv_list)
        RecyclerViewHelper.addItemBottomDecoration(listView, BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dpw44))
        mListView = listView
        // The handler receives the presenter and the list before the adapter exists, and is
        // attached to the root view, which the cast requires to be a FrameLayout.
        mListFragmentHandler = ListFragmentHandler(this, mPresenter, listView)
        (view as FrameLayout).let { mListFragmentHandler?.attach(it) }
        // setup adapter
        setAdapter(listView)
        // This cast requires the list's parent in layout_dynamic_list to be a FrameLayout; the
        // bottom and left margins come from dimension resources.
        listView.layoutParams.run {
            this as FrameLayout.LayoutParams
            this.bottomMargin = BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.dph16)
            this.leftMargin = BaseApp.gContext.resources.getDimensionPixelOffset(R.dimen.match_padding_left_right)
        }
        return view
    }

    /**
     * Installs an initially empty two-type adapter only when the fragment has an activity; with no
     * activity no adapter is set, and updateView then ignores every list.
     */
    private fun setAdapter(listView: RecyclerView) {
        if (this.activity != null) {
            // layoutIds and types pair by index: type 0 inflates the one-line ad card and type 1
            // the category row; true xor true is false and false.compareTo(false) is 0, which is
            // how ads get type 0.
            val layoutIds = intArrayOf(R.layout.item_card_ad_one_line, R.layout.item_home_category)
            val types = intArrayOf(0, 1)
            listView.adapter = object : BaseRecyclerViewAdapter<HomeCategoryEntity>(context, ArrayList<HomeCategoryEntity>(0), layoutIds, types) {
                // ad rows use type 0, category rows (or missing data) type 1
                override fun getItemViewType(position: Int): Int = (getDataObject(position)?.isAd() == true).xor(true).compareTo(false)

                // Below Lollipop each new row gets a focus listener that scales the view; on newer
                // versions nothing is added here.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
                    val holder =  super.onCreateViewHolder(parent, viewType);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        holder.itemView.setOnFocusChangeListener { view: View?, isFocused: Boolean -> AnimUtils.scaleView(view, isFocused) }
                    }
                    return holder
                }
                override fun convert(viewHolder: RecyclerViewHolder?, entity: HomeCategoryEntity, position: Int) {
                    if (null == viewHolder || null == viewHolder.itemView) return
                    if (entity.isAd()) {
                        val adView = viewHolder.getView(R.id.iv_card_ad_one_line) as TvNetWithCallbackImageView
                        // A one-element array acts as a mutable box, so the image callback below
                        // sees the holder's latest attach state as the holder listener updates it.
                        val isViewAttached = booleanArrayOf(true)
                        viewHolder.setHolderStateChangedListener { attached -> isViewAttached[0] = attached }
                        // The listener is created on each bind for the current ad and attach state,
                        // and stored in the holder's tag.
                        @Suppress("UNCHECKED_CAST")
                        val listener = (TvImageView.ImageLoadResultListener { isSuccess: Boolean ->
                            if (isSuccess && isVisibleToUser && isViewAttached[0]) {
                                // Exposure and reporting happen only when the image loaded, the
                                // fragment is visible and the holder is still attached, so a load
                                // finishing after the row is hidden or detached reports nothing.
                                AdHelper.exposureAd(entity.mAd, adView)
                                AdHelper.reportAd(entity.mAd, "分类")
                            }
                        }).also { viewHolder.tag = it }
                        adView.setImageListener(listener)
                        adView.display(entity.mAd.imageUrl)
                        AdHelper.setHolderClickListener(viewHolder.convertView, entity.mAd)
                        AdHelper.checkCanFocus(viewHolder.convertView, entity.mAd) { result: Boolean? -> }
                    } else {
                        val categoryList = entity.mList
                        // A null or empty category list leaves the row's slots exactly as they
                        // were.
                        if (null == categoryList || categoryList.isEmpty()) return
                        // Tile positions are 1-based and use the adapter position, which also
                        // counts the ad row: with an ad at position 0, the row at position 2
                        // numbers its tiles 13 to 18 (2*6+0+1 to 2*6+5+1).
                        val baseIndex = position * HomeCategoryListPresenter.COLUMNS
                        for(item in 0 until categoryList.size){
                            fillItemView(viewHolder.getView(ArrayEx.get(ITEM_ID,item,0)), categoryList[item], baseIndex + item + 1)
                        }
                        // A recycled row may have had all six slots visible, so slots past the
                        // last category are hidden; with 4 categories, slots 4 and 5 become GONE.
                        if(categoryList.size<HomeCategoryListPresenter.COLUMNS){
                            for(item in categoryList.size until HomeCategoryListPresenter.COLUMNS){
                                viewHolder.getView<View>(ArrayEx.get(ITEM_ID,item,0))?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills one tile with its cover and name, and sets a click that opens CategoryLiveListActivity
     * for this category and reports the click; a null slot view is skipped.
     */
    internal fun fillItemView(itemView: View?, entity: NFTVCategoryInfo, position: Int) {
        if (itemView == null) {
            return
        }
        // Undoes any GONE that a recycled row with fewer categories set on this slot.
        itemView.visibility = View.VISIBLE
        val iv_cover = itemView.findViewById<TvCoverImageView>(R.id.iv_category)
        iv_cover.display(entity.sLogoUrl)

        val tvName = itemView.findViewById<TextView>(R.id.tv_category_name)
        tvName.text = entity.sName
        UniversalClickUtil.setOnClickListener(itemView) {
            CategoryLiveListActivity.start(it.context, entity, "分类")
            mListReportHelper.reportOnClick3(entity)
        }
        if (isVisibleToUser)
            mListReportHelper.bind(entity, position)

    }

    /**
     * Refreshes only while the presenter's current index is 0, then reports a page-show event
     * carrying the current tab's name.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        if (mPresenter.currentIndex == 0) {
            refresh()
        }
        Report.event("sys/pageshow/nav", "tab", ServiceCenter.getService(ITabModule::class.java).currentTabName())
    }

    override fun onInVisibleToUser() {
        super.onInVisibleToUser()
        mListReportHelper.onInvisibleToUser()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mListFragmentHandler?.detach()
    }

    override fun refresh() {
        KLog.debug(TAG, "DynamicListFragment %s refresh ")
        mListFragmentHandler?.refresh()
    }

    fun onLoadError(index: Int) {
        mListFragmentHandler?.onLoadError(index)
    }

    override fun resetHeadState(firstItemFocusable: Boolean) {
        mListFragmentHandler?.resetHeadState(mPresenter.currentIndex)
    }

    /**
     * The handler decides how a key is handled; super is used only when there is no handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return mListFragmentHandler?.onKeyDown(keyCode,event)?:super.onKeyDown(keyCode, event)
    }

    /**
     * A null list on replace-all counts as a load error for the first page; every other case,
     * including a null append, goes to updateView.
     */
    fun refreshUI(list: List<HomeCategoryEntity>?, isReplaceAll: Boolean) {
        if (null == list && isReplaceAll) {
            mListFragmentHandler?.onLoadError(0)
            return
        }
        updateView(list, isReplaceAll)
    }

    override fun updateView(list: List<HomeCategoryEntity>?, isReplaceAll: Boolean) {
        // Loading is hidden before the null check, so a null list also clears the indicator.
        mListFragmentHandler?.hideLoading()
        list ?: return
        val adapter = mListView?.adapter
        if (adapter is BaseRecyclerViewAdapter<*>) {
            @Suppress("UNCHECKED_CAST")
            mListView?.post(Runnable {
                if (isReplaceAll) (adapter as BaseRecyclerViewAdapter<HomeCategoryEntity>).clearAndAddList(list)
                else (adapter as BaseRecyclerViewAdapter<HomeCategoryEntity>).addData2End(list)
            })
        }
    }
}

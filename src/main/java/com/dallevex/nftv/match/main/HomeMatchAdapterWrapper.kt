/*
 * Binds one module of a match home page into a row of a parent RecyclerView, using the module's
 * iModuleType and iShowType to choose between a single item holder bound on the row itself and a
 * nested RecyclerView with its own inner adapter and an optional tab strip. fillViews is the entry
 * point: single, round, ad and five-item modules get a holder cached in the row's tag, and every
 * other module goes through fillMatchTab. fillMatchTab sets the inner layout, builds or reuses the
 * inner adapter, then sets up a tab adapter whose selection swaps the inner list. Holders hear
 * show and hide events from the parent row's holder-state listener; nested holders are collected
 * in a per-row list that is cleared on hide. Each inner adapter is tagged with the module it was
 * built for, so a rebind reuses it only when show type and module type match.
 */
package com.dallevex.nftv.match.main

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.ad.holder.AdMatchItemHolder
import com.dallevex.nftv.home.R
import com.dallevex.nftv.list.FocusIdProvider
import com.dallevex.nftv.list.IHost
import com.dallevex.nftv.match.main.holder.AbsMatchItemHolder
import com.dallevex.nftv.match.main.holder.MatchFiveItemHolder
import com.dallevex.nftv.match.main.holder.MatchGameCategoryItemHolder
import com.dallevex.nftv.match.main.holder.MatchLiveItemHolder
import com.dallevex.nftv.match.main.holder.MatchPresenterCardItemHolder
import com.dallevex.nftv.match.main.holder.MatchPresenterLogoItemHolder
import com.dallevex.nftv.match.main.holder.MatchRoundItemHolder
import com.dallevex.nftv.match.main.holder.MatchSingleItemHolder
import com.dallevex.nftv.match.main.holder.MatchTopicImageItemHolder
import com.dallevex.nftv.match.main.holder.MatchTopicTextItemHolder
import com.dallevex.nftv.match.main.holder.MatchTwoItemHolder
import com.dallevex.nftv.match.main.holder.MatchVideoItemHolder
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.NFTVMatchGame
import com.dallevex.nftv.protocol.NFTVMatchListItem
import com.dallevex.nftv.protocol.NFTVMatchPageModule
import com.dallevex.nftv.protocol.NFTVMatchTeamInfo
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration
import com.hyex.collections.ListEx

import java.util.ArrayList

/**
 * One instance serves one parent list; context, parentListView and matchName are passed to every
 * item holder it creates.
 */
class HomeMatchAdapterWrapper(val context: Context, val parentListView: RecyclerView, val adapter: BaseRecyclerViewAdapter<*>,val matchName: String) {

    companion object {
        /**
         * Read once from application resources when the companion is initialised, and used only as
         * the spacing of mTabSpaceDecoration.
         */
        private val TAB_SPACE = BaseApp.gContext.resources.getDimensionPixelSize(R.dimen.dpw20)
        /**
         * These view types are handed to each inner BaseRecyclerViewAdapter together with
         * mInnerLayoutIds, and both arrays keep entries at matching indexes.
         */
        private const val VIEW_TYPE_LIVE_NORMAL = 0
        private const val VIEW_TYPE_2_4_2 = 1
        private const val VIEW_TYPE_LIVE_3_4_3 = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_VIDEO_3_4_3 = 4
        private const val VIEW_TYPE_PRESENTER_CARD = 5
        private const val VIEW_TYPE_PRESENTER_LOGO = 6
        private const val VIEW_TYPE_TOPIC_TEXT = 7
        private const val VIEW_TYPE_TOPIC_IMAGE = 8
        /**
         * Index-aligned with mInnerViewTypes: for example index 3 holds item_card_match_video, and
         * mInnerViewTypes holds VIEW_TYPE_VIDEO (3) at that index, so an insertion must go into
         * both arrays at the same place.
         */
        private val mInnerLayoutIds = intArrayOf(R.layout.layout_item_nftv_live_card,
                R.layout.item_card_match_2_4_2,
                R.layout.item_card_match_3_4_3_live,
                R.layout.item_card_match_video,
                R.layout.item_card_match_3_4_3_video,
                R.layout.item_card_match_presenter_card,
                R.layout.layout_presenter_item,
                R.layout.item_card_match_topic_text,
                R.layout.item_card_match_topic_image)
        private val mInnerViewTypes = intArrayOf(VIEW_TYPE_LIVE_NORMAL,
                VIEW_TYPE_2_4_2,
                VIEW_TYPE_LIVE_3_4_3,
                VIEW_TYPE_VIDEO,
                VIEW_TYPE_VIDEO_3_4_3,
                VIEW_TYPE_PRESENTER_CARD,
                VIEW_TYPE_PRESENTER_LOGO,
                VIEW_TYPE_TOPIC_TEXT,
                VIEW_TYPE_TOPIC_IMAGE)
    }

    /**
     * Minimal host handed only to AdMatchItemHolder: it has no focus id provider, its focus-edge
     * reset does nothing, and its tab name is matchName.
     */
    private val mHost: IHost = object : IHost {
        override fun getFocusIdProvider(): FocusIdProvider? = null

        override fun resetFocusEdgePosition() {
        }

        override fun getTabName(): String? = matchName

    }

    /**
     * One decoration instance shared by every tab strip this wrapper configures; configTabView
     * removes it before adding it, so rebinding a row never stacks the spacing.
     */
    private val mTabSpaceDecoration = LinearItemDecoration(0, TAB_SPACE)

    fun fillViews(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, position: Int) {
        // Module type wins over show type. For example, module 10001 goes to fillMatchSingle
        // whatever its show type, while module 10005 goes to fillMatchFiveItem with show type 4
        // and to fillMatchTab with show type 1.
        when (entity.iModuleType) {
            10001 -> fillMatchSingle(vh, entity, position)
            10002 -> fillMatchRound(vh, entity, position)
            10010 -> fillMatchAdItem(vh, entity, position)
            else -> if (entity.iShowType == 4) {
                fillMatchFiveItem(vh, entity, position)
            } else {
                fillMatchTab(vh, entity, position)
            }
        }
    }

    /**
     * Shows only the first entry of vBigCard; when that list is empty or its first entry is null,
     * nothing is bound and no listener is set for this pass.
     */
    private fun fillMatchSingle(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, position: Int) {
        if (!FP.empty(entity.vBigCard)) {
            val card = ListEx.get(entity.vBigCard, 0, null)
            if (card != null) {
                // A recycled row whose tag holds a holder of another type gets a fresh
                // MatchSingleItemHolder, which replaces the tag; the same tag-reuse pattern
                // repeats for every holder type below.
                val holder: MatchSingleItemHolder = if (vh.tag is MatchSingleItemHolder) {
                    vh.tag as MatchSingleItemHolder
                } else {
                    MatchSingleItemHolder(context, vh, matchName).also { vh.tag = it }
                }
                // Registered before setData, so the holder is already marked shown when it
                // receives its data.
                setHolderListener(vh, holder)
                holder.setData(entity, card, 0, position)
            }
        }
    }

    private fun fillMatchRound(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, position: Int) {
        val holder: MatchRoundItemHolder = if (vh.tag is MatchRoundItemHolder) {
            vh.tag as MatchRoundItemHolder
        } else {
            MatchRoundItemHolder(context, vh, matchName).also { vh.tag = it }
        }
        setHolderListener(vh, holder)
        // The module itself is passed as both parent entity and item data, with 0 as the inner
        // position.
        holder.setData(entity, entity, 0, position)
    }

    private fun fillMatchAdItem(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, position: Int) {
        val holder: AdMatchItemHolder = if (vh.tag is AdMatchItemHolder) {
            vh.tag as AdMatchItemHolder
        } else {
            // The ad holder is the only one constructed with mHost.
            AdMatchItemHolder(context, mHost, vh, matchName ).also { vh.tag = it }
        }
        setHolderListener(vh, holder)
        // Binds the module's tAd rather than the module itself.
        holder.setData(entity, entity.tAd, 0, position)
    }

    private fun fillMatchFiveItem(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, position: Int) {
        val holder: MatchFiveItemHolder = if (vh.tag is MatchFiveItemHolder) {
            vh.tag as MatchFiveItemHolder
        } else {
            MatchFiveItemHolder(context, vh, matchName ).also { vh.tag = it }
        }
        setHolderListener(vh, holder)
        holder.setData(entity, entity, 0, position)
    }

    /**
     * Marks the holder shown at once, then routes the row's later show and hide events to this one
     * holder through the row's state listener.
     */
    private fun setHolderListener(parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, itemHolder: AbsMatchItemHolder<*>) {
        itemHolder.onHolderViewShow(parentListView)
        parentHolder.setHolderStateChangedListener { isShow ->
            if (isShow) {
                itemHolder.onHolderViewShow(parentListView)
            } else {
                itemHolder.onHolderViewHide(parentListView)
            }
        }
    }

    /**
     * Returns true only when the list has two or more entries, which makes the tab strip visible.
     * With exactly one entry, the strip is hidden but the title stays as configTabView left it.
     * With zero entries or a null list, both are hidden.
     */
    private fun setTabVisible(titleTab: View, titleName: View, list: MutableList<*>?): Boolean {
        val count = list?.size ?: 0
        // Example: vList of size 1 gives count 1, so the strip becomes GONE, the inner check
        // fails, titleName stays VISIBLE, and the result is false.
        return if (count <= 1) {
            titleTab.visibility = View.GONE
            if (count <= 0) {
                titleName.visibility = View.GONE
            }
            false
        } else {
            titleTab.visibility = View.VISIBLE
            true
        }
    }
    /**
     * Builds the inner adapter for list, topic and presenter modules. Both getItemViewType and
     * convert read the captured entity's module and show types, so the adapter is only valid for
     * that pair, which is why checkAdapter compares both before reusing it.
     */
    private fun buildOtherAdapter(parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, list: MutableList<NFTVListItem>?, entity: NFTVMatchPageModule, outItemPosition: Int): BaseRecyclerViewAdapter<NFTVListItem> {
        // Registers the per-row holder list on the parent row when the adapter is created, not
        // when items bind.
        val holdList = getHoldList(parentHolder)
        // A null list becomes an empty ArrayList, so the base adapter always receives a list.
        val list = list ?: ArrayList(0)

        return object : BaseRecyclerViewAdapter<NFTVListItem>(context, list, mInnerLayoutIds, mInnerViewTypes) {

            // The first positions get wide layouts in step with configLayoutManager. Module 10004
            // with show type 1 gives VIEW_TYPE_2_4_2 at positions 0 and 1, and VIEW_TYPE_VIDEO
            // from position 2 on. With show type 2, positions 0 to 2 get VIEW_TYPE_VIDEO_3_4_3.
            override fun getItemViewType(position: Int): Int {
                return when (entity.iModuleType) {
                    10004 -> {
                        when (entity.iShowType) {
                            1 -> {
                                if (position <= 1) VIEW_TYPE_2_4_2 else VIEW_TYPE_VIDEO
                            }
                            2 -> {
                                if (position <= 2) VIEW_TYPE_VIDEO_3_4_3 else VIEW_TYPE_VIDEO
                            }
                            else -> VIEW_TYPE_VIDEO
                        }
                    }
                    10009 -> VIEW_TYPE_TOPIC_TEXT
                    10008 -> VIEW_TYPE_TOPIC_IMAGE
                    // Module 10005 and any module type not listed here fall to
                    // VIEW_TYPE_PRESENTER_CARD.
                    10006 -> VIEW_TYPE_PRESENTER_LOGO
                    10003 -> {
                        when (entity.iShowType) {
                            1 -> {
                                if (position <= 1) VIEW_TYPE_2_4_2 else VIEW_TYPE_LIVE_NORMAL
                            }
                            2 -> {
                                if (position <= 2) VIEW_TYPE_LIVE_3_4_3 else VIEW_TYPE_LIVE_NORMAL
                            }
                            else -> VIEW_TYPE_LIVE_NORMAL
                        }
                    }
                    else -> VIEW_TYPE_PRESENTER_CARD
                }
            }

            // Reports the parent row as hidden before swapping data, so the holdList listener
            // sends hide to every tracked holder and empties the list; convert then adds the
            // holders of the new items.
            override fun clearAndAddList(list: MutableList<NFTVListItem>?) {
                parentHolder.notifyHolderStateChange(false)
                // An exception thrown while the base adapter swaps its list is logged and not
                // rethrown.
                try {
                    super.clearAndAddList(list)
                } catch (e: Exception) {
                    KLog.error("HomeMatchAdapterWrapper", "===clearAndAddList error==")
                }
            }

            // Binds one inner item and, for most module types, adds its holder to holdList so
            // later parent show and hide events reach it. A module type outside these cases gets
            // the presenter card layout from getItemViewType but no binding here.
            override fun convert(vh: RecyclerViewHolder?, item: NFTVListItem, position: Int) {
                vh ?: return
                when (entity.iModuleType) {
                    10003 -> {
                        when (entity.iShowType) {
                            1 -> {
                                // Show type 1 puts MatchTwoItemHolder at positions 0 and 1,
                                // matching the VIEW_TYPE_2_4_2 layout that getItemViewType chose
                                // for them.
                                if (position <= 1) {
                                    holdList.add(twoItemHolder(vh, entity, item, position, outItemPosition))
                                } else {
                                    holdList.add(fillLiveCard(vh, entity, item, position, outItemPosition))
                                }
                            }
                            // These show types track their live cards in holdList, so parent hide
                            // events reach them.
                            0, 2, 3 -> {
                                holdList.add(fillLiveCard(vh, entity, item, position, outItemPosition))
                            }
                            else -> {

                            }
                        }
                    }
                    // Mirrors the 10003 branch with video holders in place of live holders.
                    10004 -> {
                        when (entity.iShowType) {
                            1 -> {
                                if (position <= 1) {
                                    holdList.add(twoItemHolder(vh, entity, item, position, outItemPosition))
                                } else {
                                    holdList.add(fillVideoCard(vh, entity, item, position, outItemPosition))
                                }
                            }
                            0, 2, 3 -> {
                                holdList.add(fillVideoCard(vh, entity, item, position, outItemPosition))
                            }
                            else -> {

                            }
                        }
                    }
                    // Topic text and topic image holders are shown and bound but never added to
                    // holdList, so parent hide events do not reach them.
                    10009 -> {
                        val holder: MatchTopicTextItemHolder = if (vh.tag is MatchTopicTextItemHolder) {
                            vh.tag as MatchTopicTextItemHolder
                        } else {
                            MatchTopicTextItemHolder(context, vh, matchName).also { vh.tag = it }
                        }
                        holder.onHolderViewShow(parentListView)
                        holder.setData(entity, item, position, outItemPosition)
                    }
                    10008 -> {
                        val holder: MatchTopicImageItemHolder = if (vh.tag is MatchTopicImageItemHolder) {
                            vh.tag as MatchTopicImageItemHolder
                        } else {
                            MatchTopicImageItemHolder(context, vh, matchName).also { vh.tag = it }
                        }
                        holder.onHolderViewShow(parentListView)
                        holder.setData(entity, item, position, outItemPosition)
                    }
                    // Presenter holders are tracked in holdList like the live and video holders.
                    10005 -> {
                        val holder: MatchPresenterCardItemHolder = if (vh.tag is MatchPresenterCardItemHolder) {
                            vh.tag as MatchPresenterCardItemHolder
                        } else {
                            MatchPresenterCardItemHolder(context, vh, matchName ).also { vh.tag = it }
                        }
                        holder.onHolderViewShow(parentListView)
                        holder.setData(entity, item, position, outItemPosition)
                        holdList.add(holder)
                    }
                    10006 -> {
                        val holder: MatchPresenterLogoItemHolder = if (vh.tag is MatchPresenterLogoItemHolder) {
                            vh.tag as MatchPresenterLogoItemHolder
                        } else {
                            MatchPresenterLogoItemHolder(context, vh, matchName ).also { vh.tag = it }
                        }
                        holder.onHolderViewShow(parentListView)
                        holder.setData(entity, item, position, outItemPosition)
                        holdList.add(holder)
                    }
                }
            }
        }
    }

    /**
     * Creates the holder list shared by one inner adapter and the parent row's state listener. A
     * show event forwards onHolderViewShow to each holder. A hide event forwards onHolderViewHide
     * to each, then clears the list, so holders bound after a hide start a fresh list.
     */
    private fun getHoldList(parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder): ArrayList<AbsMatchItemHolder<*>> {
        val holdList = ArrayList<AbsMatchItemHolder<*>>()
        parentHolder.setHolderStateChangedListener { isShow ->
            holdList.forEach { item ->
                if (isShow) {
                    item.onHolderViewShow(parentListView)
                } else {
                    item.onHolderViewHide(parentListView)
                }
            }
            // The list is cleared only after every holder has received its hide call.
            if (!isShow) {
                holdList.clear()
            }
        }
        return holdList
    }

    /**
     * The same reuse, show and bind sequence as the other holder helpers; the holder is returned
     * so the caller can add it to holdList.
     */
    private fun twoItemHolder(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, item: NFTVListItem, position: Int, outItemPosition: Int): AbsMatchItemHolder<*> {
        val holder = if (vh.tag is MatchTwoItemHolder) {
            vh.tag as MatchTwoItemHolder
        } else {
            MatchTwoItemHolder(context, vh, matchName).also { vh.tag = it }
        }
        holder.onHolderViewShow(parentListView)
        holder.setData(entity, item, position, outItemPosition)
        return holder
    }

    /**
     * Reuses a MatchVideoItemHolder from the tag, marks it shown and binds the item; the caller
     * tracks the returned holder in holdList.
     */
    private fun fillVideoCard(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, item: NFTVListItem, position: Int, outItemPosition: Int): AbsMatchItemHolder<*> {
        val holder: MatchVideoItemHolder  = if (vh.tag is MatchVideoItemHolder) {
            vh.tag as MatchVideoItemHolder
        } else {
            MatchVideoItemHolder(context, vh, matchName).also { vh.tag = it }
        }
        holder.onHolderViewShow(parentListView)
        holder.setData(entity, item, position, outItemPosition)
        return holder
    }

    /**
     * The live-card counterpart of fillVideoCard; position is the index inside the inner list and
     * outItemPosition is the parent row's position.
     */
    private fun fillLiveCard(vh: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, item: NFTVListItem, position: Int, outItemPosition: Int): AbsMatchItemHolder<*> {
        val holder: MatchLiveItemHolder = if (vh.tag is MatchLiveItemHolder) {
            vh.tag as MatchLiveItemHolder
        } else {
            MatchLiveItemHolder(context, vh, matchName ).also { vh.tag = it }
        }
        holder.onHolderViewShow(parentListView)
        holder.setData(entity, item, position, outItemPosition)
        return holder
    }

    /**
     * Builds the inner adapter for game-category modules: there is one layout, the data comes from
     * parentEntity.vGame, and every bound holder is tracked in the per-row holdList.
     */
    private fun buildGameCategoryAdapter(parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, parentEntity: NFTVMatchPageModule, outItemPosition: Int): BaseRecyclerViewAdapter<NFTVMatchGame> {
        val holdList = getHoldList(parentHolder)
        // A null vGame becomes an empty list for the constructor.
        val list = parentEntity.vGame ?: ArrayList(0)
        return object : BaseRecyclerViewAdapter<NFTVMatchGame>(context, list, R.layout.item_card_match_game_category) {

            // Hides the tracked holders through the parent row before the data swap, for the same
            // reason as in buildOtherAdapter.
            override fun clearAndAddList(list: MutableList<NFTVMatchGame>?) {
                parentHolder.notifyHolderStateChange(false)
                super.clearAndAddList(list)
            }

            override fun convert(vh: RecyclerViewHolder?, item: NFTVMatchGame, position: Int) {
                vh ?: return
                val holder: MatchGameCategoryItemHolder = if (vh.tag is MatchGameCategoryItemHolder) {
                    vh.tag as MatchGameCategoryItemHolder
                } else {
                    MatchGameCategoryItemHolder(context, vh, matchName).also { vh.tag = it }
                }
                holder.onHolderViewShow(parentListView)
                holder.setData(parentEntity, item, position, outItemPosition)
                holdList.add(holder)
            }
        }
    }

    /**
     * The order matters: attach the adapter to the list, tag it with the module so checkAdapter
     * can later match it, then load vGame.
     */
    private fun setGameCategoryAdapter(listView: RecyclerView, parentEntity: NFTVMatchPageModule, parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, position: Int): BaseRecyclerViewAdapter<NFTVMatchGame> {
        val adapter = buildGameCategoryAdapter(parentHolder, parentEntity, position)
        listView.adapter = adapter
        adapter.tag = parentEntity
        adapter.clearAndAddList(parentEntity.vGame)
        return adapter
    }

    /**
     * The same attach, tag and load order as setGameCategoryAdapter, for list-item and presenter
     * data.
     */
    private fun setVListAdapter(listView: RecyclerView, entity: NFTVMatchPageModule, list: MutableList<NFTVListItem>, parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, position: Int): BaseRecyclerViewAdapter<NFTVListItem> {
        val adapter = buildOtherAdapter(parentHolder, list, entity, position)
        listView.adapter = adapter
        adapter.tag = entity
        adapter.clearAndAddList(list)
        return adapter
    }

    /**
     * Reuse test. The adapter must carry a module tag with the same iShowType and iModuleType as
     * the new module, and an untagged adapter never matches. A reused adapter keeps the entity and
     * outer position captured when it was built; only its data is replaced.
     */
    private fun checkAdapter(listAdapter: RecyclerView.Adapter<*>, entity: NFTVMatchPageModule): Boolean {
        val adapter = listAdapter as BaseRecyclerViewAdapter<*>
        return if (adapter.tag is NFTVMatchPageModule) {
            val adapterEntity = adapter.tag as NFTVMatchPageModule
            adapterEntity.iShowType == entity.iShowType && adapterEntity.iModuleType == entity.iModuleType
        } else {
            false
        }
    }

    /**
     * Picks the content source by module type. Module 10007 uses vGame. Modules 10003, 10004,
     * 10008 and 10009 use the vItem of the first vList entry. Every other module type uses the
     * vPresenter of the first vTeam entry. Returns the adapter now on the list view; when the
     * source is missing, the list is hidden and its previous adapter, possibly null, is returned
     * unchanged.
     */
    private fun buildListAdapter(listView: RecyclerView, entity: NFTVMatchPageModule, parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, position: Int): RecyclerView.Adapter<*>? {
        var adapter = listView.adapter
        if (entity.iModuleType == 10007) {
            if (adapter != null && checkAdapter(adapter, entity)) {
                (adapter as BaseRecyclerViewAdapter<NFTVMatchGame>).clearAndAddList(entity.vGame)
            } else {
                adapter = setGameCategoryAdapter(listView, entity, parentHolder, position)
            }
            // The game list is GONE when vGame is null or empty, even though an adapter was set.
            listView.visibility = if (FP.empty(entity.vGame)) View.GONE else View.VISIBLE
        } else {
            // Only the first vList entry fills the content at bind time; a tab selection in
            // fillMatchTab can later swap in another entry's vItem.
            if (entity.iModuleType == 10003 || entity.iModuleType == 10004 || entity.iModuleType == 10008 || entity.iModuleType == 10009) {
                if (!FP.empty(entity.vList)) {
                    // A null first entry hides the list without touching its adapter.
                    val teamInfo = ListEx.get(entity.vList, 0, null)
                    if (teamInfo != null) {
                        if (adapter != null && checkAdapter(adapter, entity)) {
                            (adapter as BaseRecyclerViewAdapter<NFTVListItem>).clearAndAddList(teamInfo.vItem)
                        } else {
                            adapter = setVListAdapter(listView, entity, teamInfo.vItem, parentHolder, position)
                        }
                        listView.visibility = if (FP.empty(teamInfo.vItem)) View.GONE else View.VISIBLE
                    } else {
                        listView.visibility = View.GONE
                    }
                } else {
                    listView.visibility = View.GONE
                }
            } else {
                // Covers presenter modules such as 10005 and 10006, plus any module type not
                // handled above.
                if (!FP.empty(entity.vTeam)) {
                    val teamInfo = ListEx.get(entity.vTeam, 0, null)
                    if (teamInfo != null) {
                        if (adapter != null && checkAdapter(adapter, entity)) {
                            (adapter as BaseRecyclerViewAdapter<NFTVListItem>).clearAndAddList(teamInfo.vPresenter)
                        } else {
                            adapter = setVListAdapter(listView, entity, teamInfo.vPresenter, parentHolder, position)
                        }
                        listView.visibility = if (FP.empty(teamInfo.vPresenter)) View.GONE else View.VISIBLE
                    } else {
                        listView.visibility = View.GONE
                    }
                } else {
                    listView.visibility = View.GONE
                }
            }
        }

        return adapter
    }


    /**
     * Runs in a fixed order: the content layout and decoration, then the content adapter, then the
     * title and tabs. The content is bound even when the title is hidden, and both tab listeners
     * capture the adapter returned by buildListAdapter.
     */
    private fun fillMatchTab(parentHolder: BaseRecyclerViewAdapter.RecyclerViewHolder, entity: NFTVMatchPageModule, position: Int) {
        val titleName = parentHolder.getView<TextView>(R.id.tv_match_tab_name)
        val titleTab = parentHolder.getView<RecyclerView>(R.id.gv_match_tab)
        val tabView = parentHolder.getView<RecyclerView>(R.id.gv_list)
        //第0步： 设置布局样式
        configContentView(tabView, entity)
        //第一步：设置列表显示的数据
        val adapter = buildListAdapter(tabView, entity, parentHolder, position)
        // 第一步：设置Tab显示的样式
        if (entity.iShowTitle == 0 || FP.empty(entity.sTitle)) {
            // With iShowTitle 0 or an empty sTitle, both the title and the tab strip are hidden
            // while the content list stays as buildListAdapter left it.
            titleName.visibility = View.GONE
            titleTab.visibility = View.GONE
            return
        }

        // Read before configTabView, which changes the strip's layout manager and decoration but
        // not its adapter.
        var titleTabAdapter = titleTab.adapter
        //配置tab布局
        configTabView(titleTab, titleName, entity)

        //第二步：设置Tab的数据
        when (entity.iModuleType) {
            // Live and video modules draw their tabs from vList. An existing
            // CardMatchTabLiveAdapter is reused, and any other adapter on the strip is replaced.
            10003, 10004 -> {
                if (setTabVisible(titleTab, titleName, entity.vList)) {
                    if (titleTabAdapter is CardMatchTabLiveAdapter) {
                        titleTabAdapter.setItems(entity.vList)
                    } else {
                        titleTabAdapter = CardMatchTabLiveAdapter(context, titleTab)
                        titleTab.adapter = titleTabAdapter
                        titleTabAdapter.setItems(entity.vList)
                    }

                    // Selecting a tab swaps the content to that entry's vItem. A null item, a null
                    // vItem or a null content adapter leaves the content unchanged.
                    val itemSelectedListener = AbsCardMatchTabAdapter.OnItemSelectedListener<NFTVMatchListItem> { _: Int, item: NFTVMatchListItem? ->
                        val vList = item?.vItem
                        if (vList == null || adapter == null) return@OnItemSelectedListener
                        (adapter as BaseRecyclerViewAdapter<NFTVListItem>).clearAndAddList(vList)
                        // The scroll back to the first item is posted, so it runs on a later pass
                        // of the UI thread instead of in the middle of the data swap.
                        tabView.post {
                            tabView.scrollToPosition(0)
                        }
                    }
                    // The listener is set on every bind, so it always captures the content adapter
                    // of the current bind.
                    titleTabAdapter.setOnItemClick(itemSelectedListener)
                    // Tells the tab adapter which parent row it belongs to.
                    titleTabAdapter.setParentPosition(position)
                }
            }
            // Presenter modules draw their tabs from vTeam, and a selection swaps the content to
            // that team's vPresenter, otherwise working like the live and video branch.
            10005, 10006 -> {
                if (setTabVisible(titleTab, titleName, entity.vTeam)) {

                    if (titleTabAdapter is CardMatchTabPresenterAdapter) {
                        titleTabAdapter.setItems(entity.vTeam)
                    } else {
                        titleTabAdapter = CardMatchTabPresenterAdapter(context, titleTab)
                        titleTab.adapter = titleTabAdapter
                        titleTabAdapter.setItems(entity.vTeam)
                    }

                    val itemSelectedListener = AbsCardMatchTabAdapter.OnItemSelectedListener<NFTVMatchTeamInfo> { _: Int, item: NFTVMatchTeamInfo? ->
                        val vList = item?.vPresenter
                        if (vList == null || adapter == null)
                            return@OnItemSelectedListener

                        (adapter as BaseRecyclerViewAdapter<NFTVListItem>).clearAndAddList(vList)
                        tabView.post {
                            tabView.scrollToPosition(0)
                        }

                    }
                    titleTabAdapter.setOnItemClick(itemSelectedListener)
                    titleTabAdapter.setParentPosition(position)
                }
            }
            else -> {
                // Any other module type shows its title but never a tab strip.
                titleTab.visibility = View.GONE
            }

        }
    }

    /**
     * Gives the strip a new horizontal LinearLayoutManager on every bind and shows the title text.
     * Removing the shared decoration before adding it keeps exactly one copy of it on the strip.
     */
    private fun configTabView(titleTab: RecyclerView, titleName: TextView, entity: NFTVMatchPageModule) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        titleTab.layoutManager = layoutManager
        titleName.text = entity.sTitle
        titleName.visibility = View.VISIBLE
        titleTab.removeItemDecoration(mTabSpaceDecoration)
        titleTab.addItemDecoration(mTabSpaceDecoration)
    }

    /**
     * Sets a new layout manager for the show type on every bind, and adds a MatchItemDecoration
     * attached to the entity only when the list does not already carry one.
     */
    private fun configContentView(tabView: RecyclerView, entity: NFTVMatchPageModule): Unit {
        tabView.layoutManager = configLayoutManager(entity)
        // With no decorations at all, the scan below is skipped and the decoration is added
        // directly.
        if (tabView.itemDecorationCount <= 0) {
            val matchItemDecoration = MatchItemDecoration()
            matchItemDecoration.attach(entity)
            tabView.addItemDecoration(matchItemDecoration)
        } else {
            // Other decoration types may sit on the list, so every entry is checked before adding
            // a MatchItemDecoration.
            var has = false
            for (i in 0 until tabView.itemDecorationCount) {
                val item = tabView.getItemDecorationAt(i)
                if (item is MatchItemDecoration) {
                    has = true
                    break
                }
            }

            if (!has) {
                val matchItemDecoration = MatchItemDecoration()
                matchItemDecoration.attach(entity)
                tabView.addItemDecoration(matchItemDecoration)
            }
        }
    }

    /**
     * Chooses the content layout by show type, in step with getItemViewType's wide first
     * positions. The return type covers both kinds of manager because GridLayoutManager extends
     * LinearLayoutManager.
     */
    private fun configLayoutManager(entity: NFTVMatchPageModule): LinearLayoutManager {
        return when (entity.iShowType) {
            // Show type 0 gives a single horizontal row.
            0 -> {
                LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
            }
            // Show type 1 uses a 4-span grid. Positions 0 and 1 take 2 spans each and share the
            // first row, and from position 2 on each item takes 1 span, so the rows hold four.
            1 -> {
                (GridLayoutManager(context, 4)).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (position >= 2) {
                                1
                            } else {
                                2
                            }
                        }
                    }
                }
            }
            // Show type 2 uses a 12-span grid. Positions 0 to 2 take 4 spans each and fill the
            // first row, and later items take 3 spans, so the rows hold four.
            2 -> {
                (GridLayoutManager(context, 12)).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (position < 3) {
                                4
                            } else {
                                3
                            }
                        }
                    }
                }
            }
            else -> {
                // Any other show type gets a plain 4-column grid with every item taking 1 span.
                GridLayoutManager(context, 4)
            }
        }
    }

}

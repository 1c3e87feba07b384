/*
 * Binds match-page data into TV card views and wires their click handling. setRoundItemData fills
 * two fixed round cells through fillRoundItem and shows or hides the "more" entry with its
 * divider. configAction and configAction2 bind list items: the first opens a play room through
 * doClickAction, and the second derives a match id and either switches tab or opens a topic page.
 * Both record report references and report a page view at bind time and an item click when
 * clicked.
 */
package com.dallevex.nftv.match.main.holder

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import com.duowan.ark.ArkUtils
import com.duowan.ark.util.KLog
import com.facebook.drawee.view.SimpleDraweeView
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.event.Events
import com.dallevex.nftv.home.R
import com.dallevex.nftv.match.activity.MatchRoundActivity
import com.dallevex.nftv.match.activity.MatchTopicActivity
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.NFTVMatchPageModule
import com.dallevex.nftv.protocol.NFTVMatchRound
import com.dallevex.nftv.report.ReportUtil
import com.dallevex.nftv.report.impl.ReportRef
import com.dallevex.nftv.room.api.INFTVLiveModule
import com.dallevex.nftv.tab.ITabModule
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter
import com.dallevex.nftv.ui.util.AnimUtils
import com.dallevex.nftv.util.UniversalClickUtil
import com.dallevex.nftv.utils.ActivityNavigation
import com.dallevex.nftv.utils.SpringBoard
import com.dallevex.oak.componentkit.service.ServiceCenter
import com.hyex.collections.ListEx
import java.text.SimpleDateFormat

/**
 * Month and day only, used for finished and live rounds.
 */
private val mFormatDate = SimpleDateFormat("MM-dd")

/**
 * Adds hour and minute, used for rounds that have not started, so their start time is visible.
 */
private val mFormatTime = SimpleDateFormat("MM-dd HH:mm")

fun setRoundItemData(
    context: Context,
    viewHolder: BaseRecyclerViewAdapter.RecyclerViewHolder,
    parentEntity: NFTVMatchPageModule,
    list: List<NFTVMatchRound>?,
    matchName: String
) {

    //设置容器的下一个焦点View
    val first: View = viewHolder.getView(R.id.rl_live_card_large_container)
    // Pressing right from the large live card moves focus to the first round cell.
    first.setNextFocusRightId(R.id.item_card_match_round_item1)

    //设置第一个战绩View数据
    val itemView1: View = viewHolder.getView(R.id.item_card_match_round_item1)
    // The null default leaves the slot empty when the list is null or too short, and fillRoundItem
    // then hides that cell.
    val firstRound = ListEx.get<NFTVMatchRound>(list, 0, null)
    fillRoundItem(itemView1, firstRound, matchName)

    //设置第二个战绩View数据
    val itemView2: View = viewHolder.getView(R.id.item_card_match_round_item2)
    val secondRound = ListEx.get<NFTVMatchRound>(list, 1, null)
    fillRoundItem(itemView2, secondRound, matchName)

    //设置更多view
    val moreView: View = viewHolder.getView(R.id.fl_match_round_item_more)
    // The "more" entry and divider show only when both slots have rounds, so with zero or one
    // round both stay hidden.
    if (firstRound != null && secondRound != null){
        moreView.visibility = View.VISIBLE
        val lineView: View = viewHolder.getView(R.id.item_card_match_round_item_line)
        lineView.visibility = View.VISIBLE

        //设置点击
        UniversalClickUtil.setOnClickListener(moreView) {
            MatchRoundActivity.start(context, parentEntity.sTitle, parentEntity.vRound)
        }

        // Below API 21 (Lollipop) each of the three cells scales on focus and is brought to the
        // front, so the scaled view draws above its neighbours.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView1.setOnFocusChangeListener { view, b ->
                AnimUtils.scaleViewSmaller(view, b)
                if (b && view != null) {
                    view.bringToFront()
                }
            }

            itemView2.setOnFocusChangeListener { view, b ->
                AnimUtils.scaleViewSmaller(view, b)
                if (b && view != null) {
                    view.bringToFront()
                }
            }

            moreView.setOnFocusChangeListener { view, b ->
                AnimUtils.scaleViewSmaller(view, b)
                if (b && view != null) {
                    view.bringToFront()
                }
            }
        }
    } else {
        moreView.visibility = View.GONE
        val lineView: View = viewHolder.getView(R.id.item_card_match_round_item_line)
        lineView.visibility = View.GONE
    }
}

private fun fillRoundItem(parent: View, item: NFTVMatchRound?, matchName: String){
    // A round missing either team is hidden the same way as an empty slot.
    if (item == null || item.tLeft == null || item.tRight == null){
        parent.visibility = View.GONE
        return
    }

    parent.visibility = View.VISIBLE
    // Statuses 1 and below are clickable and run the round's action after setting the report
    // source, while any other status clears the listener so a reused view keeps no click from an
    // earlier binding.
    if (item.iStatus <= 1){
        UniversalClickUtil.setOnClickListener(parent) {
            ReportSource.setRef(matchName, "")
            SpringBoard.doAction(item.sAction)
        }
    }else{
        UniversalClickUtil.setOnClickListener(parent, null)
    }

    val leftLogoView = parent.findViewById<SimpleDraweeView>(R.id.iv_left)
    val leftNameView = parent.findViewById<TextView>(R.id.tv_left_name)
    val rightLogoView = parent.findViewById<SimpleDraweeView>(R.id.iv_right)
    val rightNameView = parent.findViewById<TextView>(R.id.tv_right_name)
    val roundNameView = parent.findViewById<TextView>(R.id.tv_round_name)
    val scoreView = parent.findViewById<TextView>(R.id.tv_score)
    val dateView = parent.findViewById<TextView>(R.id.tv_date)
    val statusView = parent.findViewById<TextView>(R.id.tv_status)

    //基本信息的填充
    leftLogoView.setImageURI(item.tLeft.sTeamLogo)
    leftNameView.text = item.tLeft.sTeamName

    rightLogoView.setImageURI(item.tRight.sTeamLogo)
    rightNameView.text = item.tRight.sTeamName

    roundNameView.text = item.sRoundName

    scoreView.text = item.sVsScore

    //战斗信息的填充与格式化
    when(item.iStatus) {
        0 -> { // 已结束
            // lStartTime is in seconds and is multiplied by 1000 for milliseconds, e.g.
            // 1,700,000,000 becomes 1,700,000,000,000.
            dateView.text = mFormatDate.format(item.lStartTime * 1000L)
            // A finished round with an action is labelled as a replay, and one without an action
            // is labelled as ended.
            statusView.text = if (FP.empty(item.sAction)) "已结束" else "回放"
            statusView.setBackgroundResource(R.drawable.shape_75a8ff_corner31)
        }

        1 -> { //直播中
            dateView.text = mFormatDate.format(item.lStartTime * 1000L)
            statusView.text = "直播中"
            statusView.setBackgroundResource(R.drawable.shape_ffa900_r31dp)
        }

        else -> { //未开始
            // Reached for any status other than 0 or 1.
            dateView.text = mFormatTime.format(item.lStartTime * 1000L)
            statusView.text = "未开始"
            statusView.setBackgroundResource(R.drawable.shape_75a8ff_corner31)
        }
    }
}

/**
 * 配置跳转至播放间的 [item] 与 其父布局的 [parentEntity] ,viewHolder 根据数据来跳转
 */
fun configAction(itemView: View, item: NFTVListItem?, tag: String, parentEntity: NFTVMatchPageModule, position: Int, parentPosition:Int, matchName: String) {
    // The page view is reported whenever the item is bound, not on click, and a null item clears
    // the listener left by an earlier binding.
    if (item != null){
        ReportUtil.reportPageView(parentEntity, item, position, matchName)

        UniversalClickUtil.setOnClickListener(itemView) {
            doClickAction(itemView, item, parentEntity, position, parentPosition, matchName)
        }
    }else{
        UniversalClickUtil.setOnClickListener(itemView, null)
    }
}

/**
 * 配置跳转Match页的 [item]参数与 其父布局的 [parentEntity] ,viewHolder 根据数据来跳转
 */
fun configAction2(itemView: View, item: NFTVListItem?, tag: String, parentEntity: NFTVMatchPageModule, position: Int, parentPosition:Int, matchName: String) {
    if (item != null){
        //item的sId 就是挂载的match对应的id
        val split = item.sAction.split(":")
        item.sId =  if (split.isEmpty() || split.size < 2) {
            KLog.error(tag, "===holder click action url is not right")
            ""
        } else{
            split[1]
        }

        ReportUtil.reportPageView(parentEntity, item, position, matchName)

        UniversalClickUtil.setOnClickListener(itemView) {
            // With an empty id the click only logs, and the early return also skips the click
            // report below.
            if (FP.empty(item.sId)) {
                KLog.error(tag, "===holder click action matchId is null")
                return@setOnClickListener
            } else{
                // When a tab is configured for this id, an event switches to that tab; otherwise
                // the report reference is set and the topic page opens.
                val hasConfig = ServiceCenter.getService(ITabModule::class.java).checkWhetherHasTab(item.sId)
                if (hasConfig) {
                    ArkUtils.send(Events.ChangeTab(item.sId))
                } else {
                    // Positions become 1-based in the reference path, e.g. parentPosition 0 and
                    // position 2 give ".../1/3".
                    ReportRef.getInstance().setRef("首页/${matchName}/${parentPosition + 1}/${position + 1}")
                    MatchTopicActivity.start(itemView.context, item.sId, item.sTitle)
                }
            }

            ReportUtil.reportItemClick(parentEntity, item, position, matchName)
        }
    }else{
        UniversalClickUtil.setOnClickListener(itemView, null)
    }
}

/**
 * Sets the report reference, game id and report source before entering the play room with the
 * item, then reports the click.
 */
private fun doClickAction(itemView: View, item: NFTVListItem, parentEntity: NFTVMatchPageModule, position: Int, parentPosition: Int, matchName: String) {

    ReportRef.getInstance().setRef("首页/${matchName}/${parentPosition + 1}/${position + 1}")
    ServiceCenter.getService(INFTVLiveModule::class.java).setCurrentGameId(item.iGameId)

    ReportSource.setRef("首页/${matchName}", "")
    ActivityNavigation.enterPlayRoom(itemView, item, true)

    ReportUtil.reportItemClick(parentEntity, item, position, matchName)

}

/*
 * Top-level binders fill recycled list and search view holders from protocol items: they load
 * images and text, lay out corner badges and set focus or click handlers. The two LiveViewHolder
 * variants and the SubscribeLivingHolder variant share a pattern: reset the holder's corner slots,
 * walk the item's corner marks and claim free slots through the holder's filled flags, then call
 * updateCorners. Focus handlers scale the card through AnimUtils.scaleView. loadMatchUI also
 * chooses the score text, team row, status button and click behaviour from the round's eLiveState.
 */
package com.dallevex.nftv.home.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.DebugUtils
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.home.R
import com.dallevex.nftv.home.main.recommend.holder.LiveViewHolder
import com.dallevex.nftv.home.main.recommend.holder.SubscribeLivingHolder
import com.dallevex.nftv.protocol.LiveChannelInfo
import com.dallevex.nftv.protocol.MomentInfo
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.protocol.SSMatchRoundInfo
import com.dallevex.nftv.protocol.TVListItem
import com.dallevex.nftv.search.holder.SearchLivingHolder
import com.dallevex.nftv.search.holder.SearchMatchHolder
import com.dallevex.nftv.search.holder.SearchResultHolder
import com.dallevex.nftv.search.holder.SearchVideoHolder
import com.dallevex.nftv.search.util.SearchHelper
import com.dallevex.nftv.ui.tv.drawable.LayerDrawableCompact
import com.dallevex.nftv.ui.tv.label.LabelDrawable
import com.dallevex.nftv.ui.tv.label.LabelHelper
import com.dallevex.nftv.ui.util.AnimUtils
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.nftv.utils.ActivityNavigation

/**
 * Binds a TVListItem into a live card. The listener is set again on each bind, so a recycled
 * holder drops the handler from its previous item.
 */
fun loadUI(holder: LiveViewHolder, content: TVListItem) {
    holder.itemView.setOnFocusChangeListener { v, hasFocus ->
        if (holder.itemView == v) {
            refreshLiveDescArea(holder, hasFocus)
        }
    }

    holder.mCover.display(content.sCoverUrl)
    holder.mLiveDesc.text = content.sTitle
    holder.resetCorners()
    // Left-top marks take at most two slots, and a third is ignored. Right-top marks take one
    // slot. Nick and audience marks only set flags, and a repeat of either ends the loop. With
    // positions [1, 1, 1, 2], the slots become left1, left2, (skip), right. With [7, 7, 2], the
    // loop breaks at the second 7, so the right-top slot stays empty.
    for (cornerMark in content.vCornerMarks.orEmpty()) {
        when (cornerMark.iPos) {
            CONTENT_KEY_LEFT_TOP_0 -> {
                if (holder.mLeftTop1Filled.not()) {
                    holder.mLeftTop1Filled = true
                    holder.mLeftTop1.isVisible = true
                    holder.mLeftTop1.update(cornerMark)
                } else if (holder.mLeftTop2Filled.not()) {
                    holder.mLeftTop2Filled = true
                    holder.mLeftTop2.isVisible = true
                    holder.mLeftTop2.update(cornerMark)
                }
            }
            CONTENT_KEY_RIGHT_TOP_0 -> {
                if (holder.mRightTopFilled.not()) {
                    holder.mRightTopFilled = true
                    holder.mRightTop.isVisible = true
                    holder.mRightTop.update(cornerMark)
                }
            }
            CONTENT_KEY_NICK_NAME_0 -> {
                if (holder.mNickFilled.not()) {
                    holder.mNickFilled = true
                }else{
                    break
                }
            }
            CONTENT_KEY_AUDIENCE_COUNT_0 -> {
                if (holder.mAudienceFilled.not()) {
                    holder.mAudienceFilled = true
                }else{
                    break
                }
            }
        }
    }
    holder.updateCorners()
    // Applies the scale for the current focus state, because a rebound view may already hold focus
    // without a focus-change event.
    refreshLiveDescArea(holder, holder.itemView.isFocused)
}

fun refreshLiveDescArea(holder: LiveViewHolder, hasFocus: Boolean) {
    AnimUtils.scaleView(holder.itemView, hasFocus)
}

/**
 * Position codes compared with cornerMark.iPos. Code 4 is handled only by the NFTVListItem binder.
 */
private const val CONTENT_KEY_LEFT_TOP_0 = 1
private const val CONTENT_KEY_RIGHT_TOP_0 = 2
private const val CONTENT_KEY_NICK_NAME_0 = 7
private const val CONTENT_KEY_AUDIENCE_COUNT_0 = 8
private const val CONTENT_KEY_DELETE_RIGHT_BOTTOM_0 = 4

/**
 * Like the TVListItem binder, but it also sets the nick text and draws delete-position labels as
 * layers on mDeleteCover's foreground.
 */
fun loadUI(holder: LiveViewHolder, content: NFTVListItem) {
    holder.itemView.setOnFocusChangeListener { v, hasFocus ->
        KLog.debug("LIST_FOCUS", "on focus change %s , has focus %s ", holder.mNick.text, hasFocus)
        if (holder.itemView == v) {
            refreshLiveDescArea(holder, hasFocus)
        }
    }

    holder.mCover.display(content.sCoverUrl)
    holder.mLiveDesc.text = content.sTitle
    holder.mNick.text = content.sNick
    holder.resetCorners()
    (holder.mDeleteCover.foreground as? LayerDrawableCompact)?.cleanLayer()
    for (cornerMark in content.vCornerMarks.orEmpty()) {
        when (cornerMark.iPos) {
            CONTENT_KEY_LEFT_TOP_0 -> {
                if (holder.mLeftTop1Filled.not()) {
                    holder.mLeftTop1Filled = true
                    holder.mLeftTop1.isVisible = true
                    holder.mLeftTop1.update(cornerMark)
                } else if (holder.mLeftTop2Filled.not()) {
                    holder.mLeftTop2Filled = true
                    holder.mLeftTop2.isVisible = true
                    holder.mLeftTop2.update(cornerMark)
                }
            }
            CONTENT_KEY_RIGHT_TOP_0 -> {
                if (holder.mRightTopFilled.not()) {
                    holder.mRightTopFilled = true
                    holder.mRightTop.isVisible = true
                    holder.mRightTop.update(cornerMark)
                }
            }

            CONTENT_KEY_DELETE_RIGHT_BOTTOM_0 -> {
                // A missing foreground is replaced by a new LayerDrawableCompact. If the
                // foreground is some other drawable, the type check below skips the label.
                val fgDrawable =
                    holder.mDeleteCover.foreground ?: LayerDrawableCompact().apply {
                        holder.mDeleteCover.foreground = this
                    }
                if (fgDrawable is LayerDrawableCompact) {
                    val labelLayerId = R.id.right_bottom_label
                    // Each position-4 mark adds its own layer under the same id
                    // right_bottom_label. The layer gets white text at sp24, bottom-right gravity,
                    // a dpw10 margin on all four sides and a translucent background.
                    val labelDrawable = LabelDrawable(labelLayerId)
                    val context = holder.mDeleteCover.resources
                    val labelTextLayout = LabelHelper.buildSimpleLabel(
                        cornerMark.sText,
                        Color.WHITE,
                        context.getDimensionPixelOffset(R.dimen.sp24)
                    )
                    labelDrawable.gravity = Gravity.BOTTOM or Gravity.RIGHT
                    context.getDimensionPixelOffset(R.dimen.dpw10).run {
                        labelDrawable.setMargin(this, this, this, this)
                    }
                    labelDrawable.setBackground(context.getDrawable(R.drawable.shape_label_alpha60_background))
                    labelDrawable.setText(labelTextLayout)
                    // addLayer returns the new layer's index. A negative index means the layer was
                    // refused, which crashes debug builds and is ignored otherwise.
                    fgDrawable.addLayer(labelDrawable, labelLayerId).let { idx ->
                        if (idx >= 0) {
                            fgDrawable.setLayerGravity(idx, labelDrawable.gravity)
                        } else {
                            DebugUtils.crashIfDebug(
                                "LayerDrawableCompact just allow LabelDrawable layer %s | index %d",
                                labelDrawable.javaClass.simpleName,
                                idx
                            )
                        }
                    }
                }

            }

            // As in the TVListItem binder, a second nick or audience mark stops processing, so the
            // marks after it, including position-4 labels, are not drawn.
            CONTENT_KEY_NICK_NAME_0 -> {
                if (holder.mNickFilled.not()) {
                    holder.mNickFilled = true
                }else{
                    break
                }

            }
            CONTENT_KEY_AUDIENCE_COUNT_0 -> {
                if (holder.mAudienceFilled.not()) {
                    holder.mAudienceFilled = true
                }else{
                    break
                }
            }
        }
    }
    holder.updateCorners()
    refreshLiveDescArea(holder, holder.itemView.isFocused)
}

/**
 * Binds a subscribed live card. Unlike LiveViewHolder, the focus handler scales whichever view
 * reports the change, with no identity check.
 */
fun loadUI(holder: SubscribeLivingHolder, content: TVListItem) {
    holder.itemView.setOnFocusChangeListener { v, hasFocus ->
        AnimUtils.scaleView(v, hasFocus)
    }
    holder.mAvatarImage.display(content.sActorUrl)
    holder.mCoverImage.display(content.sCoverUrl)
    holder.mTitle.text = content.sTitle
    // Corners are reset and updated for every item, so an empty or null list hides the previous
    // corners.
    holder.resetCorners()
    content.vCornerMarks?.run {
        if (isNotEmpty()) {
            // Positions 1 and 2 fill up to two left slots and one right slot. No visibility is set
            // here, unlike the LiveViewHolder binders. Position 7 copies the mark text into the
            // nickname. Positions 4 and 8 are ignored.
            for (cornerMark in content.vCornerMarks) {
                when (cornerMark.iPos) {
                    CONTENT_KEY_LEFT_TOP_0 -> {
                        //左上角
                        if (holder.mLeftFirstFilled.not()) {
                            holder.mLeftFirstFilled = true
                            holder.mLeftFirstCorner.update(cornerMark)
                        } else if (holder.mLeftSecondFilled.not()) {
                            holder.mLeftSecondFilled = true
                            holder.mLeftSecondCorner.update(cornerMark)
                        }
                    }
                    CONTENT_KEY_RIGHT_TOP_0 -> {
                        //右上角
                        if (holder.mRightTopFilled.not()) {
                            holder.mRightTopFilled = true
                            holder.mRightTopCorner.update(cornerMark)
                        }
                    }
                    CONTENT_KEY_NICK_NAME_0 -> {
                        // A second nickname mark ends the loop, so corner marks after it are
                        // dropped.
                        if (holder.mNicknameFilled) {
                           break
                        } else {
                            holder.mNickname.text = cornerMark.sText
                            holder.mNicknameFilled = true
                        }
                    }
                }
            }
        }
    }
    holder.updateCorners()

}

/**
 * Shows a plain search suggestion string.
 */
fun loadSearchResultUI(holder: SearchResultHolder, content: String) {
    holder.mResultTv.text = content
}

/**
 * Binds a live-channel search result: screenshot as cover, intro as description, and nick.
 */
fun loadSearchResultLivingUI(
    holder: SearchLivingHolder.SearchLivingItemHolder,
    content: LiveChannelInfo
) {
    holder.itemView.setOnFocusChangeListener { v, hasFocus ->
        AnimUtils.scaleView(v, hasFocus)
    }
    holder.mCover.display(content.sScreenshot)
    holder.mLiveDesc.text = content.sLiveIntro
    holder.mNick.text = content.sNick
}

/**
 * Binds a video search result. Cover, title and duration all come from the moment's TVideoInfo.
 */
fun loadSearchResultVideoUI(
    holder: SearchVideoHolder.SearchVideoItemHolder,
    content: MomentInfo
) {
    holder.itemView.setOnFocusChangeListener { v, hasFocus ->
        AnimUtils.scaleView(v, hasFocus)
    }
    holder.mCover.display(content.getTVideoInfo().sVideoCover)
    holder.mLiveDesc.text = content.getTVideoInfo().sVideoTitle
    holder.mDuration.text = content.getTVideoInfo().sVideoDuration
    holder.mNick.text = content.getSNickName()
}

/**
 * Binds a match round card. The click listener captures this round, so it is replaced on every
 * bind.
 */
@SuppressLint("SetTextI18n")
fun loadMatchUI(subHolder: SearchMatchHolder.SearchMatchItemHolder, discoverGameSchedule: SSMatchRoundInfo) {
    subHolder.itemView.setOnClickListener {
        // For states 1 and 2, sets the report source and then opens the live room of the first
        // presenter's lPid. State 3 and every other state show a bottom toast instead.
        if (discoverGameSchedule.eLiveState == 1 || discoverGameSchedule.eLiveState == 2) {
            ReportSource.setRef("搜索/全部/赛事卡片","")
            ActivityNavigation.toLiveRoom(
                discoverGameSchedule.vPresenter[0].lPid,
                true,
                null,
                true
            )
        } else if (discoverGameSchedule.eLiveState == 3) {
            TvToast.bottomText("比赛已结束，看看其他比赛吧")
        } else {
            TvToast.bottomText("比赛暂未开始，敬请期待")
        }

    }
    subHolder.mFirstTitle.text = discoverGameSchedule.sRoundTitle
    // iStartTime is read as seconds and converted to milliseconds. It is widened to Long before
    // the multiply so the product cannot overflow Int: 1700000000 becomes 1700000000000.
    subHolder.mFirstSubTitle.text = SearchHelper.getBillFormatDate(BaseApp.gContext, discoverGameSchedule.iStartTime.toString().toLong() * 1000 )

    // States 1 to 3 show the first and second team scores, so scores of 2 and 1 give "2 : 1". Any
    // other state shows "VS".
    if (discoverGameSchedule.eLiveState == 1 || discoverGameSchedule.eLiveState == 2 || discoverGameSchedule.eLiveState == 3) {
        subHolder.mFirstScore.text =  discoverGameSchedule.vTeam[0].iScore.toString() +
                " : " + discoverGameSchedule.vTeam[1].iScore.toString()
    } else {
        subHolder.mFirstScore.text = "VS"
    }


    // A team id of 0 on either side hides the whole team row. Both branches set visibility
    // explicitly so a recycled holder does not keep the previous round's state.
    if (discoverGameSchedule.vTeam[0].iTeamId == 0 || discoverGameSchedule.vTeam[1].iTeamId == 0) {
        subHolder.mProfileLayout.visibility = View.GONE
    } else {
        subHolder.mProfileFirstImage.display(discoverGameSchedule.vTeam[0].sTeamUrl)
        subHolder.mProfileFirstTeam.text = discoverGameSchedule.vTeam[0].sTeamName
        subHolder.mProfileSecondImage.display(discoverGameSchedule.vTeam[1].sTeamUrl)
        subHolder.mProfileSecondTeam.text = discoverGameSchedule.vTeam[1].sTeamName
        subHolder.mProfileLayout.visibility = View.VISIBLE
    }

    // Picks the status button text and background. State 1 with iEndTime 0 gets the orange button.
    // State 1 with a nonzero end time gets the same text and blue background as state 2. State 3
    // and all other states use the dark background with different text.
    when(discoverGameSchedule.eLiveState){
        1 -> {
            //直播中
            if(discoverGameSchedule.iEndTime == 0){
                subHolder.mStateInfor.text = "观看比赛"
                subHolder.mStateInfor.setBackgroundResource(R.drawable.huya_orange_btn_bg)
            }else{
                //回放
                subHolder.mStateInfor.text = "回放"
                subHolder.mStateInfor.setBackgroundResource(R.drawable.huya_blue_btn_bg)
            }
        }
        2 -> {
            //回放
            subHolder.mStateInfor.text = "回放"
            subHolder.mStateInfor.setBackgroundResource(R.drawable.huya_blue_btn_bg)
        }
        3 -> {
            //已结束
            subHolder.mStateInfor.text = "已结束"
            subHolder.mStateInfor.setBackgroundResource(R.drawable.huya_dark_btn_bg)
        }
        else -> {
            subHolder.mStateInfor.text = "敬请期待"
            subHolder.mStateInfor.setBackgroundResource(R.drawable.huya_dark_btn_bg)
        }
    }

}

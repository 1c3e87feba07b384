/*
 * Holds the views of a live card: a cover with three corner marks, an avatar with nickname, a
 * title, and a lazily inflated secondary description block. Corner and nickname visibility goes
 * through flags: call resetCorners, set the needed flags, then call updateCorners to apply them.
 * initViewStubIfNeed creates the secondary block and mirrors the main nickname and title into it,
 * so it belongs after those are set.
 */
package com.dallevex.nftv.home.main.recommend.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dallevex.nftv.home.R
import com.dallevex.nftv.ui.widget.TvAvatarImageView
import com.dallevex.nftv.ui.widget.TvCoverImageView
import com.dallevex.nftv.view.CornerMarkView

class SubscribeLivingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //封面
    var mCoverLayout: FrameLayout = itemView.findViewById(R.id.live_cover_fl)
    var mCoverImage: TvCoverImageView = itemView.findViewById(R.id.live_cover_iv)
    //封面角标
    var mLeftFirstCorner: CornerMarkView = itemView.findViewById(R.id.left_top_corner1)
    var mLeftSecondCorner: CornerMarkView = itemView.findViewById(R.id.left_top_corner2)
    var mRightTopCorner: CornerMarkView = itemView.findViewById(R.id.right_top_corner)
    /**
     * These flags hold pending visibility for the matching views, and nothing changes on screen
     * until updateCorners runs.
     */
    var mLeftFirstFilled = false
    var mLeftSecondFilled = false
    var mRightTopFilled = false
    var mNicknameFilled = false

    fun resetCorners() {
        mLeftFirstFilled = false
        mLeftSecondFilled = false
        mRightTopFilled = false
        mNicknameFilled = false
    }

    /**
     * A filled flag maps to VISIBLE and an unfilled one to GONE, so cleared slots take no space.
     * mSubNickname is touched only after the stub has been inflated.
     */
    fun updateCorners() {
        mLeftFirstCorner.visibility = if (mLeftFirstFilled) View.VISIBLE else View.GONE
        mLeftSecondCorner.visibility = if (mLeftSecondFilled) View.VISIBLE else View.GONE
        mRightTopCorner.visibility = if (mRightTopFilled) View.VISIBLE else View.GONE

        mNickname.visibility = if(mNicknameFilled) View.VISIBLE else View.GONE
        mSubNickname?.visibility = if(mNicknameFilled) View.VISIBLE else View.GONE
    }

    //头像 nickname
    var mAvatarLayout: RelativeLayout = itemView.findViewById(R.id.avatar_rl)
    var mAvatarImage: TvAvatarImageView = itemView.findViewById(R.id.avatar_sdv)
    var mNickname: TextView = itemView.findViewById(R.id.nickname_corner)
    //直播描述
    var mTitle: TextView = itemView.findViewById(R.id.live_desc_tv)
    //缓冲视图 ViewStub
    var mSubViewStub: ViewStub = itemView.findViewById(R.id.live_desc_sub_rl)
    //缓冲视图
    var mSubLayout: RelativeLayout? = null
    var mSubAvatarLayout: RelativeLayout?=null
    var mSubAvatarImage: TvAvatarImageView? = null
    var mSubNickname: TextView? = null
    var mSubTitle: TextView? = null

    fun initViewStubIfNeed() {
        // A ViewStub can be inflated only once, so later calls skip this and just look the views
        // up again by id.
        if (mSubLayout == null) {
            mSubViewStub.inflate()
        }
        mSubLayout = itemView.findViewById(R.id.live_desc_sub_rl)
        mSubAvatarLayout = itemView.findViewById(R.id.avatar_sub_rl)
        mSubAvatarImage = itemView.findViewById(R.id.avatar_sub_sdv)
        mSubNickname = itemView.findViewById(R.id.nickname_sub_corner)
        // This copies the main nickname's current text and visibility, so a later change to
        // mNickname is not mirrored until this method runs again.
        mSubNickname!!.text = mNickname.text
        mSubNickname!!.visibility = mNickname.visibility
        mSubTitle = itemView.findViewById(R.id.live_desc_sub_tv)
        mSubTitle!!.text = mTitle.text
    }

}

/*
 * Card for a subscribed streamer who is not live. It shows an avatar, nickname, fan count and live
 * announcement, plus a video area made of a heading, a horizontal video list and a no-video
 * placeholder with its own text. All views are final and are found once in the constructor. The
 * list gets its layout manager and spacing here, and no adapter is set.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;

public class SubscribeNoLivingViewHolder extends RecommendViewHolder {

    /**
     * Gap between video items, resolved once from the application context when the class loads and
     * shared by all instances.
     */
    private static final int SPACE = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw32);

    public final TvAvatarImageView mAvatarImage;
    public final TextView mNickname;
    public final TextView mFansCount;
    public final TextView mLiveAnnounce;
    public final View mVideoHisText;
    public final RecyclerView mVideoList;
    public final View mVideoNone;
    public final TextView mTvVideoNone;

    public SubscribeNoLivingViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.subscribe_no_living_layout, itemView));
        mAvatarImage = this.itemView.findViewById(R.id.iv_subscribe_no_living_avatar);
        mNickname = this.itemView.findViewById(R.id.tv_subscribe_no_living_name);
        mFansCount = this.itemView.findViewById(R.id.tv_subscribe_no_living_fans_count);
        mLiveAnnounce = this.itemView.findViewById(R.id.tv_subscribe_no_live_announce);
        mVideoHisText = this.itemView.findViewById(R.id.tv_subscribe_no_living_video_his);
        mVideoList = this.itemView.findViewById(R.id.rv_subscribe_no_living_video);
        mVideoNone = this.itemView.findViewById(R.id.ll_subscribe_no_living_no_video);
        mTvVideoNone = this.itemView.findViewById(R.id.tv_subscribe_no_living_no_video);
        // The layout manager is built from the base holder's getActivity(). The orientation is set
        // to horizontal so the video list scrolls sideways within the card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVideoList.setLayoutManager(layoutManager);
        mVideoList.addItemDecoration(new LinearItemDecoration(0, SPACE));
    }
}

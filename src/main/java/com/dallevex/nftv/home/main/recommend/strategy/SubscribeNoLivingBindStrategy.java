package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeNoLivingViewHolder;
import com.dallevex.nftv.home.main.recommend.model.NoLivingSubscribeItem;
import com.dallevex.nftv.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscribed anchor who is not living: the name and the anchor's latest video (a card whose tag
 * is the VideoInfo, its clicks going to the item's listener), or the "no video" hint.
 */
public class SubscribeNoLivingBindStrategy extends BindStrategy<SubscribeNoLivingViewHolder, NoLivingSubscribeItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SubscribeNoLivingViewHolder holder, int position, NoLivingSubscribeItem item) {
        VideoInfo video = item.getContent() == null ? null : item.getContent().tItem;
        holder.mNickname.setText(video == null ? "" : video.sNickName);
        holder.mFansCount.setVisibility(View.GONE);
        holder.mLiveAnnounce.setVisibility(View.GONE);
        List<SubscribeGuessLikeBindStrategy.Card> cards = new ArrayList<>();
        if (video != null && video.lVid != 0) {
            cards.add(new SubscribeGuessLikeBindStrategy.Card(video.sVideoCover, video.sVideoTitle, null, video));
        }
        boolean hasVideo = !cards.isEmpty();
        holder.mVideoHisText.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        holder.mVideoList.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        holder.mVideoNone.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        holder.mVideoList.setAdapter(new SubscribeGuessLikeBindStrategy.CardAdapter(
                R.layout.huya_presenter_video_item, cards, item::itemClick));
    }
}

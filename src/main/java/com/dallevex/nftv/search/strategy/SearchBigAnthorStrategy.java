/*
 * Binds the large presenter card in search results: avatar, name, optional recommended text, live
 * marker, a status line, and an enter button that leads to the living room. Below these, a strip
 * of up to five recent video slots is filled from vPresenterMoments. When there are more than five
 * videos, a more view takes the last slot. With no videos, a wrapper view is shown instead of the
 * strip, and each video slot and the more view open a video room and log a click.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.main.recommend.model.NewSearchBigAnthorItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.MPresenterInfo;
import com.dallevex.nftv.protocol.MomentInfo;
import com.dallevex.nftv.protocol.SSPresenterInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchBigAnthorHolder;
import com.dallevex.nftv.util.TimeUtil;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

public class SearchBigAnthorStrategy extends BindStrategy<SearchBigAnthorHolder, NewSearchBigAnthorItem>{

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchBigAnthorHolder holder, int position, NewSearchBigAnthorItem data) {
        final MPresenterInfo mPresenterInfo = data.getContent();

        final SSPresenterInfo presenterInfo = mPresenterInfo.tPresenterInfo;

        holder.anthorCover.display(presenterInfo.sAvatarUrl);
        // 显示名称
        holder.anthorName.setText(presenterInfo.sNickName);
        // 显示标语
        String text = presenterInfo.sRecommendedText;
        // Null and empty text both hide the slogan and its decoration image.
        if (text == null || text.equals("")) {
            holder.mDecorImage.setVisibility(View.GONE);
            holder.anthorContent.setVisibility(View.GONE);
        } else {
            holder.mDecorImage.setVisibility(View.VISIBLE);
            holder.anthorContent.setVisibility(View.VISIBLE);
            holder.anthorContent.setText(text);
        }
        //直播图标
        if (presenterInfo.bLive) {
            holder.livingCoverBg.setVisibility(View.VISIBLE);
            holder.livingCover.setVisibility(View.VISIBLE);
            holder.livingCover.playAnimation();
        } else {
            // Offline, the marker views are removed with GONE, whereas the smaller presenter tiles
            // keep them INVISIBLE.
            holder.livingCoverBg.setVisibility(View.GONE);
            holder.livingCover.setVisibility(View.GONE);
            holder.livingCover.cancelAnimation();
        }
        //直播游戏 or 最近直播
        long number = presenterInfo.lSubscribe;
        boolean bLiving = presenterInfo.bLive;
        // Live presenters show the current game name. Otherwise the line joins TimeUtil's
        // rendering of iRecLiveTime, a fixed label and the last game name.
        if (bLiving) {
            holder.anthorState.setText(presenterInfo.sGameName);
        } else {
            String materialTip = TimeUtil.getRecentTime(presenterInfo.iRecLiveTime) + " 直播了 " + presenterInfo.sRecGameName;
            holder.anthorState.setText(materialTip);
        }
        holder.anthorEnter.setOnClickListener(view -> {
            ReportSource.setRef("搜索/全部_大卡", "");
            // The listener captures the live flag read at bind time.
            ActivityNavigation.enterLivingRoom(view, presenterInfo.lPresenterId, bLiving, null);
            Report.event("usr/click/search_results", "page_content", "全部_大卡");
        });

        ArrayList<MomentInfo> videos = mPresenterInfo.vPresenterMoments;
        // With no videos, the wrapper replaces the strip.
        if (videos.size() <= 0) {
            holder.mWrapper.setVisibility(View.VISIBLE);
            holder.mVideos.setVisibility(View.GONE);
        } else {
            holder.mWrapper.setVisibility(View.GONE);
            holder.mVideos.setVisibility(View.VISIBLE);

            // All five slots and the more view are reset first, so a recycled card never keeps
            // videos from its previous presenter.
            for (int i = 0; i < 5; i++) {
                SearchBigAnthorHolder.SearchBigAnthorItemHolder item = ListEx.get(holder.mList, i, null);
                if (item != null) {
                    item.itemView.setVisibility(View.INVISIBLE);
                }
            }
            holder.mMoreView.setVisibility(View.GONE);
            // Example: seven videos fill slots 0 to 3, then slot 4 is set GONE and the more view
            // appears. Exactly five fill all five slots. Two fill slots 0 and 1 and leave the rest
            // invisible.
            for (int i = 0; i < 5; i++) {
                if (i < videos.size()) {
                    // with more than five videos the last slot shows the "more" view instead
                    if (i == 4 && videos.size() > 5) {
                        SearchBigAnthorHolder.SearchBigAnthorItemHolder bigAnthorItem = ListEx.get(holder.mList, 4, null);
                        bigAnthorItem.itemView.setVisibility(View.GONE);
                        holder.mMoreView.setVisibility(View.VISIBLE);
                        break;
                    }
                    SearchBigAnthorHolder.SearchBigAnthorItemHolder bigAnthorItem = ListEx.get(holder.mList, i, null);
                    if (bigAnthorItem == null) {
                        continue;
                    }

                    bigAnthorItem.itemView.setVisibility(View.VISIBLE);
                    // Copies the loop index into an effectively final local, so the click lambda
                    // can look up its own video when clicked.
                    final int j = i;
                    bigAnthorItem.itemView.setOnClickListener(view -> {

                        MomentInfo momentInfo = ListEx.get(videos, j, null);

                        if (momentInfo == null || momentInfo.tVideoInfo == null) {
                            return;
                        }
                        ActivityNavigation.toVideoRoom(momentInfo.tVideoInfo);
                        Report.event("usr/click/search_results", "page_content", "全部_大卡");
                    });

                    MomentInfo momentInfo = ListEx.get(videos, i, null);
                    // A slot whose moment has no video info stays visible with its click listener,
                    // which then does nothing.
                    if (momentInfo == null || momentInfo.tVideoInfo == null) {
                        continue;
                    }

                    bigAnthorItem.mImage.display(momentInfo.tVideoInfo.sVideoCover);
                    bigAnthorItem.mTime.setText(momentInfo.tVideoInfo.sVideoDuration);
                    bigAnthorItem.mTitle.setText(momentInfo.tVideoInfo.sVideoTitle);

                }
            }

            // The more view opens the video at index 0 of the list.
            holder.mMoreView.setOnClickListener(view -> {
                MomentInfo momentInfo = ListEx.get(videos, 0, null);

                if (momentInfo == null || momentInfo.tVideoInfo == null) {
                    return;
                }
                ActivityNavigation.toVideoRoom(momentInfo.tVideoInfo);
                Report.event("usr/click/search_results", "page_content", "全部_大卡");
            });


        }
    }
}

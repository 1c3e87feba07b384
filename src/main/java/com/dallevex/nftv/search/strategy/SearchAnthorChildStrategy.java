/*
 * Binds a single presenter tile in the search results: avatar, nickname and a live marker. A click
 * records the report source, opens the presenter's living room with its id and live flag, and logs
 * a click event.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.main.recommend.model.NewSearchAnthorChildItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.MPresenterInfo;
import com.dallevex.nftv.protocol.SSPresenterInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchAnthorHolder;
import com.dallevex.nftv.utils.ActivityNavigation;

public class SearchAnthorChildStrategy extends BindStrategy<SearchAnthorHolder.SearchAnthorItemHolder, NewSearchAnthorChildItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchAnthorHolder.SearchAnthorItemHolder holder, int position, NewSearchAnthorChildItem data) {
        final SSPresenterInfo info = data.getContent().tPresenterInfo;
        holder.itemView.setOnClickListener(view -> {
            ReportSource.setRef("搜索/主播页", "");
            ActivityNavigation.enterLivingRoom(view, info.lPresenterId, info.bLive, null);
            Report.event("usr/click/search_results", "page_content", "主播页");
        });
        // Both branches set every marker view because holders are recycled. Offline tiles keep the
        // marker's space as INVISIBLE and stop its animation.
        if (info.bLive) {
            holder.mLivingStateBg.setVisibility(View.VISIBLE);
            holder.mLivingState.setVisibility(View.VISIBLE);
            holder.mLivingState.playAnimation();
        } else {
            holder.mLivingStateBg.setVisibility(View.INVISIBLE);
            holder.mLivingState.setVisibility(View.INVISIBLE);
            holder.mLivingState.cancelAnimation();
        }
        holder.mTitle.setText(info.sNickName);
        holder.mImageView.display(info.sAvatarUrl);
    }
}

/*
 * Binds one live-channel cell on the live results page from the item's LiveChannelInfo. It fills
 * the cell through loadSearchResultLivingUI, and a click sets the report source, enters the
 * presenter's live room and sends a click report.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.model.NewSearchLivingChildItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.LiveChannelInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchLivingHolder;
import com.dallevex.nftv.utils.ActivityNavigation;

public class SearchLivingChildStrategy extends BindStrategy<SearchLivingHolder.SearchLivingItemHolder, NewSearchLivingChildItem> {
    @Override
    public void bindViewHolder(RecyclerView viewGroup, SearchLivingHolder.SearchLivingItemHolder holder, int position, NewSearchLivingChildItem item) {
        LiveChannelInfo info = item.getContent();
        // Set to VISIBLE because SearchLivingStrategy hides views of this same holder type
        // (INVISIBLE or GONE), so a reused view could otherwise stay hidden.
        holder.itemView.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(v -> {
            // The ref is set before entering the room, so it is already in place when navigation
            // starts.
            ReportSource.setRef("搜索/直播页", "");
            ActivityNavigation.enterLivingRoom(v, info.lPresenterUid, true, null );
            Report.event("usr/click/search_results", "page_content", "直播页" );
        });

        ItemEntryUtilKt.loadSearchResultLivingUI(holder, info );
    }
}

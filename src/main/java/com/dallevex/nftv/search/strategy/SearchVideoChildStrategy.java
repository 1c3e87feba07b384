/*
 * Binds one video cell on the video results page from a MomentInfo. It fills the cell through
 * loadSearchResultVideoUI, and a click opens the video room with the moment's video info and sends
 * a click report.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.model.NewSearchVideoChildItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.MomentInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchVideoHolder;
import com.dallevex.nftv.utils.ActivityNavigation;

public class SearchVideoChildStrategy extends BindStrategy<SearchVideoHolder.SearchVideoItemHolder, NewSearchVideoChildItem> {
    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchVideoHolder.SearchVideoItemHolder holder, int position, NewSearchVideoChildItem item) {
        MomentInfo info = item.getContent();

        ItemEntryUtilKt.loadSearchResultVideoUI(holder, info);

        // Visibility is not touched here, so the cell keeps whatever visibility its view already
        // has.
        holder.itemView.setOnClickListener(v -> {
            ActivityNavigation.toVideoRoom(info.tVideoInfo);
            Report.event("usr/click/search_results", "page_content", "视频页" );
        } );
    }
}

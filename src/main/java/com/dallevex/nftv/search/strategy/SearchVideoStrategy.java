/*
 * Binds the video block of the all-results page, which has four slots, in the same way as the live
 * block. Every slot is hidden first and the "more" view is removed, then slots are filled in order
 * from the item's moment list. With more than four moments, the fourth slot is set to GONE and
 * "more" is shown, so at most three videos appear.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.model.NewSearchVideoItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.MomentInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchVideoHolder;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ListEx;

import java.util.List;

public class SearchVideoStrategy extends BindStrategy<SearchVideoHolder, NewSearchVideoItem> {
    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchVideoHolder holder, int position, NewSearchVideoItem item) {
        List<MomentInfo> list = item.getContent();

        // The reset comes first so slots from an earlier bind do not linger; unused slots stay
        // INVISIBLE and keep their space.
        for (int i = 0; i < 4; i++) {
            SearchVideoHolder.SearchVideoItemHolder viewHolder = ListEx.get(holder.list, i, null );
            if (viewHolder != null) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        holder.mMoreView.setVisibility(View.GONE);

        // Example: 3 moments fill slots 0 to 2 and leave slot 3 invisible; 4 fill all four; 6 fill
        // slots 0 to 2, set slot 3 to GONE and show "more".
        for (int i = 0; i < list.size() && i < 4; i++) {
            if (i == 3 && list.size() > 4) {
                SearchVideoHolder.SearchVideoItemHolder viewHolder = ListEx.get(holder.list, 3, null );
                viewHolder.itemView.setVisibility(View.GONE);
                holder.mMoreView.setVisibility(View.VISIBLE);
                break;
            }

            SearchVideoHolder.SearchVideoItemHolder viewHolder = ListEx.get(holder.list, i, null );
            if (viewHolder != null) {
                viewHolder.itemView.setVisibility(View.VISIBLE);

                MomentInfo info = ListEx.get(list, i, null);
                if (info != null) {
                    ItemEntryUtilKt.loadSearchResultVideoUI(viewHolder, info);

                    // The lambda captures the MomentInfo from this bind, so a later bind of the
                    // same view installs a new listener.
                    viewHolder.itemView.setOnClickListener(v -> {
                        ActivityNavigation.toVideoRoom(info.tVideoInfo);
                        Report.event("usr/click/search_results", "page_content", "全部_视频列表" );
                    } );
                }
            }
        }
    }
}

/*
 * Binds the live-channel block of the all-results page, which has four slots. It first hides every
 * slot and the "more" view, then fills slots in order from the item's channel list. When the list
 * holds more than four channels, the fourth slot is removed and the "more" view is shown in its
 * place, so at most three channels appear.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.model.NewSearchLivingItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.LiveChannelInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchLivingHolder;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ListEx;

import java.util.List;

public class SearchLivingStrategy extends BindStrategy<SearchLivingHolder, NewSearchLivingItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchLivingHolder holder, int position, NewSearchLivingItem item) {
        List<LiveChannelInfo> list = item.getContent();

        // All four slots are reset first because the holder may carry visibility from an earlier
        // bind; unused slots stay INVISIBLE and keep their space.
        for (int i = 0; i < 4; i++) {
            SearchLivingHolder.SearchLivingItemHolder viewHolder = ListEx.get(holder.list, i, null );
            if (viewHolder != null) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        holder.mMoreView.setVisibility(View.GONE);

        // Example: 2 channels fill slots 0 and 1 and leave 2 and 3 invisible; 4 channels fill all
        // four; 5 channels fill slots 0 to 2, set slot 3 to GONE and show "more".
        for (int i = 0; i < list.size() && i < 4; i++) {
            if (i == 3 && list.size() > 4) {
                SearchLivingHolder.SearchLivingItemHolder viewHolder = ListEx.get(holder.list, 3, null );
                viewHolder.itemView.setVisibility(View.GONE);
                holder.mMoreView.setVisibility(View.VISIBLE);
                break;
            }

            SearchLivingHolder.SearchLivingItemHolder viewHolder = ListEx.get(holder.list, i, null );
            if (viewHolder != null) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
                LiveChannelInfo info = ListEx.get(list, i, null);
                if (info != null) {
                    ItemEntryUtilKt.loadSearchResultLivingUI(viewHolder, info);

                    // An effectively final copy of i for the lambda; the click reads the channel
                    // from the list again by this index.
                    int index = i;
                    viewHolder.itemView.setOnClickListener(v -> {
                        LiveChannelInfo clickedInfo = ListEx.get(list, index, null);
                        if (clickedInfo != null) {
                            ReportSource.setRef("搜索/全部_直播列表", "");
                            ActivityNavigation.enterLivingRoom(v, clickedInfo.lPresenterUid, true, null);
                            Report.event("usr/click/search_results", "page_content", "全部_直播列表" );
                        }
                    });
                }
            }
        }

    }
}

/*
 * Binds the match block of the all-results page. Two fixed slots show the first and second round
 * infos of the item's match content, and each slot turns INVISIBLE when the list is too short for
 * it. The "more" view opens the video room of the first presenter of the first round, and only
 * when ClickUtil.canClick allows it; it then sends a click report.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.ItemEntryUtilKt;
import com.dallevex.nftv.home.main.recommend.model.NewSearchMatchItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.SSMatchPresenterInfo;
import com.dallevex.nftv.protocol.SSMatchRoundInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchMatchHolder;
import com.dallevex.nftv.util.ClickUtil;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;

public class SearchMatchStrategy extends BindStrategy<SearchMatchHolder, NewSearchMatchItem> {

    public static final int TYPE_RUNNING = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_END = 3;

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchMatchHolder holder, int position, NewSearchMatchItem item) {
        SearchMatchHolder.SearchMatchItemHolder holder1 = ArrayEx.get(holder.mItemHolder, 0, null);

        if (holder1 != null) {
            // Slot 0 needs at least one round; if the entry at index 0 is null, the slot's
            // visibility is left as it was.
            if (item.getContent().ssMatchRoundInfos.size() >= 1) {
                SSMatchRoundInfo roundInfo = ListEx.get(item.getContent().ssMatchRoundInfos, 0, null);

                if (roundInfo != null) {
                    ItemEntryUtilKt.loadMatchUI(holder1, roundInfo);
                    holder1.itemView.setVisibility(View.VISIBLE);
                }
            } else {
                holder1.itemView.setVisibility(View.INVISIBLE);
            }
        }

        SearchMatchHolder.SearchMatchItemHolder holder2 = ArrayEx.get(holder.mItemHolder, 1, null);

        if (holder2 != null) {
            // Example: with one round, slot 0 is shown and slot 1 becomes INVISIBLE; with two or
            // more rounds, both are shown.
            if (item.getContent().ssMatchRoundInfos.size() >= 2) {
                ItemEntryUtilKt.loadMatchUI(holder2, ListEx.get(item.getContent().ssMatchRoundInfos, 1, null));
                holder2.itemView.setVisibility(View.VISIBLE);
            } else {
                holder2.itemView.setVisibility(View.INVISIBLE);
            }
        }

        // The list is read when the click happens; the click returns without doing anything if
        // there is no first round or that round has no first presenter.
        holder.mMoreView.setOnClickListener(v -> {
            SSMatchRoundInfo info = ListEx.get(item.getContent().ssMatchRoundInfos, 0, null);

            if (info == null) {
                return;
            }

            SSMatchPresenterInfo presenterInfo = ListEx.get(info.vPresenter, 0, null);
            if (presenterInfo == null) {
                return;
            }

            // Navigation and the report happen only when ClickUtil.canClick returns true.
            if (ClickUtil.canClick() ) {
                ActivityNavigation.toVideoRoomByUid(presenterInfo.lPid);
                Report.event("usr/click/search_results", "page_content", "全部_大卡" );
            }
        });
    }

}

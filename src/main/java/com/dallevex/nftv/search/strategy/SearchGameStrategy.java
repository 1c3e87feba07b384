/*
 * Binds a row of up to six game slots using the same rule as the presenter row. Every slot is
 * reset to INVISIBLE and the more view is hidden, then slots are filled in order. With more than
 * six games, slot 5 is set GONE and the more view is shown instead, and each filled slot opens the
 * game list screen for its game and logs a click.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.recommend.model.NewSearchGameItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.SSGameInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchGameHolder;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ListEx;

import java.util.List;

public class SearchGameStrategy extends BindStrategy<SearchGameHolder, NewSearchGameItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchGameHolder holder, int position, NewSearchGameItem data) {
        List<SSGameInfo> content = data.getContent();

        for (int i = 0; i < 6; i++) {
            SearchGameHolder.SearchGameItemHolder item = ListEx.get(holder.list, i, null);
            if (item != null) {
                item.itemView.setVisibility(View.INVISIBLE);
            }
        }
        holder.mMoreView.setVisibility(View.GONE);
        // Example: four games fill slots 0 to 3. Seven games fill slots 0 to 4 and show the more
        // view.
        for (int i = 0; i < content.size() && i < 6; i++) {
            // with more than six games the last slot shows the "more" view instead
            if (i == 5 && content.size() > 6) {
                SearchGameHolder.SearchGameItemHolder item = ListEx.get(holder.list, 5, null);
                item.itemView.setVisibility(View.GONE);
                holder.mMoreView.setVisibility(View.VISIBLE);
                return;
            } else {
                SearchGameHolder.SearchGameItemHolder item = ListEx.get(holder.list, i, null);
                if (item != null) {
                    SSGameInfo info = ListEx.get(content, i, null);
                    // Visibility is set only inside this check, so a slot whose game entry is null
                    // stays invisible.
                    if (info != null){
                    item.itemView.setVisibility(View.VISIBLE);
                    item.itemView.setOnClickListener(view -> {
                        ActivityNavigation.toGameListActivity(holder.getActivity(), info);
                        Report.event("usr/click/search_results", "page_content", "全部_游戏列表");
                    });
                    item.mTitle.setText(info.sGameName);
                    item.mImageView.display(info.sImgUrl);
                    }
                }
            }
        }
    }
}

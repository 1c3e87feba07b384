/*
 * Binds one game tile in the search results: the game name, the game image, and a click that opens
 * the game list screen from the holder's activity and logs a click event. The game name is also
 * written to the log on every bind.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.main.recommend.model.NewSearchGameChildItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.SSGameInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchGameHolder;
import com.dallevex.nftv.utils.ActivityNavigation;

public class SearchGameChildStrategy extends BindStrategy<SearchGameHolder.SearchGameItemHolder, NewSearchGameChildItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchGameHolder.SearchGameItemHolder holder, int position, NewSearchGameChildItem data) {
        SSGameInfo info = data.getContent();
        holder.itemView.setOnClickListener(view -> {
            ActivityNavigation.toGameListActivity(holder.getActivity(), info);
            Report.event("usr/click/search_results", "page_content", "游戏页");
        });

        KLog.info(SearchGameChildStrategy.class.toString(), info.sGameName);
        holder.mTitle.setText(info.sGameName);
        holder.mImageView.display(info.sImgUrl);
    }
}

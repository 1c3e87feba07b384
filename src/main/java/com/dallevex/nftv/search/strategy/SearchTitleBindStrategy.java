/*
 * Binds a search-section title and picks its vertical padding from item.mType. Types 115 and 1000
 * get top dph39 and bottom dph8. Type 116 gets top dph38 when search history exists, and otherwise
 * only bottom dph7.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.model.SearchResultTitleItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.search.holder.SerachResultTitleViewHolder;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class SearchTitleBindStrategy extends BindStrategy<SerachResultTitleViewHolder, SearchResultTitleItem> {
    @Override
    public void bindViewHolder(RecyclerView recyclerView, SerachResultTitleViewHolder holder, int position, SearchResultTitleItem item) {
        holder.mTitleTv.setText(item.getContent() );

        // Any other type leaves the padding untouched, so a reused view keeps the padding from its
        // earlier bind.
        switch ( item.mType ) {
            case 115:
            case 1000:
                holder.itemView.setPadding(0, BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph39),
                        0, BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph8) );
                break;

            case 116:
                // History is checked at bind time, so the padding changes only on the next bind
                // after history is added or cleared.
                if (ServiceCenter.getService(ISearchModule.class).isHaveHistoryResult()) {
                    holder.itemView.setPadding(0, BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph38),
                             0, 0 );
                } else {
                    holder.itemView.setPadding(0, 0,
                             0, BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph7) );
                }
                break;
        }
    }
}

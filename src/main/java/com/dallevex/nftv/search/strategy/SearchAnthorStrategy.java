/*
 * Binds a row of up to six presenter slots from one search-result item. Every slot is reset to
 * INVISIBLE and the more view is hidden first, so a recycled holder shows nothing from its last
 * item. Slots are then filled in order, each with a click that opens the presenter's living room
 * and logs the click.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.common.report.ReportSource;
import com.dallevex.nftv.home.main.recommend.model.NewSearchAnthorItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.protocol.MPresenterInfo;
import com.dallevex.nftv.protocol.SSPresenterInfo;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.holder.SearchAnthorHolder;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.hyex.collections.ListEx;

import java.util.List;

public class SearchAnthorStrategy extends BindStrategy<SearchAnthorHolder, NewSearchAnthorItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SearchAnthorHolder holder, int position, NewSearchAnthorItem data) {
        final List<MPresenterInfo> mPresenterInfoList = data.getContent();

        for (int i = 0; i < 6; i++) {
            SearchAnthorHolder.SearchAnthorItemHolder item = ListEx.get(holder.list, i, null);
            if (item != null) {
                item.itemView.setVisibility(View.INVISIBLE);
            }
        }
        holder.mMoreView.setVisibility(View.GONE);
        // Example: three presenters fill slots 0 to 2 and leave slots 3 to 5 invisible. Exactly
        // six fill all slots with no more view. Eight fill slots 0 to 4, then slot 5 is set GONE
        // and the more view is shown in its place.
        for (int i = 0; i < mPresenterInfoList.size() && i < 6; i++) {
            // with more than six presenters the last slot shows the "more" view instead
            if (i == 5 && mPresenterInfoList.size() > 6) {
                SearchAnthorHolder.SearchAnthorItemHolder item = ListEx.get(holder.list, 5, null);
                if (item != null) {
                    item.itemView.setVisibility(View.GONE);
                }else{
                    // If the sixth slot holder is absent, the more view stays hidden.
                    return;
                }
                holder.mMoreView.setVisibility(View.VISIBLE);
                return;
            } else {
                SearchAnthorHolder.SearchAnthorItemHolder item = ListEx.get(holder.list, i, null);
                // A missing slot holder is skipped and its presenter is not shown.
                if (item == null) {
                    continue;
                }
                item.itemView.setVisibility(View.VISIBLE);

                MPresenterInfo info = ListEx.get(mPresenterInfoList, i, null);
                if (info != null) {

                final SSPresenterInfo presenterInfo = info.tPresenterInfo;

                item.itemView.setOnClickListener(view -> {
                    ReportSource.setRef("搜索/全部_主播列表", "");
                    ActivityNavigation.enterLivingRoom(view, presenterInfo.lPresenterId, presenterInfo.bLive, null);
                    Report.event("usr/click/search_results", "page_content", "全部_主播列表");
                });
                // Markers are set in both branches because slot views are reused across items.
                if (presenterInfo.bLive) {
                    item.mLivingStateBg.setVisibility(View.VISIBLE);
                    item.mLivingState.setVisibility(View.VISIBLE);
                    item.mLivingState.playAnimation();
                } else {
                    item.mLivingStateBg.setVisibility(View.INVISIBLE);
                    item.mLivingState.setVisibility(View.INVISIBLE);
                    item.mLivingState.cancelAnimation();
                }
                item.mTitle.setText(presenterInfo.sNickName);
                item.mImageView.display(presenterInfo.sAvatarUrl);
                }
            }
        }
    }
}

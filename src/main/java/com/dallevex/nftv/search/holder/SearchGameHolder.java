/*
 * Builds a search result row of six game cells plus a "more" button from one inflated layout,
 * search_item_game. Each included cell view is wrapped in a SearchGameItemHolder through the
 * two-argument constructor, so the cells inflate nothing further. The more button posts a
 * SearchEntrance event, clicks the game tab in the hosting activity, then reports the click. Focus
 * changes scale the button and each cell.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.module.SearchModule;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

public class SearchGameHolder extends RecommendViewHolder {

    public View mMoreView;
    /**
     * Game cell holders in layout order, search_game_item1 at index 0; always six entries after
     * construction.
     */
    public ArrayList<SearchGameItemHolder> list;

    public SearchGameHolder(View convertView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_item_game, convertView));
        list = new ArrayList<>();
        ListEx.add(list, new SearchGameItemHolder(itemView.findViewById(R.id.search_game_item1), true));
        ListEx.add(list, new SearchGameItemHolder(itemView.findViewById(R.id.search_game_item2), true));
        ListEx.add(list, new SearchGameItemHolder(itemView.findViewById(R.id.search_game_item3), true));
        ListEx.add(list, new SearchGameItemHolder(itemView.findViewById(R.id.search_game_item4), true));
        ListEx.add(list, new SearchGameItemHolder(itemView.findViewById(R.id.search_game_item5), true));
        ListEx.add(list, new SearchGameItemHolder(itemView.findViewById(R.id.search_game_item6), true));
        mMoreView = itemView.findViewById(R.id.search_game_full);
        // Sends the event first, then fires the game tab's click listener in the activity to
        // switch views, and reports last with this row's fixed label.
        mMoreView.setOnClickListener(v -> {
            ArkUtils.send(new SearchModule.SearchEntrance());
            getActivity().findViewById(R.id.search_game_tab).callOnClick();
            Report.event("usr/click/search_results",
                    "page_content",
                    "\u5168\u90e8_\u5168\u90e8\u6e38\u620f");
        });
        mMoreView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
    }

    /**
     * One game cell: cover image and title, scaled as focus arrives or leaves.
     */
    public static class SearchGameItemHolder extends RecommendViewHolder {
        public TvCoverImageView mImageView;
        public TextView mTitle;

        /**
         * Inflates its own cell layout, for use as a separate list item.
         */
        public SearchGameItemHolder(View convertView) {
            super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_search_game_item, convertView));
            initView();
        }

        /**
         * Wraps an existing view; the flag is never read and only tells this overload apart from
         * the inflating one.
         */
        public SearchGameItemHolder(View convertView, boolean noUse) {
            super(convertView);
            initView();
        }

        /**
         * Run by both constructors after super, so itemView is already available for the focus
         * listener and lookups.
         */
        private void initView() {
            itemView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
            mImageView = itemView.findViewById(R.id.search_game_cover);
            mTitle = itemView.findViewById(R.id.search_game_title);
        }

    }
}

/*
 * Builds a search result row of four living cells plus a "more" button from the search_item_living
 * layout. The constructor wraps each included cell view in a SearchLivingItemHolder without
 * inflating again. The more button posts a SearchEntrance event, triggers the living tab's click
 * in the hosting activity, then reports the click. Focus scaling is attached to the button and to
 * every cell.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.ImageView;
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

public class SearchLivingHolder extends RecommendViewHolder {

    public View mMoreView;
    /**
     * Living cell holders in layout order, search_living_item1 at index 0; always four entries,
     * fewer than the six of the anthor and game rows.
     */
    public ArrayList<SearchLivingItemHolder> list;

    public SearchLivingHolder(View convertView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_item_living, convertView));
        list = new ArrayList<>();
        ListEx.add(list,new SearchLivingItemHolder(itemView.findViewById(R.id.search_living_item1),true));
        ListEx.add(list,new SearchLivingItemHolder(itemView.findViewById(R.id.search_living_item2),true));
        ListEx.add(list,new SearchLivingItemHolder(itemView.findViewById(R.id.search_living_item3),true));
        ListEx.add(list,new SearchLivingItemHolder(itemView.findViewById(R.id.search_living_item4),true));
        mMoreView = itemView.findViewById(R.id.search_living_full);
        // Event, then the living tab's own click listener, then the report with this row's fixed
        // page_content label, in that order.
        mMoreView.setOnClickListener(v -> {
            ArkUtils.send(new SearchModule.SearchEntrance());
            getActivity().findViewById(R.id.search_living_tab).callOnClick();
            Report.event("usr/click/search_results",
                    "page_content",
                    "\u5168\u90e8_\u5168\u90e8\u76f4\u64ad");
        });
        mMoreView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
    }

    /**
     * One living cell: cover, description, nickname, an attendee layout and an audience icon.
     */
    public static class SearchLivingItemHolder extends RecommendViewHolder {
        public TvCoverImageView mCover;
        public TextView mLiveDesc;
        public TextView mNick;
        public View mAttendeeLayout;
        public ImageView mAudienceIcon;

        /**
         * Inflates a standalone cell layout through RecyclerViewHolderItemFactory.
         */
        public SearchLivingItemHolder(View convertView) {
            super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_search_living_item, convertView));
            initView();
        }


        /**
         * Wraps a view already inflated by the row; the boolean is unused beyond choosing this
         * overload.
         */
        public SearchLivingItemHolder(View convertView, boolean noUse) {
            super(convertView);
            initView();
        }


        /**
         * Common setup for both constructors; it needs itemView, so it runs after super.
         */
        private void initView() {
            itemView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
            mCover = itemView.findViewById(R.id.live_cover_iv);
            mLiveDesc = itemView.findViewById(R.id.live_desc_tv);
            mNick = itemView.findViewById(R.id.nickname_corner);
            mAttendeeLayout = itemView.findViewById(R.id.attendee_layout);
            mAudienceIcon = itemView.findViewById(R.id.audience_icon);
        }

    }
}

/*
 * Builds a search result row that shows six anthor cells and a "more" button, all from one
 * inflated layout. The constructor inflates search_item_athor once. It then wraps each of the six
 * included cell views in a SearchAnthorItemHolder through the two-argument constructor, so the
 * cells inflate nothing of their own. When clicked, the more button posts a SearchEntrance event,
 * clicks the anthor tab in the hosting activity and then reports the click. Callers bind data
 * through the public fields.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.duowan.ark.ArkUtils;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.search.module.SearchModule;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

public class SearchAnthorHolder extends RecommendViewHolder {

    public View mMoreView;
    /**
     * Cell holders in layout order, search_anthor_item1 at index 0 through item6 at index 5; the
     * constructor always leaves six entries.
     */
    public ArrayList<SearchAnthorItemHolder> list;

    public SearchAnthorHolder(View convertView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_item_athor, convertView));
        list = new ArrayList<>();
        ListEx.add(list, new SearchAnthorItemHolder(itemView.findViewById(R.id.search_anthor_item1), true));
        ListEx.add(list, new SearchAnthorItemHolder(itemView.findViewById(R.id.search_anthor_item2), true));
        ListEx.add(list, new SearchAnthorItemHolder(itemView.findViewById(R.id.search_anthor_item3), true));
        ListEx.add(list, new SearchAnthorItemHolder(itemView.findViewById(R.id.search_anthor_item4), true));
        ListEx.add(list, new SearchAnthorItemHolder(itemView.findViewById(R.id.search_anthor_item5), true));
        ListEx.add(list, new SearchAnthorItemHolder(itemView.findViewById(R.id.search_anthor_item6), true));
        mMoreView = itemView.findViewById(R.id.search_anthor_full);
        // The order is event first, then the tab's own click listener via callOnClick, so the tab
        // switch runs through whatever that tab already does; the report with this row's fixed
        // page_content label comes last.
        mMoreView.setOnClickListener(v -> {
            ArkUtils.send(new SearchModule.SearchEntrance());
            getActivity().findViewById(R.id.search_anthor_tab).callOnClick();
            Report.event("usr/click/search_results",
                    "page_content",
                    "\u5168\u90e8_\u5168\u90e8\u4e3b\u64ad");
        });
        // Grows the button when it gains focus and returns it when focus leaves, since scaleView
        // receives the hasFocus flag for both.
        mMoreView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
    }

    /**
     * Holder for one anthor cell: avatar, name text, fans text, and a Lottie live-state animation
     * with its own background view.
     */
    public static class SearchAnthorItemHolder extends RecommendViewHolder {
        public TvAvatarImageView mImageView;
        public TextView mTitle;
        public TextView mFans;

        public LottieAnimationView mLivingState;
        public View mLivingStateBg;

        /**
         * Inflates its own cell layout through RecyclerViewHolderItemFactory, for use as a
         * separate list item rather than inside the six-cell row.
         */
        public SearchAnthorItemHolder(View convertView) {
            super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_search_anthor_item, convertView));
            initView();
        }

        /**
         * Wraps a view that is already inflated, as the outer row does; the boolean is never read
         * and only selects this overload.
         */
        public SearchAnthorItemHolder(View convertView, boolean noUse) {
            super(convertView);
            initView();
        }

        /**
         * Shared by both constructors, so every cell gets the same focus scaling and lookups; it
         * runs after super, when itemView is already set.
         */
        private void initView() {
            itemView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
            mImageView = itemView.findViewById(R.id.search_item_anthor_cover);
            mTitle = itemView.findViewById(R.id.search_item_anthor_name);
            mFans = itemView.findViewById(R.id.search_item_anthor_fans);
            mLivingState = itemView.findViewById(R.id.search_item_anthor_living_iv);
            mLivingStateBg = itemView.findViewById(R.id.search_item_anthor_living_iv_bg);

            // Shrinks the live-state animation to 80 % on both axes; this happens once per holder
            // here and is not repeated on rebind.
            mLivingState.setScaleX(0.8f);
            mLivingState.setScaleY(0.8f);
        }

    }
}

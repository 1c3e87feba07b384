/*
 * Builds a search result row of four video cells plus a "more" button from the search_item_video
 * layout. Each included cell view is wrapped in a SearchVideoItemHolder through the non-inflating
 * constructor. The more button posts a SearchEntrance event, triggers the video tab's click in the
 * hosting activity and then reports the click. Focus scaling is attached to the button and to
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

public class SearchVideoHolder extends RecommendViewHolder {

    public View mMoreView;
    /**
     * Video cell holders in layout order, search_video_item1 at index 0; always four entries after
     * construction.
     */
    public ArrayList<SearchVideoItemHolder> list;

    public SearchVideoHolder(View convertView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_item_video, convertView));
        list = new ArrayList<>();
        ListEx.add(list, new SearchVideoItemHolder(itemView.findViewById(R.id.search_video_item1), true));
        ListEx.add(list, new SearchVideoItemHolder(itemView.findViewById(R.id.search_video_item2), true));
        ListEx.add(list, new SearchVideoItemHolder(itemView.findViewById(R.id.search_video_item3), true));
        ListEx.add(list, new SearchVideoItemHolder(itemView.findViewById(R.id.search_video_item4), true));
        mMoreView = itemView.findViewById(R.id.search_video_full);
        // The event goes out first, then the video tab's own click listener runs to switch views,
        // and the report with this row's fixed label comes last.
        mMoreView.setOnClickListener(v -> {
            ArkUtils.send(new SearchModule.SearchEntrance());
            getActivity().findViewById(R.id.search_video_tab).callOnClick();
            Report.event("usr/click/search_results",
                    "page_content",
                    "\u5168\u90e8_\u5168\u90e8\u89c6\u9891");
        });
        mMoreView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
    }

    /**
     * One video cell, with the same view ids as a living cell plus an audience text and a duration
     * text.
     */
    public static class SearchVideoItemHolder extends RecommendViewHolder {
        public TvCoverImageView mCover;
        public TextView mLiveDesc;
        public TextView mNick;
        public View mAttendeeLayout;
        public ImageView mAudienceIcon;
        public TextView mDuration;
        public TextView mAudience;


        /**
         * Inflates its own video cell layout, for use as a separate list item.
         */
        public SearchVideoItemHolder(View convertView) {
            super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_search_video_item, convertView));
            initView();
        }

        /**
         * Wraps an existing view; the flag is never read and only picks this overload.
         */
        public SearchVideoItemHolder(View convertView, boolean noUse) {
            super(convertView);
            initView();
        }

        /**
         * Called by both constructors after super; live_cover_iv and the other shared ids mean the
         * video layout must define the same ids the living cell uses.
         */
        private void initView() {
            itemView.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
            mCover = itemView.findViewById(R.id.live_cover_iv);
            mAudience = itemView.findViewById(R.id.audience_corner);
            mLiveDesc = itemView.findViewById(R.id.live_desc_tv);
            mNick = itemView.findViewById(R.id.nickname_corner);
            mAttendeeLayout = itemView.findViewById(R.id.attendee_layout);
            mAudienceIcon = itemView.findViewById(R.id.audience_icon);
            mDuration = itemView.findViewById(R.id.video_duration);
        }

    }
}

/*
 * Holds a match search row with exactly two match cells and a "see all" text. The cells sit in a
 * fixed array filled at indexes 0 and 1 through ArrayEx.set. No click or focus listeners are
 * attached here. Each cell carries a title block with subtitle and score, a two-team profile block
 * and a state text, all looked up once on the cell view.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.hyex.collections.ArrayEx;

public class SearchMatchHolder extends RecommendViewHolder {

    /**
     * Always length 2; index 0 wraps search_match_item1 and index 1 wraps search_match_item2.
     */
    public SearchMatchItemHolder[] mItemHolder;
    public TextView mMoreView;

    public SearchMatchHolder(View contentView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_item_match, contentView));
        mItemHolder = new SearchMatchItemHolder[2];
        ArrayEx.set(mItemHolder, 0, new SearchMatchItemHolder(itemView.findViewById(R.id.search_match_item1)));
        ArrayEx.set(mItemHolder, 1, new SearchMatchItemHolder(itemView.findViewById(R.id.search_match_item2)));
        mMoreView = itemView.findViewById(R.id.search_match_all);

    }

    /**
     * Wraps an already inflated match cell; it inflates nothing and adds no focus scaling.
     */
    public static class SearchMatchItemHolder extends RecommendViewHolder {
        public LinearLayout mFirstStyle;
        public TextView mFirstTitle;
        public TextView mFirstSubTitle;
        public TextView mFirstScore;

        public RelativeLayout mProfileLayout;
        public TvCoverImageView mProfileFirstImage;
        public TextView mProfileFirstTeam;
        public TextView mProfileSecondTeam;
        public TvCoverImageView mProfileSecondImage;

        public TextView mStateInfor;

        public SearchMatchItemHolder(View convertView) {
            super(convertView);

            // Layout group holding the title, subtitle and score texts.
            mFirstStyle = convertView.findViewById(R.id.match_condition_1_ll);
            mFirstTitle = convertView.findViewById(R.id.match_condition_1_title);
            mFirstSubTitle = convertView.findViewById(R.id.match_condition_1_subtitle);
            mFirstScore = convertView.findViewById(R.id.match_condition_1_score);

            // Profile group: an image and a name text for each of the two teams.
            mProfileLayout = convertView.findViewById(R.id.match_condition_profile_rl);
            mProfileFirstImage = convertView.findViewById(R.id.match_cover_first_iv);
            mProfileFirstTeam = convertView.findViewById(R.id.match_cover_first_tv);
            mProfileSecondImage = convertView.findViewById(R.id.match_cover_second_iv);
            mProfileSecondTeam = convertView.findViewById(R.id.match_cover_second_tv);

            // State text, kept outside both groups.
            mStateInfor = convertView.findViewById(R.id.match_condition_state_tv);
        }
    }

}

/*
 * Holds the views of a large single-anthor search result. These are an avatar with a Lottie live
 * indicator, name, state, fans, enter and content texts, a decoration image, and five video cells.
 * The constructor inflates search_item_big_anthor and looks up every view once, wrapping each
 * included video cell in SearchBigAnthorItemHolder. Unlike the other search rows in this package,
 * it attaches no click or focus listeners to anything, mMoreView included.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.hyex.collections.ListEx;

import java.util.ArrayList;

public class SearchBigAnthorHolder extends RecommendViewHolder {

    public TvAvatarImageView anthorCover;
    public LottieAnimationView livingCover;
    public View livingCoverBg;
    public TextView anthorName;
    public TextView anthorState;
    public TextView anthorFans;
    public TextView anthorEnter;

    public TextView anthorContent;


    public View mMoreView;

    /**
     * Five video cell holders in layout order, big_anthor_item1 at index 0; created at
     * declaration, so the list exists before the constructor body adds to it.
     */
    public ArrayList<SearchBigAnthorItemHolder> mList = new ArrayList<>();

    public ImageView mDecorImage;

    public View mVideos;
    public View mWrapper;

    public SearchBigAnthorHolder(View contentView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.search_item_big_anthor, contentView));
        mDecorImage = itemView.findViewById(R.id.big_anthor_decor);
        anthorCover = itemView.findViewById(R.id.big_anthor_cover);
        livingCover = itemView.findViewById(R.id.big_anthor_living_iv);
        livingCoverBg = itemView.findViewById(R.id.big_anthor_living_iv_bg);
        // Shrinks the live animation to 80 % on both axes, the same factor the small anthor cells
        // use.
        livingCover.setScaleX(0.8f);
        livingCover.setScaleY(0.8f);
        anthorName = itemView.findViewById(R.id.big_anthor_name);
        anthorContent = itemView.findViewById(R.id.big_anthor_content);
        anthorFans = itemView.findViewById(R.id.big_anthor_fans);
        anthorState = itemView.findViewById(R.id.big_anthor_state);
        anthorEnter = itemView.findViewById(R.id.big_anthor_enter);

        ListEx.add(mList, new SearchBigAnthorItemHolder(itemView.findViewById(R.id.big_anthor_item1)));
        ListEx.add(mList, new SearchBigAnthorItemHolder(itemView.findViewById(R.id.big_anthor_item2)));
        ListEx.add(mList, new SearchBigAnthorItemHolder(itemView.findViewById(R.id.big_anthor_item3)));
        ListEx.add(mList, new SearchBigAnthorItemHolder(itemView.findViewById(R.id.big_anthor_item4)));
        ListEx.add(mList, new SearchBigAnthorItemHolder(itemView.findViewById(R.id.big_anthor_item5)));

        // Only looked up here; this class attaches no listener to it.
        mMoreView = itemView.findViewById(R.id.big_anthor_full);

        // Wrapper and video container are only looked up; nothing in this class touches them
        // again.
        mWrapper = itemView.findViewById(R.id.big_anthor_wrapper);
        mVideos = itemView.findViewById(R.id.big_anthor_videos);

    }


    /**
     * One video cell with cover, time and title. It takes an already inflated view and adds no
     * inflation or focus scaling.
     */
    public static class SearchBigAnthorItemHolder extends RecommendViewHolder {

        public TvCoverImageView mImage;
        public TextView mTime;
        public TextView mTitle;

        public SearchBigAnthorItemHolder(View conv) {
            super(conv);
            mImage = conv.findViewById(R.id.big_anthor_item_cover);
            mTime = conv.findViewById(R.id.big_anthor_item_time);
            mTitle = conv.findViewById(R.id.big_anthor_item_title);
        }
    }
}

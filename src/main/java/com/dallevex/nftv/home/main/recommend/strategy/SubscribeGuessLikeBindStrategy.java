package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.SubscribeGuessLikeViewHolder;
import com.dallevex.nftv.home.main.recommend.model.SubscribeGuessLikeItem;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvCoverImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guessed live rooms in one horizontal list; a card's tag is its TVListItem, and its clicks go
 * to the item's listener.
 */
public class SubscribeGuessLikeBindStrategy extends BindStrategy<SubscribeGuessLikeViewHolder, SubscribeGuessLikeItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SubscribeGuessLikeViewHolder holder, int position, SubscribeGuessLikeItem item) {
        List<TVListItem> lives = item.getContent();
        List<Card> cards = new ArrayList<>();
        if (lives != null) {
            for (TVListItem live : lives) {
                cards.add(new Card(live.sCoverUrl, live.sTitle, live.sNick, live));
            }
        }
        holder.mListView.setAdapter(new CardAdapter(R.layout.huya_recommend_live_item, cards, item::itemClick));
    }

    /**
     * One card of a horizontal list: cover, title, second line and the object given as the tag.
     */
    static final class Card {
        final String cover;
        final String title;
        final String subtitle;
        final Object tag;

        Card(String cover, String title, String subtitle, Object tag) {
            this.cover = cover;
            this.title = title;
            this.subtitle = subtitle;
            this.tag = tag;
        }
    }

    /**
     * Cards in a layout whose first image is a TvCoverImageView and whose first two texts are title
     * and subtitle (live_cover_iv / live_desc_tv / live_tv_nick or video_cover_iv / video_desc_tv).
     */
    static final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mLayout;
        private final List<Card> mCards;
        private final View.OnClickListener mListener;

        CardAdapter(int layout, List<Card> cards, View.OnClickListener listener) {
            mLayout = layout;
            mCards = cards;
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
            view.setFocusable(true);
            view.setOnFocusChangeListener((v, hasFocus) -> AnimUtils.scaleView(v, hasFocus));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Card card = mCards.get(position);
            View view = holder.itemView;
            TvCoverImageView cover = view.findViewById(R.id.live_cover_iv);
            if (cover == null) {
                cover = view.findViewById(R.id.video_cover_iv);
            }
            cover.display(card.cover);
            TextView title = view.findViewById(R.id.live_desc_tv);
            if (title == null) {
                title = view.findViewById(R.id.video_desc_tv);
            }
            title.setText(card.title);
            TextView subtitle = view.findViewById(R.id.live_tv_nick);
            if (subtitle != null) {
                subtitle.setText(card.subtitle);
            }
            TextView duration = view.findViewById(R.id.video_tv_duration);
            if (duration != null && card.tag instanceof VideoInfo) {
                duration.setText(((VideoInfo) card.tag).sVideoDuration);
            }
            view.setTag(card.tag);
            view.setOnClickListener(mListener);
        }

        @Override
        public int getItemCount() {
            return mCards.size();
        }
    }
}

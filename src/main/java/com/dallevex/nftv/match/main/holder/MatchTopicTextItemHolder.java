/*
 * Shows a topic's title as text over one of six background drawables chosen by the item's
 * position, then wires the row through configAction2.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.hyex.collections.ArrayEx;

public class MatchTopicTextItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    /**
     * The six backgrounds repeat in order along the row, so position 0 and position 6 get the same
     * drawable.
     */
    private final static int[] BACKGROUND_ARRAY = {
            R.drawable.bg_match_topic_1,
            R.drawable.bg_match_topic_2,
            R.drawable.bg_match_topic_3,
            R.drawable.bg_match_topic_4,
            R.drawable.bg_match_topic_5,
            R.drawable.bg_match_topic_6
    };

    private final TextView mTvText;

    public MatchTopicTextItemHolder(Context context,
                                    BaseRecyclerViewAdapter.RecyclerViewHolder holder,
                                    String matchName) {
        super(context, holder, matchName);
        mTvText = holder.getView(R.id.item_card_match_topic_tv);
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVListItem data, int position, int parentPosition) {
        // position % 6 picks the index, so position 7 gives index 1 and bg_match_topic_2; 0 is the
        // fallback passed to ArrayEx.get.
        mTvText.setBackgroundResource(ArrayEx.get(BACKGROUND_ARRAY, position %
                BACKGROUND_ARRAY.length, 0));
        mTvText.setText(data.sTitle);
        // Like the topic image holder, this uses configAction2 rather than configAction.
        MatchItemHolderFillerKt.configAction2(mViewHolder.itemView, data, "MatchTopicTextItemHolder", moduleInfo, position, parentPosition, getMatchName());
    }
}

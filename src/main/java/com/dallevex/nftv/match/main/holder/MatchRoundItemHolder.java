/*
 * Binds a match module as a round row. The first big card's live data goes into an embedded large
 * card, its background URL goes into a full-row image, and the module's round list fills the rest
 * of the row through setRoundItemData. The embedded card is created once in the constructor and
 * added to the row's container. Show and hide calls are passed on to that card and to the
 * background wrapper after the base class, and scaling is turned off for this row.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.list.item.LiveCardLargeNoPlayItemHolder;
import com.dallevex.nftv.protocol.NFTVMatchBigCard;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.hyex.collections.ListEx;

public class MatchRoundItemHolder extends AbsMatchItemHolder<NFTVMatchPageModule> {

    private final TvCoverImageView mPlayBackground;
    private final RecyclerStateImageWrapper mBgWrapper;
    /**
     * Built once per row and rebound on every setData that has live data.
     */
    private LiveCardLargeNoPlayItemHolder mItemHolder;

    public MatchRoundItemHolder(Context context, BaseRecyclerViewAdapter.RecyclerViewHolder holder, String matchName) {
        super(context, holder, matchName);
        mPlayBackground = holder.getView(R.id.bg_live_card_large_container);
        View itemView = holder.getView(R.id.rl_live_card_large_container);
        mBgWrapper = new RecyclerStateImageWrapper(mPlayBackground);
        mItemHolder = new LiveCardLargeNoPlayItemHolder(itemView);
        // The card inflates its own view, which goes into the container of this row.
        ((ViewGroup) itemView).addView(mItemHolder.itemView);
    }

    @Override
    protected boolean useScale() {
        // Turns off scaling for this full-width row, as MatchSingleItemHolder and
        // MatchTwoItemHolder also do.
        return false;
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVMatchPageModule data, int position, int parentPosition) {

        // Reads index 0 of vBigCard with null as the fallback, and the null check below handles
        // the case of no card.
        NFTVMatchBigCard bigCard = ListEx.get(data.vBigCard,0,null);
        // The background is visible only when there is a card with live data and a non-empty URL.
        // INVISIBLE keeps the background's layout space, where GONE would not.
        if (bigCard != null && bigCard.tLive != null){
            mItemHolder.bindData(bigCard.tLive);
            if (TextUtils.isEmpty(bigCard.sBgUrl)) {
                mPlayBackground.setVisibility(View.INVISIBLE);
            } else {
                mBgWrapper.display(bigCard.sBgUrl);
                mPlayBackground.setVisibility(View.VISIBLE);
            }
        }else{
            mPlayBackground.setVisibility(View.INVISIBLE);
        }

        // Missing rounds hide their rows, so a recycled row shows no earlier rounds.
        MatchItemHolderFillerKt.setRoundItemData(mContext, mViewHolder, moduleInfo, data.vRound, getMatchName());

        // The click target is the embedded card's own view, not the whole row, and the live item
        // passed is null when there is no big card.
        MatchItemHolderFillerKt.configAction(mItemHolder.itemView, bigCard != null ? bigCard.tLive : null, "MatchRoundItemHolder", moduleInfo, position, parentPosition, getMatchName());
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        mItemHolder.onHolderViewShow(recyclerView);
        // Order is base class first, then the embedded card, then the background wrapper;
        // onHolderViewHide mirrors it.
        mBgWrapper.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        mItemHolder.onHolderViewHide(recyclerView);
        mBgWrapper.detachFromRecyclerView(recyclerView);
    }

}

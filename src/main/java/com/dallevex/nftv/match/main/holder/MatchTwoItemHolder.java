/*
 * Shows a list item as a single cover image in a scaled card. setData loads the cover and passes
 * the row to configAction, and the cover wrapper is attached and detached with the row after the
 * base class.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.TvCoverImageView;

public class MatchTwoItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    private final RecyclerStateImageWrapper mCoverWrapper;

    public MatchTwoItemHolder(Context context,
                              BaseRecyclerViewAdapter.RecyclerViewHolder holder,
                              String matchName) {
        super(context, holder, matchName);
        TvCoverImageView mCover = holder.getView(R.id.iv_card_match_2_4_1_cover);
        mCoverWrapper = new RecyclerStateImageWrapper(mCover);
        // Scaling is switched on here once through setScale on the item view, while useScale below
        // returns false.
        setScale(holder.itemView, true);
    }

    @Override
    protected boolean useScale() {
        // Returns false alongside the setScale call made in the constructor.
        return false;
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVListItem data, int position, int parentPosition) {
        // The cover URL is displayed directly, and configAction gets this holder's tag, the
        // module, both positions and the match name.
        mCoverWrapper.display(data.sCoverUrl);
        MatchItemHolderFillerKt.configAction(mViewHolder.itemView, data, "MatchTwoItemHolder", moduleInfo, position, parentPosition, getMatchName());
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        mCoverWrapper.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        mCoverWrapper.detachFromRecyclerView(recyclerView);
    }
}

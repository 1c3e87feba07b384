/*
 * Shows a topic list item as one cover image. setData loads the cover URL and wires the row
 * through configAction2, not the configAction used by most other holders here. The cover wrapper
 * is attached and detached with the row, after the base class handles each call.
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

public class MatchTopicImageItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    /**
     * Follows the row's visibility through attach2RecyclerView and detachFromRecyclerView below.
     */
    private final RecyclerStateImageWrapper mCoverWrapper;

    public MatchTopicImageItemHolder(Context context,
                                     BaseRecyclerViewAdapter.RecyclerViewHolder holder,
                                     String matchName) {
        super(context, holder, matchName);
        TvCoverImageView mCover = holder.getView(R.id.iv_card_match_topic);
        mCoverWrapper = new RecyclerStateImageWrapper(mCover);
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVListItem data, int position, int parentPosition) {
        mCoverWrapper.display(data.sCoverUrl);
        // Uses configAction2 with this holder's tag, the module, both positions and the match
        // name.
        MatchItemHolderFillerKt.configAction2(mViewHolder.itemView, data, "MatchTopicImageItemHolder", moduleInfo, position, parentPosition, getMatchName());
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        // Attached after the base class handles the show.
        mCoverWrapper.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        mCoverWrapper.detachFromRecyclerView(recyclerView);
    }
}

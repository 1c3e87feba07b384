/*
 * Shows a presenter card with a cover and a room number label, plus a looping loading animation
 * while the room is live. An item counts as live when any of its corner marks has position 3. The
 * animation is stopped and hidden whenever the row leaves the screen, and the cover wrapper
 * attaches and detaches with the row.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;

import java.util.List;

/**
 * Desc: 主播卡片样式
 */

public class MatchPresenterCardItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    private final RecyclerStateImageWrapper mCoverWrapper;
    private final LottieAnimationStateView mStateView;

    public MatchPresenterCardItemHolder(Context aContext, BaseRecyclerViewAdapter.RecyclerViewHolder aViewHolder, String matchName) {
        super(aContext, aViewHolder, matchName);

        TvCoverImageView lCoverImageView = (TvCoverImageView) aViewHolder.getView(R.id.iv_presenter_card_cover);
        mCoverWrapper = new RecyclerStateImageWrapper(lCoverImageView);

        mStateView = (LottieAnimationStateView) aViewHolder.getView(R.id.loading_iv);

    }

    @Override
    public void setData(NFTVMatchPageModule aPageModule, NFTVListItem aMatchListItem, int position, int pageModulePositon) {
        // Clearing with null first stops a recycled view from showing the previous room's cover
        // while the new one loads.
        mCoverWrapper.display(null);
        mCoverWrapper.display(aMatchListItem.sCoverUrl);
        // The label is a fixed prefix followed by the room id, so a room id of 1234 shows that
        // prefix then 1234.
        mViewHolder.setText(R.id.tv_presenter_card_name, "房间号：" + aMatchListItem.iRoomId);

        boolean lIsLiving = false;

        List<CornerMark> vCornerMarks = aMatchListItem.getVCornerMarks();

        // A null or empty mark list means not live; null marks are skipped, and the search stops
        // at the first mark with position 3.
        if (!FP.empty(vCornerMarks)) {
            for (CornerMark cornerMark : vCornerMarks) {
                if (cornerMark != null && cornerMark.iPos == 3) {
                    lIsLiving = true;
                    break;
                }
            }
        }

        setLivingState(lIsLiving);

        MatchItemHolderFillerKt.configAction(mViewHolder.itemView, aMatchListItem, "MatchPresenterCardItemHolder", aPageModule, position, pageModulePositon, getMatchName());
    }

    @Override
    public void onHolderViewShow(RecyclerView pRecyclerView) {
        super.onHolderViewShow(pRecyclerView);
        mCoverWrapper.attach2RecyclerView(pRecyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView pRecyclerView) {
        super.onHolderViewHide(pRecyclerView);
        mCoverWrapper.detachFromRecyclerView(pRecyclerView);

        // Hiding always stops the animation; it restarts only when setData runs again for a live
        // item.
        setLivingState(false);
    }

    private void setLivingState(boolean isLiving) {
        // Playing starts after the view is made visible, and cancelling happens before it is
        // hidden.
        if (isLiving) {
            mStateView.setVisibility(View.VISIBLE);
            mStateView.playAnimation();
        } else {
            mStateView.cancelAnimation();
            mStateView.setVisibility(View.GONE);
        }
    }
}

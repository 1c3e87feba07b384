/*
 * Shows a game category tile with its logo and name, reporting a page view on every bind. Clicking
 * the tile builds a category info from the game's id, logo and name, opens the category live list
 * with a fixed source label and reports the click. The cover image wrapper is attached to the list
 * while the row is shown and detached when it is hidden.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.category.CategoryLiveListActivity;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.NFTVCategoryInfo;
import com.dallevex.nftv.protocol.NFTVMatchGame;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.report.ReportUtil;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.util.UniversalClickUtil;

public class MatchGameCategoryItemHolder extends AbsMatchItemHolder<NFTVMatchGame> {

    private final RecyclerStateImageWrapper mCoverWrapper;

    public MatchGameCategoryItemHolder(Context aContext, BaseRecyclerViewAdapter.RecyclerViewHolder aViewHolder, String matchName) {
        super(aContext, aViewHolder, matchName);

        TvCoverImageView lCoverImageView = (TvCoverImageView) aViewHolder.getView(R.id.iv_category);
        mCoverWrapper = new RecyclerStateImageWrapper(lCoverImageView);
    }

    @Override
    public void setData(NFTVMatchPageModule pModule, NFTVMatchGame matchGame, int item, int module) {
        mCoverWrapper.display(matchGame.sGameLogo);
        // Concatenating with an empty string passes a String even when the game name is null.
        mViewHolder.setText(R.id.tv_category_name, "" + matchGame.sGameName);

        ReportUtil.reportPageView(pModule, matchGame, item, getMatchName());

        // The listener is replaced on each bind, so a click always uses the data from the latest
        // setData.
        UniversalClickUtil.setOnClickListener(mViewHolder.itemView, v -> {
            doClickAction(pModule, matchGame, item);
        });
    }

    private void doClickAction(NFTVMatchPageModule pModule, NFTVMatchGame matchGame, int item) {
        NFTVCategoryInfo lCategoryInfo = new NFTVCategoryInfo();
        lCategoryInfo.iGameId = matchGame.iGameId;
        lCategoryInfo.sLogoUrl = matchGame.sGameLogo;
        lCategoryInfo.sName = matchGame.sGameName;

        // The activity is started from the item view's context rather than the stored one.
        CategoryLiveListActivity.start(mViewHolder.itemView.getContext(), lCategoryInfo, "导航");

        ReportUtil.reportItemClick(pModule, matchGame, item, getMatchName());
    }


    @Override
    public void onHolderViewShow(RecyclerView pRecyclerView) {
        super.onHolderViewShow(pRecyclerView);
        // Ties cover loading to the list while this row is visible.
        mCoverWrapper.attach2RecyclerView(pRecyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView pRecyclerView) {
        super.onHolderViewHide(pRecyclerView);
        mCoverWrapper.detachFromRecyclerView(pRecyclerView);
    }
}

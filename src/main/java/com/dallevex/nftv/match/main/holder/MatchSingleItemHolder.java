/*
 * Binds one big card as a large live card row. The cover, avatar, nick, title and corner marks
 * come from the card's live data. A separate background image is sized once in the constructor to
 * the display width and shown only when the card has a background URL. Three image wrappers follow
 * the row's show and hide calls, and these overrides handle only the wrappers without calling the
 * base versions. Corner marks are cleared on every bind that has live data, then redrawn by a
 * SimpleCornerMarkHelper.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVMatchBigCard;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.SimpleCornerMarkHelper;

import java.util.List;

public class MatchSingleItemHolder extends AbsMatchItemHolder<NFTVMatchBigCard> {

    private final TvCoverImageView mPlayBackground;
    private final RecyclerStateImageWrapper mBgWrapper;
    private final RecyclerStateImageWrapper mCoverWrapper;
    private final RecyclerStateImageWrapper mAvatarWrapper;
    /**
     * Draws corner marks with layout_corner_mark inside the corner container, and its margins are
     * set once below.
     */
    private final SimpleCornerMarkHelper mMarkHelper;

    public MatchSingleItemHolder(Context context, BaseRecyclerViewAdapter.RecyclerViewHolder holder, String matchName) {
        super(context, holder, matchName);
        mPlayBackground = holder.getView(R.id.bg_live_card_large_container);
        TvCoverImageView mCover = holder.getView(R.id.tciv_live_card_large_cover);
        TvAvatarImageView mAvatar = holder.getView(R.id.taiv_live_card_large_avatar);
        mBgWrapper = new RecyclerStateImageWrapper(mPlayBackground);
        mCoverWrapper = new RecyclerStateImageWrapper(mCover);
        mAvatarWrapper = new RecyclerStateImageWrapper(mAvatar);

        FrameLayout cornerContainer = holder.getView(R.id.corner_mark_container);
        mMarkHelper = new SimpleCornerMarkHelper(cornerContainer, R.layout.layout_corner_mark);
        // The bottom margin is zero, and the bottom-left margin is the dpw30 dimension read
        // through the app-wide context.
        mMarkHelper.setBottomMargin(0);
        mMarkHelper.setBottomLeftMargin(BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw30));

        // The background spans the display width at a dph542 height, so a 1920-pixel-wide display
        // gives a 1920-pixel-wide background; if the metrics are null, sizing is skipped.
        DisplayMetrics dm = BaseApp.gContext.getResources().getDisplayMetrics();
        if (dm != null) {
            mPlayBackground.setSize(dm.widthPixels, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dph542));
        }
    }

    @Override
    protected boolean useScale() {
        return false;
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVMatchBigCard data, int position, int parentPosition) {

        // Cover, avatar, texts and corner marks are set only when live data is present.
        if (data.tLive != null){
            mCoverWrapper.display(data.tLive.sCoverUrl);
            mAvatarWrapper.display(data.tLive.sAvatar);
            mViewHolder.setText(R.id.aptv_live_card_large_nick, data.tLive.sNick);
            mViewHolder.setText(R.id.aptv_live_card_large_title, data.tLive.sTitle);
            setCornerMarks(data.tLive.vCornerMarks);
        }

        // An empty or null URL makes the background INVISIBLE, which keeps its space in the
        // layout.
        if (TextUtils.isEmpty(data.sBgUrl)) {
            mPlayBackground.setVisibility(View.INVISIBLE);
        } else {
            mBgWrapper.display(data.sBgUrl);
            mPlayBackground.setVisibility(View.VISIBLE);
        }

        // The live item passed here may be null when the card carries no live data.
        MatchItemHolderFillerKt.configAction(mViewHolder.itemView, data.tLive, "MatchSingleItemHolder", moduleInfo, position, parentPosition, getMatchName());
    }

    private void setCornerMarks(List<CornerMark> corner) {
        // Clearing comes before the size check so that a new empty list still removes the marks
        // left by an earlier bind.
        mMarkHelper.cleanAllCornerMark();
        if (FP.size(corner) == 0) {
            return;
        }
        mMarkHelper.updateCornerMark(corner);
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        // Only the three wrappers are attached here, because super is not called.
        mBgWrapper.attach2RecyclerView(recyclerView);
        mCoverWrapper.attach2RecyclerView(recyclerView);
        mAvatarWrapper.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        mBgWrapper.detachFromRecyclerView(recyclerView);
        mCoverWrapper.detachFromRecyclerView(recyclerView);
        mAvatarWrapper.detachFromRecyclerView(recyclerView);
    }
}

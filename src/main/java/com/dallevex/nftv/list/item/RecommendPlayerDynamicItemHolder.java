/*
 * Binds one recommended live-stream tile: a cover image, a title, corner marks and an embedded
 * live player. The constructor inflates the layout, wraps the cover for RecyclerView-aware
 * loading, sets up the corner-mark helper and creates the player on the same item view. The host
 * then supplies a lifecycle owner, which is forwarded to the player. The show and hide callbacks
 * attach or detach the cover wrapper and notify the player, so both follow the item's visibility.
 */
package com.dallevex.nftv.list.item;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.holder.player.AbsItemHolderPlayer;
import com.dallevex.nftv.holder.player.ItemHolderLivePlayer;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.SimpleCornerMarkHelper;

import java.util.List;

public class RecommendPlayerDynamicItemHolder extends NFTVDynamicViewModelViewHolder {

    /**
     * Field initializers run after the super constructor has inflated and set itemView, so these
     * lookups see the inflated layout, and the constructor body can wrap mPlayCover.
     */
    private final int mItemHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dph474);
    private final TvCoverImageView mPlayCover = itemView.findViewById(R.id.tciv_recommend_play_cover);
    private final TextView mTitle = itemView.findViewById(R.id.aptv_recommend_play_title);
    private final RecyclerStateImageWrapper mCoverWrapper;
    private final SimpleCornerMarkHelper mMarkHelper;
    private final AbsItemHolderPlayer mHolderPlayer;
    public RecommendPlayerDynamicItemHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_item_recommend_play, view));
        FrameLayout markContainer = itemView.findViewById(R.id.corner_mark_container);
        mCoverWrapper = new RecyclerStateImageWrapper(mPlayCover);
        mMarkHelper = new SimpleCornerMarkHelper(markContainer, R.layout.layout_corner_mark);
        // Corner marks sit flush with the bottom edge and are inset from the left by the dpw20
        // dimension.
        mMarkHelper.setBottomMargin(0);
        mMarkHelper.setBottomLeftMargin(BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw20));
        mHolderPlayer = new ItemHolderLivePlayer(itemView);
    }

    @Override
    protected void setLifeCycleComponent(ViewModelProvider provider, LifecycleOwner owner) {
        super.setLifeCycleComponent(provider, owner);
        // Passes the same owner on to the player; only the owner, not the provider, is given to
        // it.
        mHolderPlayer.setLifeCycleComponent(owner);
    }

    @Override
    public void reset () {
        mTitle.setText(null);
        itemView.setOnClickListener(null);
    }

    public void setAvatar(String icon) {
    }

    public void setNickName(String name) {
    }

    public void setCover(String cover) {
        mCoverWrapper.display(cover);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setCornerMarks(List<CornerMark> marks) {
        // Old marks are cleared before the empty check, so a rebound holder with no marks shows
        // none instead of the previous item's marks.
        mMarkHelper.cleanAllCornerMark();
        if (FP.size(marks) == 0) {
            return ;
        }
        mMarkHelper.updateCornerMark(marks);
    }

    public void playLive(NFTVListItem item) {
        // The item's own action string is passed to the player alongside the item.
        mHolderPlayer.doPlay(item, item.sAction);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        mCoverWrapper.attach2RecyclerView(parent);
        mHolderPlayer.onHolderViewShow();
    }

    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
        mCoverWrapper.detachFromRecyclerView(parent);
        mHolderPlayer.onHolderViewHide();
    }
}

/*
 * Binds a large live card that has no playback. bindData takes an NFTVListItem and writes its
 * cover, title and corner marks into the inflated layout. All corner marks go to a single helper
 * that draws into one container, with no split by position. The cover wrapper follows the
 * RecyclerView while the holder is shown and is detached when the holder is hidden.
 */
package com.dallevex.nftv.list.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvAvatarImageView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.SimpleCornerMarkHelper;

public class LiveCardLargeNoPlayItemHolder extends NFTVDynamicViewModelViewHolder {

    private final RecyclerStateImageWrapper mCoverWrapper;
    private final TextView mTitle;

    private final int mItemHeight;
    private final SimpleCornerMarkHelper mMarkHelper;

    public LiveCardLargeNoPlayItemHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_item_live_card_large, view));

        // The height is a per-instance field read from the item view's resources, not a value
        // cached statically for the class.
        mItemHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dph474);

        TvCoverImageView cover = itemView.findViewById(R.id.tciv_live_card_large_cover);
        TvAvatarImageView avatar = itemView.findViewById(R.id.taiv_live_card_large_avatar);
        mTitle = itemView.findViewById(R.id.aptv_live_card_large_title);

        mCoverWrapper = new RecyclerStateImageWrapper(cover);

        FrameLayout cornerMarkContainer = itemView.findViewById(R.id.corner_mark_container);
        mMarkHelper = new SimpleCornerMarkHelper(cornerMarkContainer, R.layout.layout_corner_mark);
        // These margins are set once in the constructor, before any marks are drawn.
        mMarkHelper.setBottomMargin(0);
        mMarkHelper.setBottomLeftMargin(BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw20));
    }

    @Override
    public void reset() {
        mTitle.setText(null);
        // The click listener is cleared too, so a recycled holder keeps no click behaviour from
        // its previous item until a new listener is set.
        itemView.setOnClickListener(null);
    }

    public void bindData(NFTVListItem item) {
        // reset runs first so that the title and click listener from a recycled item are cleared
        // before the new data is written.
        reset();
        mCoverWrapper.display(item.sCoverUrl);
        mTitle.setText(item.sTitle);
        // Marks are cleared before the empty check, so an item with a null or empty mark list
        // shows no stale marks.
        mMarkHelper.cleanAllCornerMark();
        if (FP.size(item.vCornerMarks) == 0) {
            return;
        }
        mMarkHelper.updateCornerMark(item.vCornerMarks);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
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

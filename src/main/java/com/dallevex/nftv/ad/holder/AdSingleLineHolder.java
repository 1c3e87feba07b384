/*
 * Holder for a single-row ad card. It inflates its own layout around the given view and shows the
 * ad image through a wrapper that follows the RecyclerView's show and hide events. It reports the
 * ad when bound, reads its height once from a dimension resource, and is not clickable.
 */
package com.dallevex.nftv.ad.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView;

/**
 * 单行广告位 Holder
 *
 */

public class AdSingleLineHolder extends AdBaseHolder {

    private final int mItemHeight;
    private final RecyclerStateImageWrapper mCoverWrapper;

    public AdSingleLineHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_card_ad_one_line, itemView));
        // Read once in the constructor; getItemHeight returns this cached pixel value, not a
        // measured height.
        mItemHeight = this.itemView.getResources().getDimensionPixelSize(R.dimen.dph208);
        TvNetWithCallbackImageView mIvCover = this.itemView.findViewById(R.id.iv_card_ad_one_line);
        setImageListener(mIvCover);
        // The image listener is set on the cover view before the wrapper is built, so the wrapper
        // drives a view that already has its listener.
        mCoverWrapper = new RecyclerStateImageWrapper(mIvCover);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public void bindData(Ad ad) {
        super.bindData(ad);
        if (ad != null) {
            mCoverWrapper.display(ad.imageUrl);
            // With no host the report still runs, with an empty tab name.
            AdHelper.reportAd(ad, mHost != null ? mHost.getTabName() : "");
        } else {
            // A null ad still calls display with an empty URL, so the cover is updated on every
            // bind and no report is sent.
            mCoverWrapper.display("");
        }
    }

    @Override
    public void onHolderViewShow(RecyclerView view) {
        super.onHolderViewShow(view);
        mCoverWrapper.attach2RecyclerView(view);
    }

    @Override
    public void onHolderViewHide(RecyclerView view) {
        super.onHolderViewHide(view);
        mCoverWrapper.detachFromRecyclerView(view);
    }

    @Override
    public boolean canClick() {
        return false;
    }
}

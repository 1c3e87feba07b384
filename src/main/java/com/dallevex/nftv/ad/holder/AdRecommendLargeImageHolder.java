/*
 * Large image ad card on the home page. It inflates its layout, hooks the image view into the base
 * holder's exposure listener and loads the ad image through a wrapper tied to the RecyclerView.
 * Each bind with a non-null ad also logs a page-show event with the ad title.
 */
package com.dallevex.nftv.ad.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView;

/**
 * 广告位置
 * 首页中大的推荐位图片
 */
public class AdRecommendLargeImageHolder extends AdBaseHolder {

    private final RecyclerStateImageWrapper mCoverWrapper;
    /**
     * Fixed height that the list reads through getItemHeight.
     */
    private final int mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph474);

    public AdRecommendLargeImageHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_card_ad_recommend_larage_image, view));
        TvNetWithCallbackImageView tvImageView = itemView.findViewById(R.id.iv_card_ad_recommend_large);
        setImageListener(tvImageView);
        mCoverWrapper = new RecyclerStateImageWrapper(tvImageView);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public void bindData(Ad ad) {
        super.bindData(ad);
        if (null != ad) {
            mCoverWrapper.display(ad.imageUrl);
            Report.event("sys/pageshow/home-l-ads", "content", ad.title);
        } else {
            // A null ad passes an empty string in place of an image URL.
            mCoverWrapper.display("");
        }
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        // The wrapper is attached while the card is shown and detached when it is hidden.
        mCoverWrapper.attach2RecyclerView(parent);
    }

    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
        mCoverWrapper.detachFromRecyclerView(parent);
    }

    @Override
    public boolean canClick() {
        return false;
    }
}

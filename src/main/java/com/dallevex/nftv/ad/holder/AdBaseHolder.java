/*
 * Base list holder for ad cards that records an exposure when an ad image finishes loading while
 * the card is on screen. onHolderViewShow sets the visibility flag and onHolderViewHide clears it.
 * Subclasses hook their image view to the shared load listener through setImageListener.
 */
package com.dallevex.nftv.ad.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.ui.widget.TvImageView;
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView;

/**
 * ADX广告基类
 *
 */
public class AdBaseHolder extends NFTVDynamicViewModelViewHolder {

    /**
     * Set by bindData and may be null when no ad was bound.
     */
    protected Ad mAd = null;

    private boolean mIsVisible = false;

    protected final void exposure(Ad ad, View view) {
        AdHelper.exposureAd(ad, view);
    }

    /**
     * Runs on each image load result; a failed load, or a load that completes while the card is
     * hidden, records no exposure.
     */
    private final TvImageView.ImageLoadResultListener mListener = (result) -> {
        KLog.debug("AdBaseHolder", "onResult:%s, %s", result, mIsVisible);
        if (result && mIsVisible) {
            exposure(mAd, getClickableView());
        }
    };

    public AdBaseHolder(View itemView) {
        super(itemView);
    }

    protected void setImageListener(TvNetWithCallbackImageView tvImageView) {
        tvImageView.setImageListener(mListener);
    }

    public void bindData(Ad ad) {
        mAd = ad;
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        mIsVisible = true;
    }

    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
        mIsVisible = false;
    }



}

/*
 * Small image ad card on the home page, built like the large image card. It hooks its image view
 * into the base holder's exposure listener and loads the ad image through a RecyclerView-aware
 * wrapper. Each non-null bind logs a page-show event with the ad title. Below Lollipop it also
 * scales the item on focus change through AnimUtils.
 */
package com.dallevex.nftv.ad.holder;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.AdxServer.Ad;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView;

/**
 * 广告位置
 * 首页中小的推荐位图片
 */
public class AdRecommendSmallHolder extends AdBaseHolder {

    private final RecyclerStateImageWrapper mCoverWrapper;
    /**
     * Fixed height that the list reads through getItemHeight.
     */
    private final int mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph215);

    public AdRecommendSmallHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_card_ad_recommend_small, view));
        TvNetWithCallbackImageView tvImageView = itemView.findViewById(R.id.iv_card_ad_recommend_small);
        setImageListener(tvImageView);
        mCoverWrapper = new RecyclerStateImageWrapper(tvImageView);
        // The focus listener is set only on API levels below LOLLIPOP; newer levels get no
        // focus-scaling listener from this holder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }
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
            Report.event("sys/pageshow/home-s-ads", "content", ad.title);
        } else {
            // A null ad passes an empty string in place of an image URL.
            mCoverWrapper.display("");
        }
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        // The wrapper is attached while the card is shown and detached on hide.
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

/*
 * Shows a grid of videos with a cover, a title and a duration for each. If dynamic config allows
 * it (the default), items scale on focus. A loading overlay can be shown on one holder at a time.
 * Showing it on another holder first hides it on the previous one.
 */
package com.dallevex.nftv.room.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class PresenterAndRecommendVideoAdapter extends TvRecyclerAdapter<VideoInfo> {

    private boolean mScaleAnimation = false;
    private ViewHolder mLastLoadingHolder;

    public PresenterAndRecommendVideoAdapter(Context context) {
        super(context);
        // Read once, at construction, so a config change takes effect only for adapters created
        // afterwards.
        mScaleAnimation = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_live_room_item_scale_animation", true);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_presenter_video_item;
    }

    @Override
    protected void handleItem(int viewType, int position, VideoInfo item, ViewHolder holder) {
        holder.get(R.id.video_cover_iv, TvCoverImageView.class).display(item.sVideoCover);
        holder.get(R.id.video_desc_tv, TextView.class).setText(item.sVideoTitle);
        holder.get(R.id.video_tv_duration, TextView.class).setText(item.sVideoDuration + "");
        // Every bind clears the loading overlay, because a recycled holder may still show it from
        // an earlier item.
        hideLoading(holder);
        if (mScaleAnimation) {
            // When scaling is off, no focus listener is set here, so a recycled holder keeps any
            // listener it already has.
            holder.itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }
    }

    private void hideLoading(ViewHolder viewHolder) {
        viewHolder.get(R.id.loading_iv).setVisibility(View.GONE);
        viewHolder.get(R.id.loading_iv, LottieAnimationView.class).cancelAnimation();
        viewHolder.get(R.id.loading_bg).setVisibility(View.GONE);
    }

    public void hideLoading() {
        if (mLastLoadingHolder != null) {
            hideLoading(mLastLoadingHolder);
        }
    }

    public void showLoading(ViewHolder viewHolder) {
        // Hides the overlay on the earlier holder so that at most one item shows loading. A
        // repeated call with the same holder just restarts it.
        if (mLastLoadingHolder != null && mLastLoadingHolder != viewHolder) {
            hideLoading(mLastLoadingHolder);
        }
        viewHolder.get(R.id.loading_iv).setVisibility(View.VISIBLE);
        viewHolder.get(R.id.loading_iv, LottieAnimationView.class).playAnimation();
        viewHolder.get(R.id.loading_bg).setVisibility(View.VISIBLE);
        mLastLoadingHolder = viewHolder;
    }
}

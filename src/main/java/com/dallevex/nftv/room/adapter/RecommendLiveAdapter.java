/*
 * Binds each NFTVListItem into a recommend-live cell by setting its cover, title and nick, and
 * hides any loading overlay on every bind. A config flag, read once in the constructor, decides
 * whether cells scale when their focus changes. showLoading plays a Lottie overlay on one cell at
 * a time: it remembers the holder that last showed it and hides that holder's overlay when a
 * different holder is passed.
 */
package com.dallevex.nftv.room.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class RecommendLiveAdapter extends TvRecyclerAdapter<NFTVListItem> {

    /**
     * Holder whose overlay showLoading turned on most recently; showLoading compares against it by
     * identity.
     */
    private ViewHolder mLastLoadingHolder;
    //开关：直播间推荐位在焦点变化时的放大/缩小动画
    private boolean mScaleAnimation;

    public RecommendLiveAdapter(Context context) {
        super(context);
        // Read only here with true as the fallback, so later config changes do not reach an
        // adapter that already exists.
        mScaleAnimation = ServiceCenter.getService(IDynamicConfigModule.class)
                .getBoolean("key_live_room_item_scale_animation", true);
    }

    @Override
    protected int getItemLayout(int index) {
        return R.layout.huya_recommend_live_item;
    }

    @Override
    protected void handleItem(int position, int layout, NFTVListItem nftvListItem, ViewHolder viewHolder) {
        viewHolder.get(R.id.live_cover_iv, TvCoverImageView.class).display(nftvListItem.sCoverUrl);
        viewHolder.get(R.id.live_desc_tv, TextView.class).setText(nftvListItem.sTitle);
        viewHolder.get(R.id.live_tv_nick, TextView.class).setText(nftvListItem.sNick);
        // A recycled holder may still carry an overlay left by showLoading, so each bind clears
        // it.
        hideLoading(viewHolder);

        // When the flag is off no listener is set here, so focus changes leave the cell's size
        // unchanged.
        if (mScaleAnimation) {
            viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                AnimUtils.scaleView(v, hasFocus);
            });
        }
    }

    /**
     * Stops the Lottie animation as well as hiding it, so it does not keep playing while
     * invisible.
     */
    private void hideLoading(ViewHolder viewHolder) {
        viewHolder.get(R.id.loading_iv).setVisibility(View.GONE);
        viewHolder.get(R.id.loading_iv, LottieAnimationView.class).cancelAnimation();
        viewHolder.get(R.id.loading_bg).setVisibility(View.GONE);
    }

    public void showLoading(ViewHolder viewHolder) {
        // 只允许一个 Item 出现 Loading 状态
        if (mLastLoadingHolder != null && mLastLoadingHolder != viewHolder) {
            hideLoading(mLastLoadingHolder);
        }
        viewHolder.get(R.id.loading_iv).setVisibility(View.VISIBLE);
        viewHolder.get(R.id.loading_iv, LottieAnimationView.class).playAnimation();
        viewHolder.get(R.id.loading_bg).setVisibility(View.VISIBLE);
        mLastLoadingHolder = viewHolder;
    }
}

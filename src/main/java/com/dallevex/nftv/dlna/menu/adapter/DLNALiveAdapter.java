package com.dallevex.nftv.dlna.menu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.duowan.HUYA.UserRecItem;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;

/**
 * Live rooms of the cast menu: cover, title and presenter. One row at a time shows loading, the
 * one being opened.
 */
public class DLNALiveAdapter extends TvRecyclerAdapter<UserRecItem> {
    private ViewHolder mLastLoadingHolder;

    public DLNALiveAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_recommend_live_item;
    }

    @Override
    protected void handleItem(int viewType, int position, UserRecItem item, ViewHolder holder) {
        holder.get(R.id.live_cover_iv, TvCoverImageView.class).display(item.sCoverUrl);
        holder.get(R.id.live_desc_tv, TextView.class).setText(item.sLiveIntro);
        holder.get(R.id.live_tv_nick, TextView.class).setText(item.sNickName);
        showLoading(holder, false);
    }

    public void showLoading(ViewHolder holder) {
        if (mLastLoadingHolder != null && mLastLoadingHolder != holder) {
            showLoading(mLastLoadingHolder, false);
        }
        showLoading(holder, true);
        mLastLoadingHolder = holder;
    }

    static void showLoading(ViewHolder holder, boolean show) {
        if (holder == null) {
            return;
        }
        LottieAnimationView loading = holder.get(R.id.loading_iv, LottieAnimationView.class);
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loading.playAnimation();
        } else {
            loading.cancelAnimation();
        }
        holder.get(R.id.loading_bg).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

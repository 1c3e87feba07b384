package com.dallevex.nftv.home.main.recommend.strategy;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.LoadStateViewHolder;
import com.dallevex.nftv.home.main.recommend.model.LoadStateItem;

/**
 * Shows the loading animation, the error with its retry button, or nothing (DONE).
 */
public class LoadStateBindStrategy extends BindStrategy<LoadStateViewHolder, LoadStateItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, LoadStateViewHolder holder, int position, LoadStateItem item) {
        refreshItem(holder, item);
    }

    public static void refreshItem(LoadStateViewHolder holder, LoadStateItem item) {
        LoadStateItem.LoadState state = item.getContent();
        boolean loading = state == LoadStateItem.LoadState.LOADING;
        boolean error = state == LoadStateItem.LoadState.ERROR;
        holder.itemView.setVisibility(loading || error ? View.VISIBLE : View.GONE);

        holder.mLoadingImage.setVisibility(loading ? View.VISIBLE : View.GONE);
        Drawable anim = holder.mLoadingImage.getDrawable();
        if (anim instanceof AnimationDrawable) {
            if (loading) {
                ((AnimationDrawable) anim).start();
            } else {
                ((AnimationDrawable) anim).stop();
            }
        }
        holder.mErrorImage.setVisibility(error ? View.VISIBLE : View.GONE);
        holder.mLoadTipsTitleTv.setText(error ? R.string.load_failure : R.string.loading);
        holder.mLoadTipsContentTv.setVisibility(error ? View.VISIBLE : View.GONE);
        holder.mLoadRefreshTv.setVisibility(error ? View.VISIBLE : View.GONE);
        holder.mLoadRefreshTv.setOnClickListener(error ? item::itemClick : null);
    }
}

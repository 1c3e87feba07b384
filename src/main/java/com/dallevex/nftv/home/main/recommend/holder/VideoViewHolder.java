/*
 * Holder for a video card with a cover image, title, nickname and play count. Unlike the
 * RecommendViewHolder subclasses, it extends RecyclerView.ViewHolder directly and uses the passed
 * view as is. The caller must therefore supply an item layout that is already inflated and
 * contains these ids.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.DrawableSizeTextView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public TvCoverImageView iv;
    public AppCompatTextView tvTitle;
    public AppCompatTextView tvNickname;
    public DrawableSizeTextView tvPlayCount;

    public VideoViewHolder(View itemView) {
        super(itemView);
        init(itemView);
    }

    private void init(View itemView) {
        iv = itemView.findViewById(R.id.item_video_iv);
        tvTitle = itemView.findViewById(R.id.item_video_tv_title);
        tvNickname = itemView.findViewById(R.id.item_video_tv_name);
        tvPlayCount = itemView.findViewById(R.id.item_video_tv_count);
    }
}

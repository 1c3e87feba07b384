package com.dallevex.nftv.dlna.menu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.duowan.HUYA.MomentInfo;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;

/**
 * The presenter's videos in the cast menu: cover, title and length. One row at a time shows
 * loading, the one being opened.
 */
public class DLNAVideoAdapter extends TvRecyclerAdapter<MomentInfo> {
    private ViewHolder mLastLoadingHolder;

    public DLNAVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_presenter_video_item;
    }

    @Override
    protected void handleItem(int viewType, int position, MomentInfo item, ViewHolder holder) {
        VideoInfo video = item.tVideoInfo;
        if (video != null) {
            holder.get(R.id.video_cover_iv, TvCoverImageView.class).display(video.sVideoCover);
            holder.get(R.id.video_desc_tv, TextView.class).setText(video.sVideoTitle);
            holder.get(R.id.video_tv_duration, TextView.class).setText(video.sVideoDuration);
        }
        DLNALiveAdapter.showLoading(holder, false);
    }

    public void showLoading(ViewHolder holder) {
        if (mLastLoadingHolder != null && mLastLoadingHolder != holder) {
            DLNALiveAdapter.showLoading(mLastLoadingHolder, false);
        }
        DLNALiveAdapter.showLoading(holder, true);
        mLastLoadingHolder = holder;
    }
}

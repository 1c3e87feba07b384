package com.dallevex.nftv.livingroom.widgets;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.livingroom.presenter.NoLivingViewPresenter;
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository;
import com.dallevex.nftv.livingroom.repositorys.VideoListData;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * Shown in a live room whose anchor is not living: whether the live has ended or not begun, the
 * next live time, and the anchor's videos in rows of four, loaded page by page as the list is
 * scrolled. A video opens its video room and closes the live room.
 */
public class NoLivingView extends FrameLayout {
    private static final String TAG = "NoLivingView";

    private final ImageView mIcon;
    private final TextView mTips;
    private final TextView mSchedule;
    private final TextView mVideosTitle;
    private final RecyclerView mList;
    private final BaseListAdapter mAdapter;
    private final NoLivingViewPresenter mPresenter;

    private final Observer<VideoListData> mVideoListObserver = this::showVideos;
    private final Observer<String> mScheduleObserver = this::showSchedule;

    public NoLivingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_no_living, this, true);
        mIcon = findViewById(R.id.no_living_icon);
        mTips = findViewById(R.id.no_living_tips);
        mSchedule = findViewById(R.id.no_living_schedule);
        mVideosTitle = findViewById(R.id.no_living_videos_title);
        RecyclerView list = mList = findViewById(R.id.no_living_video_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseListAdapter(context);
        list.setAdapter(mAdapter);
        mPresenter = new NoLivingViewPresenter(mAdapter);
        mPresenter.setMCallBack(videoInfo -> {
            ActivityNavigation.toVideoRoom(videoInfo);
            ArkUtils.send(new Event.FinishPlayPage());
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.loadMoreData();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChannelRepository.getInstance().getVideoList().observeForever(mVideoListObserver);
        ChannelRepository.getInstance().getScheduleInfo().observeForever(mScheduleObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        ChannelRepository.getInstance().getVideoList().removeObserver(mVideoListObserver);
        ChannelRepository.getInstance().getScheduleInfo().removeObserver(mScheduleObserver);
        super.onDetachedFromWindow();
    }

    private void showSchedule(String schedule) {
        mSchedule.setText(schedule);
        mSchedule.setVisibility(TextUtils.isEmpty(schedule) ? GONE : VISIBLE);
    }

    private void showVideos(VideoListData data) {
        KLog.info(TAG, "showVideos %s", data);
        mAdapter.getItems().clear();
        if (data == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        boolean ended = data.isLiveStop();
        mIcon.setImageResource(ended ? R.mipmap.huya_live_end_icon : R.mipmap.huya_live_no_launch);
        mTips.setText(ended ? R.string.no_living_ended : R.string.no_living_title);
        mPresenter.setMVideoUid(ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getPresenterUid());
        mPresenter.setHasMoreData(data.getHasMore());
        mAdapter.getItems().addAll(mPresenter.buildRow4Item(data.getVideoList(), data.getHasMore()));
        mVideosTitle.setVisibility(mAdapter.getItems().isEmpty() ? GONE : VISIBLE);
        mAdapter.notifyDataSetChanged();
        // the remote starts on the videos: the room's own root would keep the focus, with no view around it. The list
        // asks for it once it has laid its rows out: the window's first layout gives the focus of a list with no rows
        // yet to the room's root, and a refreshed list's layout drops its focused row
        if (!mAdapter.getItems().isEmpty()) {
            mList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mList.requestFocus();
                }
            });
        }
    }
}

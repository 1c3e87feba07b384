package com.dallevex.nftv.video.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.room.menu.BaseMenuItem;
import com.dallevex.nftv.room.menu.IBaseRoomMenu;
import com.dallevex.nftv.video.adapter.VideoRateAdapter;
import com.dallevex.nftv.video.controller.VideoMenuController;
import com.dallevex.nftv.video.controller.VideoPlayerController;
import com.dallevex.nftv.video.impl.VideoSecondHelper;
import com.dallevex.nftv.video.impl.manager.IVideoRateManager;
import com.dallevex.nftv.video.room.R;

import java.util.ArrayList;

/**
 * The video menu's page of rates (definitions). It lists the rates of the video playing, marks the
 * one in use, and plays the chosen one from the current position. It follows the rate manager
 * while resumed (onResume/onPause).
 */
public class RateMenuItem extends BaseMenuItem implements IVideoRateManager.VideoRateChangeListener {
    private static final String TAG = "RateMenuItem";

    private final TextView mIndicatorText;
    private final VideoRateAdapter mAdapter = new VideoRateAdapter();

    public RateMenuItem(IBaseRoomMenu menu, View indicator, View page,
                        VideoMenuController.VideoMenuListener listener,
                        BaseMenuItem.OnTouchActionListener actionListener) {
        super("RateMenuItem", menu, indicator, page);
        mIndicatorText = indicator instanceof TextView ? (TextView) indicator : null;
        indicator.setVisibility(View.VISIBLE);
        indicator.setOnClickListener(v -> v.requestFocus());

        RecyclerView rateList = page.findViewById(R.id.video_rate_list);
        rateList.setLayoutManager(new LinearLayoutManager(page.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // the adapter's ids are its positions: a rate chosen rebinds its rows in place, where the focus stays
        mAdapter.setHasStableIds(true);
        rateList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, rate) -> {
            actionListener.onTouchAction(false);
            KLog.info(TAG, "user chooses rate %s", rate);
            VideoSecondHelper.getRateManager().changeSelectedRateInfo(rate, true);
            VideoPlayerController controller = listener.mGetPlayer == null ? null
                    : listener.mGetPlayer.getController(VideoPlayerController.class);
            if (controller != null) {
                controller.changeRate();
            }
        });
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoSecondHelper.getRateManager().registerVideoRateChangeListener(this);
        update();
    }

    public void onPause() {
        VideoSecondHelper.getRateManager().unRegisterVideoRateChangeListener(this);
    }

    @Override
    public void rateChange(IVideoRateManager.RateInfo selectRate, ArrayList<IVideoRateManager.RateInfo> allRates) {
        update();
    }

    @Override
    public void rateReload(IVideoRateManager.RateInfo selectedRateInfo, ArrayList<IVideoRateManager.RateInfo> rateInfoList) {
        update();
    }

    /** The list shows the manager's rates with the selected one checked; the tab names it. */
    private void update() {
        IVideoRateManager manager = VideoSecondHelper.getRateManager();
        ArrayList<IVideoRateManager.RateInfo> rates = manager.getRateInfoList();
        if (rates == null) {
            rates = new ArrayList<>();
        }
        IVideoRateManager.RateInfo selected = manager.getSelectedRateInfo();
        mAdapter.setData(rates);
        for (int i = 0; i < rates.size(); i++) {
            if (selected != null && rates.get(i).rate == selected.rate) {
                mAdapter.setSelected(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mIndicatorText != null) {
            String label = mIndicatorText.getContext().getString(R.string.live_menu_rate);
            mIndicatorText.setText(selected == null ? label : label + " " + selected.rateName);
        }
    }

    @Override
    public void release() {
        super.release();
        onPause();
    }
}

package com.dallevex.nftv.live.menu.items;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.live.adapter.LivingLineAdapter;
import com.dallevex.nftv.live.adapter.LivingRateAdapter;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.line.MultiBitrateInfo;
import com.dallevex.nftv.player.live.api.model.MultiLineEvent;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.room.menu.BaseMenuItem;
import com.dallevex.nftv.room.menu.IBaseRoomMenu;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The room menu's page of lines and bitrates. It lists the lines of the room and the bitrates of
 * the line playing, marks the ones in use, and switches to the line or bitrate chosen. The tab
 * shows the bitrate in use.
 */
public class LineMenuItem extends BaseMenuItem {
    private static final String TAG = "LineMenuItem";

    private final TextView mIndicatorText;
    private final LivingLineAdapter mLineAdapter = new LivingLineAdapter();
    private final LivingRateAdapter mRateAdapter = new LivingRateAdapter();
    private List<ABSLine> mLines = new ArrayList<>();
    private int mSelectedLine;

    /**
     * @param onlyRate true shows the bitrates alone, without the lines
     */
    public LineMenuItem(boolean onlyRate, String tag, IBaseRoomMenu menu, View indicator, View page,
                        BaseMenuItem.OnTouchActionListener actionListener) {
        super(tag, menu, indicator, page);
        mIndicatorText = indicator instanceof TextView ? (TextView) indicator : null;
        indicator.setVisibility(View.VISIBLE);
        indicator.setOnClickListener(v -> v.requestFocus());

        // the adapters' ids are their positions: a list refreshed after a switch keeps its rows, and the focus on them
        mLineAdapter.setHasStableIds(true);
        mRateAdapter.setHasStableIds(true);
        RecyclerView lineList = page.findViewById(R.id.live_line_list);
        lineList.setLayoutManager(new LinearLayoutManager(page.getContext(), LinearLayoutManager.HORIZONTAL, false));
        lineList.setAdapter(mLineAdapter);
        if (onlyRate) {
            lineList.setVisibility(View.GONE);
            page.findViewById(R.id.live_line_title).setVisibility(View.GONE);
        }
        RecyclerView rateList = page.findViewById(R.id.live_rate_list);
        rateList.setLayoutManager(new LinearLayoutManager(page.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rateList.setAdapter(mRateAdapter);

        mLineAdapter.setOnItemClickListener((view, line) -> {
            actionListener.onTouchAction(false);
            mSelectedLine = line.getLineIndex();
            showRates(line, module().getCurrentBitrate());
            switchTo(line.getLineIndex(), module().getCurrentBitrate());
        });
        mRateAdapter.setOnItemClickListener((view, rate) -> {
            actionListener.onTouchAction(false);
            switchTo(mSelectedLine, rate.getBitrate());
        });

        update(module().getMultiLineInfo());
        ArkUtils.register(this);
    }

    private static IMultiLineModule module() {
        return ServiceCenter.getService(IMultiLineModule.class);
    }

    private void switchTo(int lineIndex, int bitrate) {
        KLog.info(TAG, "user switches to line %d, bitrate %d", lineIndex, bitrate);
        StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.DEFAULT_PULL_STREAM);
        module().switchLineTo(lineIndex, bitrate, true);
    }

    /** A line switch finished: the lists follow the line and bitrate now playing. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMultiLineInfo(MultiLineEvent.MultiLineInfo info) {
        update(info);
    }

    private void update(MultiLineEvent.MultiLineInfo info) {
        if (info == null || info.lines == null) {
            return;
        }
        mLines = new ArrayList<>(info.lines);
        mSelectedLine = info.selIndex;
        mLineAdapter.setData(mLines);
        ABSLine current = null;
        for (int i = 0; i < mLines.size(); i++) {
            if (mLines.get(i).getLineIndex() == info.selIndex) {
                mLineAdapter.setSelected(i);
                current = mLines.get(i);
            }
        }
        mLineAdapter.notifyDataSetChanged();
        showRates(current, info.selBitrate);
        setSelectRateText();
    }

    private void showRates(ABSLine line, int bitrate) {
        List<MultiBitrateInfo> rates = line == null || line.getLineData().getBitrateInfoList() == null
                ? new ArrayList<>() : line.getLineData().getBitrateInfoList();
        mRateAdapter.setData(rates);
        for (int i = 0; i < rates.size(); i++) {
            if (rates.get(i).hasBitrate(bitrate)) {
                mRateAdapter.setSelected(i);
            }
        }
        mRateAdapter.notifyDataSetChanged();
    }

    /** The tab names the bitrate playing, e.g. "清晰度 超清". */
    public void setSelectRateText() {
        if (mIndicatorText == null) {
            return;
        }
        String title = module().getCurrentBitrateTitle();
        String label = mIndicatorText.getContext().getString(R.string.live_menu_rate);
        mIndicatorText.setText(title == null || title.isEmpty() ? label : label + " " + title);
    }

    @Override
    public void release() {
        super.release();
        ArkUtils.unregister(this);
    }
}

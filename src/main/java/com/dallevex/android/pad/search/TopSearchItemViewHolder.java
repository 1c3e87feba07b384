/*
 * Shows one entry of a ranked top-search list in a RecyclerView. setData derives the shown number,
 * its text color and a background badge from a zero-based rank. Tapping the row reports a stats
 * event and posts the row's current text as a BusEvent.SetKeyword on the default EventBus for any
 * subscriber to act on.
 */
package com.dallevex.android.pad.search;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;

public class TopSearchItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rank_layout)
    FrameLayout mRankLayout;
    @BindView(R.id.rank)
    TextView mRank;
    @BindView(R.id.text)
    TextView mText;
    @BindColor(R.color.color_555555)
    int mCommonRankTextColor;
    /**
     * Indexed by zero-based rank: the first three entries belong to ranks 0, 1 and 2, and the last
     * entry is shared by every rank from 3 upward.
     */
    private int[] mRankBackgrounds = new int[]{
            R.drawable.bg_top_1_search, R.drawable.bg_top_2_search,
            R.drawable.bg_top_3_search, R.drawable.bg_top_search};

    public TopSearchItemViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //推荐词点击次数
                StatsService.getInstance().reportTimesEvent("Click/Search/Recommend", "Init");
                // The text is read when the click happens, not when the listener is created, so a
                // recycled holder posts whatever setData last put in mText.
                EventBus.getDefault().post(new BusEvent.SetKeyword(mText.getText().toString()));
            }
        });
    }

    public void setData(int rank, String text) {
        // Clamps the rank to the last background index, so rank 1 uses index 1 while rank 5 uses
        // index 3.
        int index = rank >= mRankBackgrounds.length ? mRankBackgrounds.length - 1 : rank;
        // The rank is zero-based and the label adds one, so rank 0 shows "1".
        mRank.setText(String.valueOf(rank + 1));
        // Only ranks 0 to 2 get white text; every other rank uses color_555555.
        mRank.setTextColor(rank < 3 ? Color.WHITE : mCommonRankTextColor);
        mRankLayout.setBackgroundDrawable(mRankLayout.getResources().getDrawable(mRankBackgrounds[index]));

        mText.setText(text);
    }
}

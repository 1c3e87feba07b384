/*
 * Binds one themed row of the main page: a header with icon and title above a four-column grid of
 * at most four live cards. setData extracts a game id from the theme's action string with a
 * regular expression, and the header click uses that id to report a stats event and open the full
 * live list for that game. The grid adapter is created once in the constructor and refilled on
 * each bind.
 */
package com.dallevex.android.pad.mainpage;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duowan.HUYA.GameLiveInfo;
import com.duowan.HUYA.MHotRecTheme;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CategoryLivesViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.icon)
    SimpleDraweeView mIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private LiveListAdapter mAdapter;
    private static final int GRID_SPAN_COUNT = 4;
    /**
     * A lookbehind matches the digits right after "item_id=", so for an action such as
     * "a=1&item_id=123" the matched group is "123" without the prefix.
     */
    private static final String GAME_ID_PATTERN = "(?<=\\bitem_id=)\\d+";
    private int mGameId = -1;

    public CategoryLivesViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mGameId is -1 unless the bound action has an item id, and the header click
                // does nothing while it is negative.
                if (mGameId >=0) {
                	StatsService.getInstance().reportTimesEvent("Click/LiveShowPage/Hotcategeory/More", mTitle.getText().toString());
                    EventBus.getDefault().post(new BusEvent.GoLiveFragment(mTitle.getText().toString(), mGameId, true,
                            BusEvent.GoLiveFragment.From.From_Main));
                }
            }
        });
        // The layout manager and adapter are set up once per holder, and setData only swaps the
        // adapter's data.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), GRID_SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new LiveListAdapter(LayoutInflater.from(itemView.getContext()));
        mAdapter.setLiveFrom(LiveFrom.MainPage);
    }

    public void setData(MHotRecTheme data) {
        Pattern p = Pattern.compile(GAME_ID_PATTERN);
        Matcher m = p.matcher(data.sAction);
        // The id is reset before matching so that a recycled holder does not keep the previous
        // theme's id.
        mGameId = -1;
        if(m.find()){
            mGameId = Integer.parseInt(m.group());
        }
        // The game tag is shown on the cards only when the extracted id is 10000000.
        mAdapter.setShowGameTag(mGameId == 10000000);
        mIcon.setImageURI(data.sIcon);
        mTitle.setText(data.sName);

        ArrayList<GameLiveInfo> arrays = data.vLives;
        // Lists longer than the span count are cut to their first four entries and copied into a
        // new list; shorter lists and null are passed through unchanged.
        if(arrays != null && arrays.size()>GRID_SPAN_COUNT){
            arrays = new ArrayList<GameLiveInfo>(data.vLives.subList(0, 4));
        }
        mAdapter.setData(arrays);
        mRecyclerView.setAdapter(mAdapter);
    }
}

/*
 * Renders the games section of the search results. It converts SSGameInfo items into GameEntry
 * objects, shows at most the first six in a six-column grid, and shows the more label only when
 * there are more than six. Clicking the header while that label is visible reports a stats event
 * and posts a GoSearchGamesFragment event carrying the keyword and the full converted list, so the
 * full-screen view can list every game.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duowan.HUYA.SSGameInfo;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.category.GameEntry;
import com.dallevex.android.pad.category.GameListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class SearchGamesViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.recycler_view)
    RecyclerView        mRecyclerView;
    @BindView(R.id.more)
    TextView            mMore;

    private String      mKeyword;
    private Context     mContext;
    private LinkedList<GameEntry> mGameEntries = new LinkedList<>();

    public SearchGamesViewHolder(View itemView)
    {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 6);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(ArrayList<SSGameInfo> data, String keyword)
    {
        GameListAdapter adapter = new GameListAdapter(LayoutInflater.from(mContext), BusEvent.GoLiveFragment.From.From_Search_Category);
        // The list is reused across binds, so it is cleared first; without this, rebinding a
        // recycled holder would append the new games to the old ones.
        mGameEntries.clear();
        for(SSGameInfo gameInfo : data)
        {
            mGameEntries.add(GameEntry.from(gameInfo));
        }

        if(mGameEntries.size() <= 6)
        {
            adapter.setData(mGameEntries);
        }
        else
        {
            // subList is only a view into mGameEntries, so it is copied: with 9 entries the
            // adapter gets its own list of positions 0 to 5, which the next clear() leaves intact.
            adapter.setData(new LinkedList<>(mGameEntries.subList(0, 6)));
        }

        mRecyclerView.setAdapter(adapter);

        mKeyword = keyword;
        mMore.setVisibility(mGameEntries.size() > 6 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.header)
    public void onTitleClick()
    {
        // The label's visibility doubles as the has-more flag: with six or fewer games it is GONE
        // and the click does nothing.
        if(mMore.getVisibility() == View.VISIBLE)
        {
            StatsService.getInstance().reportTimesEvent("Click/Search/Game/More");
            EventBus.getDefault().post(new BusEvent.GoSearchGamesFragment(mKeyword, mGameEntries));
        }
    }
}

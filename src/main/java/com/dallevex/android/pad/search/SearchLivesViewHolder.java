/*
 * Renders the live-channel section of search results as a four-column grid backed by a
 * LiveListAdapter that shows game tags and marks its items as coming from search. The caller
 * decides whether more results exist. The more label is shown or made invisible to match, and a
 * click while it is visible reports a stats event and posts a GoSearchLiveFragment event with the
 * stored keyword.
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

import com.duowan.HUYA.LiveChannelInfo;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.mainpage.LiveFrom;
import com.dallevex.android.pad.mainpage.LiveListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchLivesViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.recycler_view)
    RecyclerView        mRecyclerView;
    @BindView(R.id.more)
    TextView            mMore;

    private String      mKeyword;
    private Context     mContext;

    public SearchLivesViewHolder(View itemView)
    {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(ArrayList<LiveChannelInfo> data, String keyword, boolean hasMore)
    {
        mKeyword = keyword;
        // INVISIBLE rather than GONE keeps the label's space in the layout; onTitleClick reads
        // this visibility to decide whether to navigate.
        mMore.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);

        // A new adapter is made on every bind, so a recycled holder never keeps channels from an
        // earlier bind.
        LiveListAdapter adapter = new LiveListAdapter<>(LayoutInflater.from(mContext));
        adapter.setShowGameTag(true);
        adapter.setData(data);
        adapter.setLiveFrom(LiveFrom.Search);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(2131624249)
    public void onTitleClick()
    {
        if(mMore.getVisibility() == View.VISIBLE)
        {
            StatsService.getInstance().reportTimesEvent("Click/Search/Live/More");
            EventBus.getDefault().post(new BusEvent.GoSearchLiveFragment(mKeyword));
        }
    }
}

/*
 * Renders the presenters section of search results as an eight-column grid, filled by a new
 * SearchPresenterAdapter on each bind. Whether more presenters exist comes from the caller and is
 * recorded in the more label's visibility. A header click reports a stats event and posts a
 * GoPresenterListFragment event with the keyword, but only while the label is visible.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duowan.HUYA.SSPresenterInfo;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchPresentersViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.recycler_view)
    RecyclerView        mRecyclerView;
    @BindView(R.id.more)
    TextView            mMore;

    private String      mKeyword;
    private Context     mContext;

    public SearchPresentersViewHolder(View itemView)
    {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 8);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(ArrayList<SSPresenterInfo> data, String keyword, boolean hasMore)
    {
        mKeyword = keyword;
        // The adapter wraps the caller's list directly; making a new one per bind keeps a recycled
        // holder from showing presenters from an earlier bind.
        mRecyclerView.setAdapter(new SearchPresenterAdapter(mContext, data));
        mMore.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.header)
    public void onTitleClick()
    {
        // When the label is invisible because there are no more results, the header tap is
        // ignored.
        if(mMore.getVisibility() == View.VISIBLE)
        {
            StatsService.getInstance().reportTimesEvent("Click/Search/Anchor/More");
            EventBus.getDefault().post(new BusEvent.GoPresenterListFragment(mKeyword));
        }
    }
}

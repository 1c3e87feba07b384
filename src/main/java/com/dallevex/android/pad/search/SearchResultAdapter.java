/*
 * Lays out one keyword search response as up to three stacked sections, in a fixed order:
 * presenters, games, then live channels, each drawn by its own view holder. Sections whose list is
 * null or empty are skipped. getItemViewType maps positions onto the remaining sections in that
 * order, and getItemCount counts them. onBindViewHolder chooses what to pass by the holder's
 * class. For presenters and lives it compares the reported total with the list size to tell the
 * holder whether a more link applies.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.HUYA.GetResultByKeyWordRsp;
import com.dallevex.android.pad.R;

public class SearchResultAdapter extends RecyclerView.Adapter
{
    enum ViewType
    {
        VT_PRESENTER,
        VT_GAME,
        VT_LIVE
    }

    private Context                 mContext;
    /**
     * setData must run before the adapter is attached, because count, type and bind all read mData
     * without a null check.
     */
    private GetResultByKeyWordRsp   mData;
    private String                  mKeyword;

    public SearchResultAdapter(Context context)
    {
        mContext = context;
    }

    public void setData(GetResultByKeyWordRsp data, String keyword)
    {
        mData = data;
        mKeyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // View types are ViewType ordinals on both sides, so this lookup stays consistent with
        // getItemViewType even if the enum order changes.
        if(viewType == ViewType.VT_PRESENTER.ordinal())
        {
            view = inflater.inflate(R.layout.layout_search_presenters, parent, false);
            holder = new SearchPresentersViewHolder(view);
        }
        else if(viewType == ViewType.VT_LIVE.ordinal())
        {
            view = inflater.inflate(R.layout.layout_search_lives, parent, false);
            holder = new SearchLivesViewHolder(view);
        }
        else if(viewType == ViewType.VT_GAME.ordinal())
        {
            view = inflater.inflate(R.layout.layout_search_games, parent, false);
            holder = new SearchGamesViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof SearchPresentersViewHolder)
        {
            SearchPresentersViewHolder holder1 = (SearchPresentersViewHolder)holder;
            // For example, iPresentTotalNum 25 with 8 presenters in the list gives hasMore true; 8
            // of 8 gives false.
            holder1.setData(mData.vPresenterInfo, mKeyword, mData.iPresentTotalNum > mData.vPresenterInfo.size());
        }
        else if(holder instanceof SearchLivesViewHolder)
        {
            SearchLivesViewHolder holder1 = (SearchLivesViewHolder)holder;
            holder1.setData(mData.vSubChannelInfo, mKeyword, mData.iLiveTotalNum > mData.vSubChannelInfo.size());
        }
        else if(holder instanceof SearchGamesViewHolder)
        {
            SearchGamesViewHolder holder1 = (SearchGamesViewHolder)holder;
            holder1.setData(mData.vGameInfo, mKeyword);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Traces: presenters and lives without games give 0 presenter and 1 live, since hasGames
        // is false; games and lives without presenters give 0 game and 1 live; only lives gives 0
        // live.
        return hasPresenters() ?
                position == 0 ? ViewType.VT_PRESENTER.ordinal() :
                        position == 1 && hasGames() ? ViewType.VT_GAME.ordinal() : ViewType.VT_LIVE.ordinal()
                : position == 0 && hasGames() ? ViewType.VT_GAME.ordinal() : ViewType.VT_LIVE.ordinal();
    }

    @Override
    public int getItemCount()
    {
        // For example, games plus lives makes 2, and any single section makes 1.
        return hasPresenters() && hasLives() && hasGames() ? 3 :
                hasPresenters() && hasGames() || hasPresenters() && hasLives() || hasGames() && hasLives()? 2 : 1;
    }

    private boolean hasPresenters()
    {
        return mData.vPresenterInfo != null && mData.vPresenterInfo.size() > 0;
    }

    private boolean hasLives()
    {
        return mData.vSubChannelInfo != null && mData.vSubChannelInfo.size() > 0;
    }

    private boolean hasGames()
    {
        return mData.vGameInfo != null && mData.vGameInfo.size() > 0;
    }
}

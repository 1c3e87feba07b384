/*
 * Adapts a list of games to a RecyclerView, inflating one game tile per item and giving each tile
 * the origin it reports when clicked. With no data the list shows no items. setData only swaps the
 * reference and does not notify the RecyclerView.
 */
package com.dallevex.android.pad.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.pad.R;

import java.util.LinkedList;

public class GameListAdapter extends RecyclerView.Adapter {

    private LinkedList<GameEntry> mData;

    private LayoutInflater mLayoutInflater;
    private BusEvent.GoLiveFragment.From mFrom;

    public GameListAdapter(LayoutInflater layoutInflater, BusEvent.GoLiveFragment.From from) {
        mLayoutInflater = layoutInflater;
        mFrom = from;
    }

    public void setData(LinkedList<GameEntry> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_catetory_game_item, parent, false);
        return new GameItemViewHolder(itemView, mFrom);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Leaves the holder unbound if no data has been set.
        if (mData == null)
            return;

        GameItemViewHolder gameItemViewHolder = (GameItemViewHolder) holder;
        // LinkedList.get walks the list, so binding position n costs O(n) steps.
        GameEntry gameEntry = mData.get(position);
        gameItemViewHolder.setData(gameEntry.mImageUrl, gameEntry.mGameName, gameEntry.mGameId);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}

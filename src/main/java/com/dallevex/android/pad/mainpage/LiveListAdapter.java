/*
 * Feeds a RecyclerView with live cards, all built from the same card layout. On bind, the item of
 * any type T is turned into a LiveRoomEntry together with the show-game-tag flag, and the source
 * page is handed to the holder. Both flags are read on every bind, so they should be set before
 * the list draws. None of the setters notify the RecyclerView; the caller must do that.
 */
package com.dallevex.android.pad.mainpage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.android.pad.R;
import com.dallevex.android.pad.live.LiveRoomEntry;

import java.util.ArrayList;

public class LiveListAdapter<T> extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<T> mData;
    private boolean mShowGameTag;
    private LiveFrom mLiveFrom;

    public LiveListAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    public void setShowGameTag(boolean showGameTag) {
        mShowGameTag = showGameTag;
    }

    public void setLiveFrom(LiveFrom from) {
        mLiveFrom = from;
    }

    public void setData(ArrayList<T> data) {
        // Keeps the caller's list itself, so a later addData appends into that same list.
        mData = data;
    }

    public void addData(ArrayList<T> data) {
        if (mData == null) {
            // With no list yet, the passed list is adopted rather than copied.
            mData = data;
        } else {
            mData.addAll(data);
        }
    }

    public void clearData() {
        mData.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.layout_live_card, parent, false);
        return new LiveCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveCardViewHolder liveCardViewHolder = (LiveCardViewHolder) holder;
        T itemData = mData.get(position);
        liveCardViewHolder.setData(LiveRoomEntry.from(itemData, mShowGameTag));
        liveCardViewHolder.setLiveFrom(mLiveFrom);
    }

    @Override
    public int getItemCount() {
        return mData.size();

    }
}

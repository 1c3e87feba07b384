/*
 * Adapter that turns a list of SSPresenterInfo records into one SearchPresenterItemViewHolder per
 * entry, all using the same item layout. The list is held by reference: setData replaces it,
 * addData appends to it and clearData empties it. None of these notify the RecyclerView, so a
 * caller that changes data after attaching the adapter must refresh the view itself.
 */
package com.dallevex.android.pad.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.HUYA.SSPresenterInfo;
import com.dallevex.android.pad.R;

import java.util.ArrayList;

public class SearchPresenterAdapter extends RecyclerView.Adapter
{
    private Context                     mContext;
    private ArrayList<SSPresenterInfo>  mData;

    public SearchPresenterAdapter(Context context)
    {
        mContext = context;
    }

    public SearchPresenterAdapter(Context context, ArrayList<SSPresenterInfo> data)
    {
        this(context);
        setData(data);
    }

    public void setData(ArrayList<SSPresenterInfo> data)
    {
        // The caller's list is stored, not copied, so later addData or clearData calls change that
        // same list.
        mData = data;
    }

    public void addData(ArrayList<SSPresenterInfo> data)
    {
        // This lets addData run before any setData by starting an empty list on first use.
        if(mData == null)
        {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
    }

    public void clearData()
    {
        mData.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_presenter_item, parent, false);
        return new SearchPresenterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SearchPresenterItemViewHolder holder1 = (SearchPresenterItemViewHolder) holder;
        holder1.setData(mData.get(position));
    }

    @Override
    public int getItemCount()
    {
        // The count reads mData directly, so data must be set before the RecyclerView asks for the
        // size.
        return mData.size();
    }
}
